package utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WechatUtil {
    private WechatUtil() {
    }

    /** Asks the WeChat SDK; the check reads only the installed package, so no app id is needed. */
    public static boolean isWechatInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
    }
}
