/*
 * Hosts a WebView that loads the exercise page and bridges its JavaScript to a Java listener. The
 * listener may be given before or after initView: setExerciseListener stores it and passes it on
 * if the bridge exists, and initView passes the stored one to a new bridge. loadData builds the
 * page address from the current AppConfig.baseUrl.
 */
package com.valrira.ptolympiad.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valrira.ptolympiad.R;

import app.webjs.ExerciseJsInterface;
import base.BaseFragment;
import config.AppConfig;

/**
 * The exercise page for the video or course in its arguments (each argument goes into the page's
 * query). The page talks back through ExerciseJsInterface, whose listener the host sets.
 */
public class ExerciseWebFragment extends BaseFragment {
    public WebView wvExercise;
    private ExerciseJsInterface jsInterface;
    private ExerciseJsInterface.ExerciseListener listener;

    public void setExerciseListener(ExerciseJsInterface.ExerciseListener l) {
        listener = l;
        if (jsInterface != null) {
            jsInterface.setListener(l);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_exercise_web, container, false);
    }

    @Override
    public void initView(View view) {
        wvExercise.getSettings().setJavaScriptEnabled(true);
        jsInterface = new ExerciseJsInterface(context, wvExercise);
        jsInterface.setListener(listener);
        // The page's scripts see this object as window.android; JavaScript is switched on first.
        wvExercise.addJavascriptInterface(jsInterface, "android");
    }

    @Override
    public void loadData() {
        Uri.Builder url = Uri.parse(AppConfig.baseUrl + "exercise").buildUpon();
        Bundle args = getArguments();
        if (args != null) {
            for (String key : args.keySet()) {
                // Every value goes through String.valueOf, so vid=12 gives exercise?vid=12, and a
                // null value is sent as the text null.
                url.appendQueryParameter(key, String.valueOf(args.get(key)));
            }
        }
        wvExercise.loadUrl(url.toString());
    }

    @Override
    public void setListener() {
    }
}
