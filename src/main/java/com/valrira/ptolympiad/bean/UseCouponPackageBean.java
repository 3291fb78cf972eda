/*
 * Same shape as UseCouponCourseBean; price is text and id has no getter.
 */
package com.valrira.ptolympiad.bean;

/**
 * A package an exchange coupon opens.
 */
public class UseCouponPackageBean {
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
