/*
 * Receives IWXAPI callbacks. onCreate builds the API object and hands it the launching intent, and
 * onNewIntent does the same for intents delivered to a running instance. The API object then calls
 * onReq or onResp, and both close the activity. onResp also posts OnShareLinkSuccessEvent on the
 * default EventBus when the response reports success.
 */
package com.melsatra.honor360.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.event.OnShareLinkSuccessEvent;
import com.melsatra.honor360.log.Logger;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String TAG = WXEntryActivity.class.getSimpleName();
    Logger logger = Logger.getLogger(WXEntryActivity.class);

    /**
     * Set in onCreate; onNewIntent uses it and runs only on an instance whose onCreate has already
     * finished.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(AirApplication.getInstance(), "", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
        logger.i(TAG, "onReq: weixin ----------baseReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // finish only schedules the close, so the logging and the event post below still run.
        finish();
        logger.i(TAG, "onResp: weixin ----------baseResp: " + baseResp.errStr);
        // 0 means the share succeeded
        if (baseResp.errCode == 0) {
            // A non-zero errCode posts nothing, so subscribers are told only about successes.
            EventBus.getDefault().post(new OnShareLinkSuccessEvent());
        }
    }

}
