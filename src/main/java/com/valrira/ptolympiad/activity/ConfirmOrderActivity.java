/*
 * Shows the order id as a one-row list. Tapping submit calls postPayOrderQuickly with it behind a
 * load window. Success toasts the server's message, sets RESULT_OK only for web callers and
 * closes; failure toasts and stays.
 */
package com.valrira.ptolympiad.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.callback.HttpCallback;
import com.valrira.ptolympiad.view.TopBar;

import java.util.Collections;

import retrofit2.Call;

/**
 * Confirms the order in the "id" extra and pays it; "type" is "web" when a web page opened it, which
 * is then told of the payment by RESULT_OK.
 */
public class ConfirmOrderActivity extends BaseActivity {
    public TopBar topbar;
    public ListView lvConfirmorder;
    public TextView tvSubmitOrder;
    public TextView tvPrice;
    public TextView tvPriceTotal;
    public RelativeLayout rlBottomBar;
    private String orderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // A missing extra makes orderId null, and both the row text and the payment request then
        // carry null.
        orderId = getIntent().getStringExtra("id");
        lvConfirmorder.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                Collections.singletonList("订单号：" + orderId)));
    }

    @Override
    public void initListener() {
        tvSubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrder();
            }
        });
    }

    private void payOrder() {
        // Each callback hides the window again.
        showLoadWindow("正在支付...");
        apiService.postPayOrderQuickly(orderId, 0, "").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                hideLoadWindow();
                Toast.makeText(mContext, body.getMsg(), Toast.LENGTH_SHORT).show();
                // The constant comes first, so a missing type extra simply compares false.
                if ("web".equals(getIntent().getStringExtra("type"))) {
                    // Other callers get the default result, RESULT_CANCELED.
                    setResult(RESULT_OK);
                }
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
