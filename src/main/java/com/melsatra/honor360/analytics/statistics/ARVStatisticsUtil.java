/*
 * record builds a JSON body from the event name, its parameters and the shared Configuration, and
 * sends it through the statistics HTTP API. The response goes to an empty subscriber, so nothing
 * here waits for the result or checks it. init should run first to fill in the version and device.
 * Whatever the fields hold at call time is sent, including null.
 */
package com.melsatra.honor360.analytics.statistics;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.statistics.RecordBehaviorResultData;
import com.melsatra.honor360.api.httpapi.StatisticsHttpApi;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.api.support.RetrofitFactory;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.util.Applicationkit;

import java.util.Map;

/**
 * Sends behaviour records to the app's server.
 */
public class ARVStatisticsUtil {

    public static class Configuration {
        /**
         * The phone's address as the server sees it; set by the FetchIP task.
         */
        public String defaultIp;
        public String appVersion;
        public String device;
    }

    /**
     * One shared instance; getConfiguration returns this same object, so callers can set fields
     * such as defaultIp on it.
     */
    private static final Configuration configuration = new Configuration();

    public static void init(AirApplication application) {
        configuration.appVersion = Applicationkit.getVersion(application);
        // Manufacturer and model joined by a space.
        configuration.device = Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static void record(StatisticsEventType type) {
        // Sends the event with params set to null.
        record(type, null);
    }

    public static void record(StatisticsEventType type, Map<String, String> params) {
        JSONObject body = new JSONObject();
        body.put("event", type.name());
        body.put("params", params);
        body.put("ip", configuration.defaultIp);
        body.put("app_version", configuration.appVersion);
        body.put("device", configuration.device);
        // Client wall-clock time in milliseconds, taken when the body is built.
        body.put("timestamp", System.currentTimeMillis());
        RetrofitFactory.request(RetrofitFactory.create(StatisticsHttpApi.class).recordBehavior(body),
                RecordBehaviorResultData.class).subscribe(new InstaApiSubscriber<RecordBehaviorResultData>() {
        });
    }

}
