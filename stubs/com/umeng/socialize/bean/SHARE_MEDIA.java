// Stand-in for Umeng share's SHARE_MEDIA: the platforms the app shares to, with their apps' packages.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    QZONE("com.qzone"),
    WHATSAPP("com.whatsapp"),
    LINE("jp.naver.line.android");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
