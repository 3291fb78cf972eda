// Stand-in for Umeng share's SHARE_MEDIA: the platforms a share can go to, with the app of each.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm"), QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"), SINA("com.sina.weibo");

    public final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }
}
