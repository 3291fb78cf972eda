/*
 * Uses NumberPicker indices 0 to n-1, mapped onto the given texts.
 */
package com.valrira.ptolympiad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel that picks one of its displayed texts.
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus, so a tap doesn't open the
        // keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Shows these texts, the first one picked. */
    public void refreshByNewDisplayedValues(String[] values) {
        // Cleared first so the old array never has to fit the new range while min and max change;
        // values needs at least one entry.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(0);
    }

    /** When true the picker keeps its place but shows nothing and takes no touches. */
    public void setNotDrawContent(boolean notDrawContent) {
        setVisibility(notDrawContent ? INVISIBLE : VISIBLE);
    }
}
