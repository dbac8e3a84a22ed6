// Stand-in for the Weibo SDK's BaseResponse: the outcome Weibo reports for a request.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
