// Stand-in for the Qiyu customer-service SDK's Unicorn: opens the chat with customer service. The
// stand-in needs no set-up and has no chat screen: it records the last request.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    public static String openedTitle;
    public static ConsultSource openedSource;

    public static boolean isInit() {
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        openedTitle = title;
        openedSource = source;
    }
}
