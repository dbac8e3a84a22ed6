/*
 * Sets up the app's analytics, statistics and HTTP DNS helpers, then the Tencent X5 web engine,
 * the Facebook SDK, and Fabric with Crashlytics and Twitter. It runs on the worker thread the
 * after-launch runner starts for it, on the first pass because its wait is zero.
 */
package com.melsatra.honor360.app.after_launch_task;

import android.util.Log;

import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.statistics.ARVStatisticsUtil;
import com.melsatra.honor360.api.support.ARVHttpDnsService;
import com.melsatra.honor360.app.AirApplication;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.tencent.smtt.sdk.QbSdk;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import io.fabric.sdk.android.Fabric;

public class AsyncInit implements IAfterLaunchTask {

    @Override
    public void doExecute() {

        AirApplication application = AirApplication.getInstance();

        // 各种烂三方
        ARVAnalytics.init(application);
        ARVStatisticsUtil.init(application);
        ARVHttpDnsService.init(application);

        // 腾讯 X5 初始化
        QbSdk.initX5Environment(application.getApplicationContext(), null);

        Log.i("air init", "4");
        // FB 分享
        FacebookSdk.sdkInitialize(application.getApplicationContext());

        Log.i("air init", "7");
        TwitterAuthConfig authConfig =  new TwitterAuthConfig(
                "YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET"
        );
        // Crashlytics is registered last, so crash reporting covers only what runs after this
        // call.
        Fabric.with(application,
                new Crashlytics(),
                new TwitterCore(authConfig));
        Log.i("air init", "8");
    }

    @Override
    public int getWaitSeconds() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
