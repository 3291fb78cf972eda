/*
 * Maps each public method to a Umeng SHARE_MEDIA platform and sends the same web-page share
 * through one private method. Its callback reports the outcome as a toast and as a Boolean on the
 * app's EventBus.
 */
package a4;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.valrira.ptolympiad.R;

import bus.EventBus;

/**
 * Shares a page (title, text and link) to WeChat, QQ or Weibo through Umeng share, toasts how it
 * went and posts its end on the EventBus (true: shared). imageUrl is the page's picture and
 * shareType where the share comes from; the plain-text share carries neither.
 */
public class ShareUtils {
    /** toFriend 1: to a WeChat friend, 0: to Moments. */
    public static void shareToWechat(Activity activity, String title, String text, String url,
                                     String imageUrl, int toFriend, int shareType) {
        // Any toFriend other than 1 goes to Moments, not only 0.
        share(activity, toFriend == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE, title, text, url);
    }

    /** toFriend 1: to a QQ friend, 0: to Qzone. */
    public static void shareToQQ(Activity activity, String title, String text, String url,
                                 String imageUrl, int toFriend, int shareType) {
        // Likewise, any value but 1 shares to Qzone.
        share(activity, toFriend == 1 ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE, title, text, url);
    }

    public static void shareToWeibo(Activity activity, String title, String text, String url,
                                    String imageUrl, int shareType) {
        share(activity, SHARE_MEDIA.SINA, title, text, url);
    }

    /**
     * Wraps url in a UMWeb carrying title and text. The listener keeps the activity for its toasts
     * until a result arrives.
     */
    private static void share(final Activity activity, SHARE_MEDIA platform, String title,
                              String text, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
                // The autoboxed Boolean reaches only EventBus subscribers registered for Boolean
                // or a supertype of it.
                EventBus.getInstance().post(true);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show();
                EventBus.getInstance().post(false);
            }
        }).share();
    }
}
