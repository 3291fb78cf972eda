/*
 * Runs the shared startup and teardown of every screen. onCreate prepares the API service and
 * image loader, enrols the activity with RefreshStateNotifier when it implements
 * RefreshStateListener, and only then sets the layout. onDestroy hides the loading window,
 * withdraws the enrolment and unbinds views before the platform teardown.
 */
package com.valrira.ptolympiad.baseclass;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.valrira.ptolympiad.net.APIService;
import com.valrira.ptolympiad.net.ApiClient;
import utils.ImageManager;
import com.valrira.ptolympiad.utils.dialog.LoadWindow;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import listener.RefreshStateListener;
import listener.RefreshStateNotifier;

/**
 * Sets getLayoutId(), binds its views, then calls initView(), initData() and initListener().
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * This activity itself, for subclasses that need an Activity or Context reference.
     */
    public Activity mContext;
    public APIService apiService;
    public ImageManager imageManager;
    private Unbinder unbinder;
    private LoadWindow loadWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        apiService = ApiClient.getApiService();
        imageManager = new ImageManager(this);
        if (this instanceof RefreshStateListener) {
            RefreshStateNotifier.add((RefreshStateListener) this);
        }
        setContentView(getLayoutId());
        // Binding needs the views that setContentView created, and the init hooks run after it so
        // that bound fields are already set.
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void showLoadWindow(String text) {
        // Created on first use and reused for later calls.
        if (loadWindow == null) {
            loadWindow = new LoadWindow(this);
        }
        loadWindow.show(text);
    }

    public void hideLoadWindow() {
        if (loadWindow != null) {
            loadWindow.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Hidden first, so the loading window is not left showing as the activity goes.
        hideLoadWindow();
        if (this instanceof RefreshStateListener) {
            RefreshStateNotifier.remove((RefreshStateListener) this);
        }
        // Assumes onCreate reached the binding step, since unbinder is set nowhere else.
        unbinder.unbind();
        super.onDestroy();
    }
}
