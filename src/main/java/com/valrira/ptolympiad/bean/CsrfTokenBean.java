package com.valrira.ptolympiad.bean;

/**
 * Payload of the CSRF request; the value itself comes in BaseResponse.getCsrf_token().
 */
public class CsrfTokenBean {
}
