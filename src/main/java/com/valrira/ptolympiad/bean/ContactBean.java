/*
 * Read-only: wx has only a getter and comes from the response.
 */
package com.valrira.ptolympiad.bean;

/**
 * The customer-service contact: the WeChat id.
 */
public class ContactBean {
    private String wx;

    public String getWx() {
        return wx;
    }
}
