/*
 * T is the payload type picked per request, such as BaseResponse<LoginResponseBean>; there are no
 * setters, so every field comes only from the response.
 */
package com.valrira.ptolympiad.baseclass;

/**
 * Every answer of the app's server: a code (0 is success, see HttpCallback), a message and the
 * payload. The CSRF value comes beside the payload.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;
    private String csrf_token;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getCsrf_token() {
        return csrf_token;
    }
}
