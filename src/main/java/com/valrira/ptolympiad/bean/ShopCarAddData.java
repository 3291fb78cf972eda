/*
 * cart_num is an int, 0 when the response omits it.
 */
package com.valrira.ptolympiad.bean;

/**
 * The cart after an addition: how many courses it holds.
 */
public class ShopCarAddData {
    private int cart_num;
}
