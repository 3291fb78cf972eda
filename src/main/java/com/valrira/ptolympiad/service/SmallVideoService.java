/*
 * A started-only Android service: onBind returns null, so no client can bind to it.
 */
package com.valrira.ptolympiad.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The small floating player; the video screen stops it when it opens its own player. */
public class SmallVideoService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
