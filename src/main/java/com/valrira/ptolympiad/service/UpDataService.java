/*
 * Runs on the IntentService worker thread, one intent at a time, as a foreground service. It
 * streams the file to update.apk, overwriting any earlier copy, and updates the same notification
 * as it goes. It then leaves the notification in a done or failed state; only the done state
 * carries the installer intent.
 */
package com.valrira.ptolympiad.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.valrira.ptolympiad.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's APK (extra "apkUrl") into the app's external files folder, showing
 * the progress in a notification; when done, tapping the notification opens the installer.
 */
public class UpDataService extends IntentService {
    private static final String CHANNEL = "update";
    private static final int ID = 1001;

    public UpDataService() {
        super("UpDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String title = getString(R.string.update_title, intent.getStringExtra("versionName"));
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist from Android O on; older versions ignore CHANNEL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, true);
        // Foreground status keeps the service running during the download; every later notify
        // reuses the same ID.
        startForeground(ID, nb.build());
        File apk = new File(getExternalFilesDir(null), "update.apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(intent.getStringExtra("apkUrl")).openConnection();
            // This is -1 when the server sends no length, which makes the bar indeterminate below.
            long total = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int shown = -1;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    // For example, 4,096 of 8,192 bytes gives 50; the long math keeps done * 100
                    // from overflowing.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posting only when the percent changes limits the updates to about 101.
                    if (percent != shown) {
                        shown = percent;
                        nm.notify(ID, nb.setProgress(100, percent, total <= 0).build());
                    }
                }
            }
            // The authority must match the FileProvider declared for this package; the read grant
            // lets the installer open the file.
            Intent install = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk),
                            "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            nb.setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentText(getString(R.string.update_done))
                    .setContentIntent(PendingIntent.getActivity(this, 0, install, 0))
                    .setAutoCancel(true);
        } catch (IOException e) {
            nb.setContentText(getString(R.string.update_failed));
        }
        // Removing the foreground notification first, then posting under the same ID, leaves a
        // normal notification the user can tap or dismiss.
        stopForeground(true);
        nm.notify(ID, nb.setProgress(0, 0, false).build());
    }
}
