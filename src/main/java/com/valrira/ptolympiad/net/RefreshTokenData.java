/*
 * Plain mutable holder that TokenStore builds from preferences and writes back; the getters and
 * setters only read and write the two fields, with no checks, so null passes through unchanged.
 */
package com.valrira.ptolympiad.net;

/**
 * The login the app holds: the server's token and the CSRF value; either may be null.
 */
public class RefreshTokenData {
    private String token;
    private String csrf_code_value;

    public RefreshTokenData(String token, String csrf_code_value) {
        this.token = token;
        this.csrf_code_value = csrf_code_value;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCsrf_code_value() {
        return csrf_code_value;
    }

    public void setCsrf_code_value(String csrf_code_value) {
        this.csrf_code_value = csrf_code_value;
    }
}
