/*
 * Transparent activity for a customer-service notification: with the Unicorn notify extra it
 * builds a preset ConsultSource, opens the service window if Unicorn is initialised, and finishes.
 * Without the extra it stays open on its transparent layout.
 */
package com.valrira.ptolympiad.activity;

import android.content.Intent;
import android.graphics.Color;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import statusbar.StatusBarUtil;

public class TransparentActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        // The status bar colour is set here, while the base class asks for the layout.
        StatusBarUtil.setColor(this,Color.TRANSPARENT);
        return R.layout.transparent;}

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        //在线客服跳转
        if(getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")){

            ConsultSource source=new ConsultSource("推送进入","点击推送进入","保留字段");
            source.isSendProductonRobot=true;//是否发送商品到机器人

            source.prompt = "连接客服成功!";
            source.VIPStaffAvatarUrl="http://static.edu-app.example/avatar/default.jpg";
            source.vipStaffName="在线客服";
            source.vipStaffWelcomeMsg="欢迎使用在线客服";

            if(Unicorn.isInit()){//判断是否初始化
                Unicorn.openServiceActivity(mContext,"在线客服",source ); // 打开客服窗口
            }
            // Replacing the intent drops the extra, so later getIntent() calls no longer see it;
            // finish runs even when no window opened.
            setIntent(new Intent());
            finish();
        }
    }

    @Override
    public void initView() {

    }
}
