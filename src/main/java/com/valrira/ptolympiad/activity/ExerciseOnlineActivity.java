/*
 * Places an ExerciseWebFragment in fl_exercise with this activity's extras and listens to it.
 * Confirm and recommend finish with their result codes; feedback opens SubmitFeedActivity on top.
 */
package com.valrira.ptolympiad.activity;

import android.content.Intent;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.fragment.ExerciseWebFragment;

import app.webjs.ExerciseJsInterface;

/**
 * Exercises of a video or course ("vid", "from", "cid" extras, passed on to the page). A confirmed
 * exercise ends with result 5016, so the caller reloads its progress; the page's recommended video
 * ends it with result 5017, so the video screen goes on to the next video.
 */
public class ExerciseOnlineActivity extends BaseActivity implements ExerciseJsInterface.ExerciseListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise;
    }

    @Override
    public void initView() {
        ExerciseWebFragment fragment = new ExerciseWebFragment();
        // All extras pass through unchanged, so vid, from and cid reach the fragment as its
        // arguments.
        fragment.setArguments(getIntent().getExtras());
        // Set before commit, so callbacks from the page reach this activity.
        fragment.setExerciseListener(this);
        // replace keeps at most one fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_exercise, fragment).commit();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onConfirm(String verificationCode) {
        setResult(5016);
        finish();
    }

    @Override
    public void onFeedback() {
        // This screen stays underneath, so the exercise is still there after feedback.
        startActivity(new Intent(this, SubmitFeedActivity.class));
    }

    @Override
    public void onRecommend() {
        setResult(5017);
        finish();
    }
}
