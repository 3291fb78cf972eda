/*
 * title and price are read; price is text, so parse it before subtracting a coupon's amount.
 */
package com.valrira.ptolympiad.bean;

/**
 * A course a reduction coupon can be spent on.
 */
public class UseCouponCourseBean {
    private String id;
    private String title;
    private String price;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
