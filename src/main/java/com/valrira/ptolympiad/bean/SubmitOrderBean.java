/*
 * id is an int here, 0 when the response omits it.
 */
package com.valrira.ptolympiad.bean;

/**
 * A new order, by its id.
 */
public class SubmitOrderBean {
    private int id;

    public int getId() {
        return id;
    }
}
