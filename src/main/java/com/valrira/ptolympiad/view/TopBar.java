/*
 * Inflates the bar and fills its two texts from the XML attributes. The left button gets a default
 * back action, which a caller can replace with setLeftOnClickListener.
 */
package com.valrira.ptolympiad.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.ptolympiad.R;

/**
 * A title bar: a back button on the left, the title (tbTitle) and a text button on the right
 * (tbRightText). Until a left listener is set, the back button works as the back key.
 */
public class TopBar extends RelativeLayout {

    public TopBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_top_bar, this);
        // An attribute left out yields null from getString, and the TextView then shows nothing.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        ((TextView) findViewById(R.id.tb_title)).setText(a.getString(R.styleable.TopBar_tbTitle));
        ((TextView) findViewById(R.id.tb_right)).setText(a.getString(R.styleable.TopBar_tbRightText));
        // The TypedArray must be recycled once its values are read.
        a.recycle();
        setLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context gets the back action; with any other context, such as a
                // wrapper, the tap does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        findViewById(R.id.tb_left).setOnClickListener(listener);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        findViewById(R.id.tb_right).setOnClickListener(listener);
    }
}
