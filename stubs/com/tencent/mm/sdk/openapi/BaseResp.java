// Stand-in for the old WeChat SDK's BaseResp: WeChat's reply; errCode 0 means done.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public int errCode;
    public String errStr;
}
