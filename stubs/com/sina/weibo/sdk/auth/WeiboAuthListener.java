// Stand-in for the Weibo SDK's WeiboAuthListener: outcome of a web authorization.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle bundle);

    void onWeiboException(WeiboException e);

    void onCancel();
}
