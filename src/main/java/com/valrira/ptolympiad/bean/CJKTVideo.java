/*
 * title is a public field, set and read directly with no accessors.
 */
package com.valrira.ptolympiad.bean;

/**
 * One bit rate offered for download, by its name.
 */
public class CJKTVideo {
    public String title;
}
