/*
 * Inflates view_personal_item into itself and fills both texts from the XML attributes; only the
 * description can change later.
 */
package com.valrira.ptolympiad.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrira.ptolympiad.R;

/**
 * A settings row: its title (pivTitle) on the left and a description (pivDescribe) on the right.
 */
public class PersonalItemView extends LinearLayout {
    private final TextView tvDescribe;

    public PersonalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_personal_item, this);
        tvDescribe = (TextView) findViewById(R.id.piv_describe);
        // A missing attribute reads as null, which leaves that text empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PersonalItemView);
        ((TextView) findViewById(R.id.piv_title)).setText(a.getString(R.styleable.PersonalItemView_pivTitle));
        tvDescribe.setText(a.getString(R.styleable.PersonalItemView_pivDescribe));
        // The TypedArray must be recycled once it has been read.
        a.recycle();
    }

    public void setTvDescribe(String describe) {
        // Replaces the text set from pivDescribe.
        tvDescribe.setText(describe);
    }
}
