/*
 * days arrives as text, so callers parse it before any arithmetic.
 */
package com.valrira.ptolympiad.bean;

/**
 * For how many days the exchanged coupon opens every course.
 */
public class ExchangeAllCourseBean {
    private String days;

    public String getDays() {
        return days;
    }
}
