/*
 * Holds one Dialog built once in the constructor: show sets the text and shows it, hide dismisses
 * it, and the same window can be shown again.
 */
package com.valrira.ptolympiad.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.valrira.ptolympiad.R;

/** The loading window: a spinner and a line of text over the screen, not cancelable. */
public class LoadWindow {
    private final Dialog dialog;
    private final TextView text;

    public LoadWindow(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.load_window);
        // A transparent window background leaves only the load_window layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        text = dialog.findViewById(R.id.load_text);
    }

    public void show(String message) {
        text.setText(message);
        dialog.show();
    }

    public void hide() {
        // Calling hide on a window that is not showing does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
