/*
 * Adds no behaviour to SwitchCompat; only the layout-inflation constructor exists, so it is
 * created from XML rather than with new.
 */
package com.valrira.ptolympiad.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * An on/off switch: setChecked and setOnCheckedChangeListener as a CompoundButton.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
