// Stand-in for the Qiyu customer-service SDK's Unicorn: opens the chat with customer service. The
// stand-in has no chat screen: once started (init) it records the last request.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    public static String openedTitle;
    public static ConsultSource openedSource;

    private static boolean started;

    public static void init(Context context) {
        started = true;
    }

    public static boolean isInit() {
        return started;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        openedTitle = title;
        openedSource = source;
    }
}
