/*
 * Wraps MyDailogBuilder for two fixed dialogs, using the Context given at construction both for
 * strings and for starting the download service.
 */
package com.valrira.ptolympiad.utils.dialog;

import android.content.Context;
import android.content.Intent;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.service.UpDataService;

/** Dialogs that several screens show: the update offer and the task-success note. */
public class DialogHelper {
    private final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /** Offers version versionName with its change log; confirming downloads it in UpDataService. */
    public void show(String changeLog, final String versionName, final String url) {
        // show() runs create() before showing, so the positive button's listener receives the
        // built dialog.
        new MyDailogBuilder(context)
                .setTitle(context.getString(R.string.update_title, versionName))
                .setContent(changeLog)
                .setCancelButton()
                .setPositiveButton(context.getString(android.R.string.ok), dialog -> {
                    // The dialog closes before the download starts; the extra names are the ones
                    // UpDataService reads.
                    dialog.dismiss();
                    context.startService(new Intent(context, UpDataService.class)
                            .putExtra("apkUrl", url)
                            .putExtra("versionName", versionName));
                })
                .create().show();
    }

    public void showTaskSuccessDialog(int count, int credits) {
        // count and credits fill R.string.task_success in that order, and the only button just
        // closes the dialog.
        new MyDailogBuilder(context)
                .setContent(context.getString(R.string.task_success, count, credits))
                .setPositiveButton(context.getString(android.R.string.ok), dialog -> dialog.dismiss())
                .create().show();
    }
}
