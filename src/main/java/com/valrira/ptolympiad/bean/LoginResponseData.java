/*
 * Inherits the token, credits and user id; newUser is false when its key is absent.
 */
package com.valrira.ptolympiad.bean;

/**
 * A one-click login, which also says whether this is the user's first login.
 */
public class LoginResponseData extends LoginResponseBean {
    private boolean newUser;

    public boolean isNewUser() {
        return newUser;
    }
}
