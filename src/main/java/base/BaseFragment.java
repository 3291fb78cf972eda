/*
 * Base for the app's fragments. onCreateView fills the shared fields, registers any
 * RefreshStateListener with RefreshStateNotifier, and then runs the subclass steps in a fixed
 * order. onDestroyView hides any load window, undoes the registration and unbinds ButterKnife.
 */
package base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrira.ptolympiad.net.APIService;
import com.valrira.ptolympiad.net.ApiClient;
import utils.ImageManager;
import com.valrira.ptolympiad.utils.dialog.LoadWindow;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import listener.RefreshStateListener;
import listener.RefreshStateNotifier;

/**
 * Builds its view with createView(), binds it, then calls initView(view), loadData() and
 * setListener().
 */
public abstract class BaseFragment extends Fragment {
    public Activity context;
    public APIService apiService;
    public ImageManager imageManager;
    private Unbinder unbinder;
    private LoadWindow loadWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before createView so that subclasses can use context, apiService and imageManager in
        // every step.
        context = getActivity();
        apiService = ApiClient.getApiService();
        imageManager = new ImageManager(context);
        if (this instanceof RefreshStateListener) {
            RefreshStateNotifier.add((RefreshStateListener) this);
        }
        View view = createView(inflater, container);
        // Binding needs the created view and must come before initView, so bound fields are
        // already filled there.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        loadData();
        setListener();
        return view;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public abstract void initView(View view);

    public abstract void loadData();

    public abstract void setListener();

    /**
     * The LoadWindow is built on first use and reused for later texts.
     */
    public void showLoadWindow(String text) {
        if (loadWindow == null) {
            loadWindow = new LoadWindow(context);
        }
        loadWindow.show(text);
    }

    public void hideLoadWindow() {
        if (loadWindow != null) {
            loadWindow.hide();
        }
    }

    @Override
    public void onDestroyView() {
        // Hides the window so it doesn't stay up after the view is gone.
        hideLoadWindow();
        if (this instanceof RefreshStateListener) {
            RefreshStateNotifier.remove((RefreshStateListener) this);
        }
        // Clears the bound view fields; the removal above pairs with the add in onCreateView.
        unbinder.unbind();
        super.onDestroyView();
    }
}
