/*
 * OrderCommonBean holds a line's id, title and price as text, with no accessors.
 */
package com.valrira.ptolympiad.bean;

/**
 * An order's lines.
 */
public class OrderInfoBean {

    public static class OrderCommonBean {
        private String id;
        private String title;
        private String price;
    }
}
