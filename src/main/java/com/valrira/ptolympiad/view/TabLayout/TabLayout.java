/*
 * Configures the design TabLayout through setters. Minimum width, gravity and custom layout are
 * stored, then applied to each tab inside addTab once the base class has placed the tab view.
 */
package com.valrira.ptolympiad.view.TabLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The design TabLayout with the settings the screens use: an indicator as wide as the tab text,
 * no dividers, a minimum tab width, the text gravity and a layout for each tab. The width,
 * gravity and layout apply to the tabs added after they are set (setupWithViewPager adds them).
 */
public class TabLayout extends android.support.design.widget.TabLayout {
    /**
     * -1 means unset; any value of 0 or more is applied to each new tab view.
     */
    private int tabMinWidth = -1;
    private int textGravity;
    private int customViewId;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorAutoFitText(boolean autoFitText) {
        setTabIndicatorFullWidth(!autoFitText);
    }

    /**
     * The cast assumes the first child, the strip that holds the tab views, is a LinearLayout;
     * without the flag the strip shows dividers between tabs.
     */
    public void setNoDivider(boolean noDivider) {
        ((LinearLayout) getChildAt(0)).setShowDividers(noDivider ? LinearLayout.SHOW_DIVIDER_NONE : LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    /** Minimum width of a tab, in px. */
    public void setRequestedTabMinWidth(int px) {
        tabMinWidth = px;
    }

    public void setGravityForText(int gravity) {
        textGravity = gravity;
    }

    /** Layout of each tab; its TextView with id android:id/text1 shows the title. */
    public void setMyCustomViewId(int layoutId) {
        customViewId = layoutId;
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        // Set before super.addTab so the tab view is built with it; a tab that has its own view
        // keeps it.
        if (customViewId != 0 && tab.getCustomView() == null) {
            tab.setCustomView(customViewId);
        }
        super.addTab(tab, position, setSelected);
        // The new tab view sits at position in the strip only after super.addTab has inserted it.
        View tabView = ((ViewGroup) getChildAt(0)).getChildAt(position);
        if (tabMinWidth >= 0) {
            tabView.setMinimumWidth(tabMinWidth);
        }
        if (textGravity != 0) {
            applyGravity(tabView);
        }
    }

    /**
     * Walks the whole subtree: every TextView and LinearLayout gets the gravity, so the title is
     * aligned whatever wraps it.
     */
    private void applyGravity(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setGravity(textGravity);
        } else if (view instanceof ViewGroup) {
            if (view instanceof LinearLayout) {
                ((LinearLayout) view).setGravity(textGravity);
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyGravity(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
