/*
 * LoginResponseData extends this, so both login replies read these three fields.
 */
package com.valrira.ptolympiad.bean;

/**
 * A login: the token later calls carry, the credits it earned and the user id.
 */
public class LoginResponseBean {
    private String token;
    /**
     * An int, so 0 when its key is absent.
     */
    private int cridits;
    private String user_id;

    public String getToken() {
        return token;
    }

    public int getCridits() {
        return cridits;
    }

    public String getUser_id() {
        return user_id;
    }
}
