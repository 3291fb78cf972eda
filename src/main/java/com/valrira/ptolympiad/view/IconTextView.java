/*
 * Adds nothing to TextView: the constructor only passes the context and attributes on, so it
 * behaves as a plain TextView.
 */
package com.valrira.ptolympiad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for the icon glyphs of the layouts (close, back, face, ...).
 */
public class IconTextView extends TextView {

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
