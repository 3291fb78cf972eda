/*
 * Hosts a web page in a WebView with JavaScript enabled and a WebDisJsInterface object registered
 * on it. The public methods below start payments, course orders, the invite page and
 * customer-service dialogs. They answer the page by loading "javascript:" URLs that call its
 * buySuccess() or buyFail() functions. initView must run before initData, which loads the
 * "jump_url" extra into the view that initView set up.
 */
package com.valrira.ptolympiad.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.SubmitOrderBean;
import com.valrira.ptolympiad.callback.HttpCallback;
import com.valrira.ptolympiad.utils.dialog.MyDailogBuilder;

import app.webjs.WebDisJsInterface;
import config.AppConfig;
import retrofit2.Call;
import storage.PreferenceHelper;

/**
 * A web page (extra "jump_url") that talks to the app through WebDisJsInterface ("android").
 * The interface calls in from the page's thread, so whatever touches the screen runs on the UI
 * thread.
 */
public class WebDisActivity extends BaseActivity {
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_dis;
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient makes link loads stay inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // Registered under the name "android", so the page's scripts reach it as window.android.
        // The interface is given both this activity and the view.
        webView.addJavascriptInterface(new WebDisJsInterface(this, webView), "android");
    }

    @Override
    public void initData() {
        webView.loadUrl(getIntent().getStringExtra("jump_url"));
    }

    @Override
    public void initListener() {
    }

    /** The order screen opened by the page (request 35) reports a payment. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 35 together with RESULT_OK notifies the page. Any other request code, or a
        // cancelled result, leaves the page as it was.
        if (requestCode == 35 && resultCode == RESULT_OK) {
            webView.loadUrl("javascript:buySuccess()");
        }
    }

    /** The invite page from the server. */
    public void openInvite(Context context) {
        // Replaces the current page with AppConfig.baseUrl plus "page/invite". The load is posted
        // to the UI thread because WebView calls must happen there.
        runOnUiThread(() -> webView.loadUrl(AppConfig.baseUrl + "page/invite"));
    }

    /** The service QR code (an image address) that the page gives. */
    public void openWechatService(String qrCode) {
        runOnUiThread(() -> {
            // The ImageView is built and filled on the UI thread, then set as the dialog's only
            // content under the title.
            ImageView iv = new ImageView(mContext);
            imageManager.loadImage(qrCode, iv);
            new MyDailogBuilder(mContext).setTitle("联系客服").setView(iv, false).create().show();
        });
    }

    public void payOrder(String tradeNo) {
        // This one-argument form always sends type 0.
        payOrder(tradeNo, 0);
    }

    /** Pays the order and tells the page: buySuccess() or buyFail(). */
    public void payOrder(String tradeNo, int type) {
        // Sends the trade number and the type, with null as the third argument. The answer arrives
        // asynchronously, and the page learns the outcome only through these callbacks. On error
        // the server message is shown as a toast before buyFail() is called.
        apiService.postPayOrderQuickly(tradeNo, type, null).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                webView.loadUrl("javascript:buySuccess()");
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                webView.loadUrl("javascript:buyFail()");
            }
        });
    }

    public void openWechatMiniProgram(int courseId) {
        // Builds a launch request for the release build of a mini program that opens its index
        // page with the course id as the "id" query value. For example, courseId 12 gives
        // "pages/index/index?id=12". The request is sent through an API object created for this
        // activity.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = "pages/index/index?id=" + courseId;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").sendReq(req);
    }

    /** Orders the course and opens the order screen. */
    public void buyCourse(String courseId) {
        // Submits an order for the course, with two empty strings as the other arguments. On
        // success the returned order id is turned into a string and passed under "id" to
        // ConfirmOrderActivity. On error only a toast appears, and the page is not told.
        apiService.postSubmitOrder(courseId, "", "").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(response.getData().getId()));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The service WeChat id, which the button copies. */
    public void showServiceDialog(int type) {
        // Read from preferences under "wx_id", falling back to AppConfig.wechatId. It is read once
        // before posting to the UI thread, so the dialog text and the copy button use the same
        // value.
        final String wxId = PreferenceHelper.getString(mContext, "wx_id", AppConfig.wechatId);
        runOnUiThread(() -> new MyDailogBuilder(mContext).setTitle("联系客服").setContent("微信号 " + wxId)
                .setPositiveButton("复制微信号", dialog -> {
                    // Puts the id on the clipboard as plain text, then confirms with a toast.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("Label", wxId));
                    Toast.makeText(mContext, "已复制", Toast.LENGTH_SHORT).show();
                })
                .create().show());
    }
}
