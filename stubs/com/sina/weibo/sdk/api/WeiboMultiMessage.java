// Stand-in for the Weibo SDK's WeiboMultiMessage: text plus one attached page.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public WebpageObject mediaObject;
}
