/*
 * Shows one course package. initView finds the title text and the web view. initData then reads
 * the "sid" extra and requests that package through the inherited apiService. On success it sets
 * the package title and loads the package URL; on error it shows the message in a short toast.
 */
package com.valrira.ptolympiad.activity;

import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.HostPackageDetailBean;
import com.valrira.ptolympiad.callback.HttpCallback;

import retrofit2.Call;

/** A course package (extra "sid"): loads it and shows its title and its page. */
public class PackageDetailActivity extends BaseActivity {
    private TextView tvTitle;
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_package_detail;
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.tv_package_title);
        webView = findViewById(R.id.wv_package_detail);
    }

    @Override
    public void initData() {
        // The extra must hold a decimal integer such as "12". If it is missing or not numeric,
        // Integer.parseInt throws NumberFormatException before any request is made.
        int sid = Integer.parseInt(getIntent().getStringExtra("sid"));
        apiService.getPackageDetailInfo(sid).enqueue(new HttpCallback<BaseResponse<HostPackageDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<HostPackageDetailBean>> call, BaseResponse<HostPackageDetailBean> response) {
                tvTitle.setText(response.getData().getPackageX().getTitle());
                webView.loadUrl(response.getData().getPackageX().getUrl());
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initListener() {
    }
}
