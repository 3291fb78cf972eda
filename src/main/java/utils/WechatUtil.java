package utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WechatUtil {
    private WechatUtil() {
    }

    /**
     * Asks the WeChat SDK: WeChat's package (com.tencent.mm) must be installed and signed with
     * WeChat's signature (createWXAPI checks signatures by default); no app id is needed.
     */
    public static boolean isWechatInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
    }
}
