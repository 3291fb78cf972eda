/*
 * Shows a logged-out message and routes the user back to LoginActivity. The isOtherLogin extra
 * selects the text: true means the account signed in on another device, false means the login
 * expired. The confirm button is the only way out, because the back key is swallowed.
 */
package com.valrira.ptolympiad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrira.ptolympiad.R;

public class DialogLoginOutActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_login_out);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        // A missing extra defaults to false, so callers that omit it get the expired-login text.
        boolean isOtherLogin = getIntent().getBooleanExtra("isOtherLogin",false);
        if(isOtherLogin){
            tvContent.setText("检测到您的账号在其他设备登录，请重新登录，若不是本人所为请尽快修改密码。");
        }else{
            tvContent.setText("登录已过期，请重新登录");
        }
        // 点击事件
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到登录页
                Intent intent = new Intent(DialogLoginOutActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing removes this prompt, so navigating back from LoginActivity does not
                // return to it.
                finish();
            }
        });
    }

    /**
     * The empty body swallows the back key, so this screen cannot be closed without going to the
     * login page.
     */
    @Override
    public void onBackPressed() {
        // 监听物理按键
    }
}
