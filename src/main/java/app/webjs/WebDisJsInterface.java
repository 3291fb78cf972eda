/*
 * Bridge object for a page hosted in a web-display activity. Page calls store a refresh token,
 * start the order-confirmation or course-detail activities, or forward to methods of
 * WebDisActivity. The intent-starting calls cast the context to Activity, and most others cast it
 * to WebDisActivity, so a different context type ends in ClassCastException. buySuccess calls back
 * into the page through callPage, and showToast shows a fixed message.
 */
package app.webjs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.valrira.ptolympiad.activity.ConfirmOrderActivity;
import com.valrira.ptolympiad.activity.VideoDetailActivity;
import com.valrira.ptolympiad.activity.WebDisActivity;
import com.valrira.ptolympiad.net.RefreshTokenData;
import com.valrira.ptolympiad.net.TokenStore;

public class WebDisJsInterface extends WebBridgeBase{

    public WebDisJsInterface(Context context,WebView webView){
        super(context,webView);
    }

    @JavascriptInterface
    public void saveToken2Client(String token){
        // The token replaces the shared store's refresh data, with the second field of
        // RefreshTokenData left null.
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(token,null) );
    }

    @JavascriptInterface
    public void intentOrderWindow(String ID){
        // Passes extras "id" and "type"="web", and request code 35, so the result comes back to
        // the host activity's onActivityResult under that code.
        Intent in = new Intent(context, ConfirmOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id",ID);
        bundle.putString("type","web");
        in.putExtras(bundle);
        ((Activity)(context)).startActivityForResult(in,35);
    }

    @JavascriptInterface
    public void goToCourseDetail(String courseId){
        // The course id travels under the extra key "cid".
        Intent intent = new Intent(context, VideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cid", courseId);
        intent.putExtras(bundle);
        ((Activity)(context)).startActivity(intent);
    }

    /**
     * Both goInvite and toInviteGetCash end in openInvite, each passing the bridge's context.
     */
    @JavascriptInterface
    public void goInvite(String id) {
        ((WebDisActivity)(context)).openInvite(context);
    }

    @JavascriptInterface
    public void toWechatService(String qrCode) {
        ((WebDisActivity)(context)).openWechatService(qrCode);
    }

    @JavascriptInterface
    public void toPayOrder(String tradeNo) {
        ((WebDisActivity)(context)).payOrder(tradeNo);
    }

    @JavascriptInterface
    public void toWechatMiniprogram(int courseId) {
        ((WebDisActivity)(context)).openWechatMiniProgram(courseId);
    }

    @JavascriptInterface
    public void goBuy(String courseId) {
        ((WebDisActivity)(context)).buyCourse(courseId);
    }

    @JavascriptInterface
    public void toInviteGetCash(int type) {
        ((WebDisActivity)(context)).openInvite(context);
    }

    @JavascriptInterface
    public void toShowServiceDialog(int type) {
        ((WebDisActivity)(context)).showServiceDialog(type);
    }

    /**
     * Overload that also forwards a type to payOrder.
     */
    @JavascriptInterface
    public void toPayOrder(String tradeNo, int type) {
        ((WebDisActivity)(context)).payOrder(tradeNo,type);
    }

    @JavascriptInterface
    public void toCashBack(int type) {

    }

    @JavascriptInterface
    public void buySuccess(){
        // Calls the page's own buySuccess function.
        callPage("javascript:buySuccess()");
    }

    @JavascriptInterface
    public void showToast() {
        // The message text is fixed and does not depend on anything the page passes.
        Toast.makeText(context, "购买成功", Toast.LENGTH_SHORT).show();
    }
}
