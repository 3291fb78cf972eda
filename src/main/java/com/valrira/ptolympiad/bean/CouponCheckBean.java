/*
 * A plain int count, 0 when the response omits it.
 */
package com.valrira.ptolympiad.bean;

/**
 * How many unused coupons the user holds.
 */
public class CouponCheckBean {
    private int coupon;

    public int getCoupon() {
        return coupon;
    }
}
