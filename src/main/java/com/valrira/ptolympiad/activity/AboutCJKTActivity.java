/*
 * About screen whose phone number starts a CALL_PHONE permission request through
 * CallPhonePermission. The system's answer comes back through onRequestPermissionsResult into the
 * same helper. The public methods below dial, show the rationale dialog, and handle refusal and
 * permanent refusal.
 */
package com.valrira.ptolympiad.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.utils.dialog.MyDailogBuilder;

import app.permission.CallPhonePermission;
import permissions.dispatcher.PermissionRequest;

/**
 * About page: tapping the service number calls it once the phone permission is granted.
 */
public class AboutCJKTActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_about_cjkt;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_phone).setOnClickListener(v -> CallPhonePermission.requestCallPhone(this));
    }

    public void callPhone() {
        // ACTION_CALL dials at once without the dialler's confirmation, which is why the
        // permission is needed; the number comes from service_phone.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.service_phone))));
    }

    /**
     * proceed continues to the system prompt; cancel ends the request.
     */
    public void showCallPhoneRationale(final PermissionRequest request) {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("拨打客服电话需要电话权限")
                .setPositiveButton("允许", dialog -> request.proceed())
                .setNegativeButton("拒绝", dialog -> request.cancel())
                .create().show();
    }

    public void onCallPhonePermissionDenied() {
        Toast.makeText(mContext, "未获得电话权限，无法拨打客服电话", Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike a plain refusal, the user must now turn the permission on in system settings, as the
     * toast tells them.
     */
    public void onCallPhonePermissionNeverAskAgain() {
        Toast.makeText(mContext, "电话权限已被禁止，请在系统设置中开启", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first so that fragments still get their results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CallPhonePermission.handleRequestResult(this, requestCode, grantResults);
    }
}
