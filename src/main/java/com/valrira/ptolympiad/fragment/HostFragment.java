/*
 * Shows a course package page inside a WebView and lets that page call back into the app.
 * loadData, pull-to-refresh and a refresh-state change all run loadPackageDetail, which fetches
 * package details, keeps the package id and loads the returned URL. A JavaScript bridge named
 * android lets the page open a course, echo a purchase, or start an order through submitOrder,
 * which then opens ConfirmOrderActivity. The top bar offers a customer-service dialog that is
 * built once and reused, and a share entry that opens WebDisActivity. The fragment registers on
 * the event bus in initView and unregisters in onDestroy.
 */
package com.valrira.ptolympiad.fragment;

import utils.AppUtils;
import storage.PreferenceHelper;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.activity.ConfirmOrderActivity;
import com.valrira.ptolympiad.activity.VideoDetailActivity;
import com.valrira.ptolympiad.activity.WebDisActivity;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.HostPackageDetailBean;
import com.valrira.ptolympiad.bean.PackageDetailBean;
import com.valrira.ptolympiad.bean.SubmitOrderBean;
import com.valrira.ptolympiad.callback.HttpCallback;
import com.valrira.ptolympiad.utils.dialog.MyDailogBuilder;
import com.umeng.analytics.MobclickAgent;

import bus.Event;
import bus.EventBus;
import bus.EventSubscriber;

import retrofit2.Call;

import base.BaseFragment;

import app.webjs.WebBridgeBase;

import listener.RefreshStateListener;

public class HostFragment extends BaseFragment implements RefreshStateListener,
        EventSubscriber<Boolean>, CanRefreshLayout.OnRefreshListener {
    @BindView(R.id.can_content_view)
    public WebView  webView;
    @BindView(R.id.rl_topbar)
    public RelativeLayout rlTopbar;
    @BindView(R.id.iv_customer_service)
    public ImageView ivCustomerService;
    @BindView(R.id.iv_share)
    public ImageView ivShare;
    @BindView(R.id.crl_refresh)
    public CanRefreshLayout   crlRefresh;
    @BindView(R.id.can_refresh_header)
    public CjktRefreshView    canRefreshHeader;
    /**
     * Set from each successful detail load; submitOrder uses the id passed in by the page instead.
     */
    private  String    packageId;
    /**
     * Customer-service dialog, kept for reuse across taps.
     */
    private  AlertDialog dialog;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the theme status-bar colour each time the fragment becomes visible again,
        // because createView sets it only when the view is first built.
        if (!hidden) {
            statusbar.StatusBarUtil.setColor(getActivity(), ContextCompat.getColor(context, R.color.theme_color));
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        statusbar.StatusBarUtil.setColor(getActivity(), ContextCompat.getColor(context, R.color.theme_color));
        return   inflater.inflate(R.layout.fragment_host, container, false);
    }

    @Override
    public void loadData() {
        loadPackageDetail();
    }

    @Override
    public void initView(View view) {
        // Registers for Boolean events; onEvent only hides the loading window, and onDestroy
        // removes the registration.
        EventBus.getInstance().register(this, Boolean.class);
        crlRefresh.setOnRefreshListener(this);

        String userAgent = webView.getSettings().getUserAgentString();
        //setting webview
        webView.getSettings().setUserAgentString(userAgent + a4.WebUtils.getUserAgentSuffix(500));
        // SafeWebViewClient screens each resource request before it loads; see
        // shouldInterceptRequest.
        webView.setWebViewClient(new SafeWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Page scripts reach JsBridge through the global name android; only its
        // @JavascriptInterface methods are callable from script.
        webView.addJavascriptInterface(new JsBridge(context, webView), "android");
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check; with NEVER_ALLOW,
        // pages loaded over HTTPS cannot fetch HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    @Override
    public void setListener() {
        ivCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog view, its listeners and the clipboard copy are set up only on the
                // first tap; later taps just show the same dialog again.
                if (dialog == null) {
                    View dialogView = LayoutInflater.from(context)
                                                    .inflate(R.layout.service_dialog_layout, null, false);
                    ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
                    TextView tv_wechat_id = (TextView) dialogView.findViewById(R.id.tv_wechat_id);
                    tv_wechat_id.setText("微信号：" + config.AppConfig.WECHAT_ID + " 已复制");
                    LinearLayout ll_qq_id = (LinearLayout) dialogView.findViewById(R.id.ll_jump_qq);
                    LinearLayout ll_wechat_id = (LinearLayout) dialogView.findViewById(R.id.ll_jump_wechat);
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the configured ID to the clipboard as plain text, which is what the
                    // text set above reports as already copied.
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", config.AppConfig.WECHAT_ID));
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ll_wechat_id.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Launches the messaging app's launcher activity in a new task only
                            // when it is installed, and otherwise shows an install hint; the
                            // dialog closes in both cases.
                            if (utils.WechatUtil.isWechatInstalled(context)) {
                                Intent intent = new Intent();
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivity(intent);
                            } else {
                                Toast.makeText(context, "未检测到微信，请先安装微信~", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    });
                    ll_qq_id.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Either of the two package names counts as installed; an ACTION_VIEW
                            // intent with the chat URI is then sent, and the dialog closes either
                            // way.
                            if (AppUtils.isAppInstalled(context, "com.tencent.mobileqq")
                                    || AppUtils.isAppInstalled(context, "com.tencent.tim")) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                                                 Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));
                            } else {
                                Toast.makeText(context, "未检测到QQ，请先安装QQ~", Toast.LENGTH_SHORT)
                                     .show();
                            }
                            dialog.dismiss();
                        }
                    });
                    // Because the dialog is not cancelable, only the close icon or one of the two
                    // entries dismisses it; show() returns the dialog that is kept for reuse.
                    dialog = new MyDailogBuilder(context).setView(dialogView, true)
                                                .setWidthRatio(0.86F)
                                                .setCancelable(false)
                                                .create()
                                                .show();
                } else {
                    dialog.show();
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event, then opens the invite page in WebDisActivity through
                // the jump_url extra.
                MobclickAgent.onEvent(context, "index_app_share");
                Intent intent = new Intent(context, WebDisActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("jump_url", "http://activity.example/inviteReceive/#/");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        // Removes the stored share preference when the fragment is destroyed.
        PreferenceHelper.remove(context, "APP_SHARE_KEY");
    }

    @Override
    public void onEvent(Event<Boolean> event) {
        // Any Boolean event, whatever its value, only hides the loading window.
        hideLoadWindow();
    }

    private void loadPackageDetail() {
        showLoadWindow("正在加载中...");
        // Always requests package id 471; refreshes rerun this same request, so each result
        // reloads the page.
        apiService.getPackageDetailInfo(471).enqueue(new HttpCallback<BaseResponse<HostPackageDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<HostPackageDetailBean>> call, BaseResponse<HostPackageDetailBean> response) {
                PackageDetailBean packageDetailBean = response.getData().getPackageX();
                packageId = packageDetailBean.getId();
                webView.loadUrl(packageDetailBean.getUrl());
                webView.scrollTo(0, 0);
                // Both callbacks end the refresh animation and hide the loading window, so neither
                // remains on screen after a failure.
                crlRefresh.refreshComplete();
                hideLoadWindow();
            }

            @Override
            public void onError(int errorCode, String msg) {
                crlRefresh.refreshComplete();
                hideLoadWindow();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefreshStateChanged(boolean changed) {
        // Only true triggers a reload; false is ignored.
        if (changed) {
            loadPackageDetail();
        }
    }

    @Override
    public void onRefresh() {
        loadPackageDetail();
    }

    private void submitOrder(String packageId) {
        // The package id comes from the page through goBuy; the other two arguments are sent as
        // empty strings.
        apiService.postSubmitOrder("", packageId, "").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                // The numeric order id is turned into a string and passed as the id extra.
                String orderId = String.valueOf(response.getData().getId());
                Intent intent = new Intent(context, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(int errorCode, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public class JsBridge extends WebBridgeBase {
        public JsBridge(Context context, WebView webView) {
            super(context, webView);
        }

        @JavascriptInterface
        public void goToCourseDetail(String courseId) {
            Intent intent = new Intent(context, VideoDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("cid", courseId);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @JavascriptInterface
        public void buySuccess() {
            // Calls the page's own buySuccess function back through a javascript: URL.
            webView.loadUrl("javascript:buySuccess()");
        }

        @JavascriptInterface
        public void goBuy(String packageId) {
            submitOrder(packageId);
        }
    }

    public class SafeWebViewClient extends WebViewClient {

        /**
         * Private constructor, so only HostFragment creates instances.
         */
        private SafeWebViewClient() {}

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Defers to the default handling, which cancels the load when an SSL error occurs.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Lower-casing first makes the block check case-insensitive; the lowered URL is also
            // what reaches the default handler.
            url = url.toLowerCase();//注意要小写
            if (a4.WebUtils.isBlockedUrl(context, url)) {
                //如果检测到需拦截的请求 则返回个空的响应  不让它加载网络数据
                return new WebResourceResponse(null, null, null);
            }
            // URLs that are not blocked fall through to the default, which loads them normally.
            return super.shouldInterceptRequest(view, url);
        }
    }
}
