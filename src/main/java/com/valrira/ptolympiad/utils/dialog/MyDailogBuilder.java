/*
 * Collects settings into an AlertDialog.Builder and its own fields. create() builds the
 * AlertDialog and applies the view, the outside-touch rule and the background. show() then applies
 * width and gravity to the shown window. Button callbacks receive the built dialog held in the
 * field, which create() sets.
 */
package com.valrira.ptolympiad.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import utils.DensityUtil;
import utils.ScreenUtil;

/**
 * Builds the app's dialogs: a title, content and buttons, or a view of one's own; then create()
 * and show(), which returns the dialog (show() may be called again to show it again).
 */
public class MyDailogBuilder {
    public interface ConfirmListener {
        void onConfirm(AlertDialog dialog);
    }

    public interface CancelListener {
        void onCancel(AlertDialog dialog);
    }

    private final Context context;
    private final AlertDialog.Builder builder;
    /**
     * Null until create(); show() creates it on first use.
     */
    private AlertDialog dialog;
    private View view;
    private boolean fill;
    /**
     * The default of 0 keeps the dialog's own width.
     */
    private float widthRatio;
    /**
     * A value of 0 keeps the window's default gravity.
     */
    private int gravity;
    private boolean defaultStyle;
    private boolean touchOutside = true;
    private boolean cancelable = true;

    public MyDailogBuilder(Context context) {
        this(context, 0);
    }

    /**
     * A themeResId of 0 uses the context's default alert dialog theme.
     */
    public MyDailogBuilder(Context context, int themeResId) {
        this.context = context;
        builder = new AlertDialog.Builder(context, themeResId);
    }

    /** The dialog's content view; fill leaves no spacing around it. */
    public MyDailogBuilder setView(View view, boolean fill) {
        this.view = view;
        this.fill = fill;
        return this;
    }

    /** The dialog's width as a share of the screen width. */
    public MyDailogBuilder setWidthRatio(float ratio) {
        widthRatio = ratio;
        return this;
    }

    public MyDailogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public MyDailogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        // The value is also kept here, because create() needs it to decide the outside-touch rule.
        this.cancelable = cancelable;
        return this;
    }

    public MyDailogBuilder setCanceledOnTouchOutside(boolean cancel) {
        touchOutside = cancel;
        return this;
    }

    /** The app's look: a white window with rounded corners. */
    public MyDailogBuilder applyDefaultStyle() {
        defaultStyle = true;
        return this;
    }

    public MyDailogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public MyDailogBuilder setContent(String content) {
        builder.setMessage(content);
        return this;
    }

    /** A cancel button that only closes the dialog. */
    public MyDailogBuilder setCancelButton() {
        // With a null listener, AlertDialog just dismisses on tap.
        builder.setNegativeButton(android.R.string.cancel, null);
        return this;
    }

    public MyDailogBuilder setPositiveButton(String text, final ConfirmListener listener) {
        // Passes the field, not the DialogInterface, and reads it at click time, so the listener
        // gets the AlertDialog from the latest create().
        builder.setPositiveButton(text, (d, which) -> listener.onConfirm(dialog));
        return this;
    }

    public MyDailogBuilder setNegativeButton(String text, final CancelListener listener) {
        builder.setNegativeButton(text, (d, which) -> listener.onCancel(dialog));
        return this;
    }

    public MyDailogBuilder create() {
        dialog = builder.create();
        // The view is set on the built dialog, so it has to be chosen before create().
        if (view != null) {
            if (fill) {
                dialog.setView(view, 0, 0, 0, 0);
            } else {
                dialog.setView(view);
            }
        }
        // setCanceledOnTouchOutside(true) would make the dialog cancelable again.
        dialog.setCanceledOnTouchOutside(touchOutside && cancelable);
        if (defaultStyle) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            // 8 dp, converted to pixels for the screen density.
            bg.setCornerRadius(DensityUtil.dpToPx(context, 8));
            dialog.getWindow().setBackgroundDrawable(bg);
        }
        return this;
    }

    /** Shows the dialog (creating it first if needed) and returns it. */
    public AlertDialog show() {
        if (dialog == null) {
            // Settings changed after an earlier create() are not applied again unless create() is
            // called again.
            create();
        }
        dialog.show();
        Window window = dialog.getWindow();
        // Width and gravity are set on the shown window each time show() runs; for example, a
        // 1,080 px wide screen and a ratio of 0.8 give 864 px.
        if (widthRatio > 0) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (ScreenUtil.getScreenWidth(context) * widthRatio);
            window.setAttributes(lp);
        }
        if (gravity != 0) {
            window.setGravity(gravity);
        }
        return dialog;
    }
}
