/*
 * Shows the third tab's fixed layout.
 */
package com.valrira.ptolympiad.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrira.ptolympiad.R;

/** The third tab (轨迹). */
public class OrbitFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_orbit, container, false);
    }
}
