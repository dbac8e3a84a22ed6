/*
 * Settings come from AppValue overrides or fall back to string resources. A single API Retrofit is
 * cached and rebuilt whenever the base URL changes, and every Retrofit shares one OkHttpClient
 * whose DNS is ARVHttpDnsService. request unwraps the reply envelope, while requestRaw takes the
 * whole reply. Both then build the result class by reflection, and schedule moves delivery to the
 * main thread.
 */
package com.melsatra.honor360.api.support;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Builds the Retrofit clients and runs the *HttpApi calls: sent on an io thread, replies parsed
 * into *ResultData and delivered on the main thread.
 */
public class RetrofitFactory {

    /**
     * AppValue keys that override the defaults of res/values/api.xml.
     */
    public static final String KEY_API_BASE_URL = "API_BASE_URL";
    public static final String KEY_OSS_ENDPOINT = "OSS_ENDPOINT";

    /**
     * Posts each task to a new Handler on the main looper, so observers run on the UI thread.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    /**
     * Created on the first build and reused by every API and download Retrofit, so all of them
     * share one DNS and connection pool.
     */
    private static OkHttpClient client;
    private static Retrofit apiRetrofit;

    public static String getApiBaseUrl() {
        return getSetting(KEY_API_BASE_URL, R.string.api_base_url);
    }

    /**
     * The OSS endpoint for a storage region; the setting may hold a %s for the region.
     */
    public static String getOssEndpoint(String region) {
        // If the setting has no %s, String.format ignores the region argument and returns the
        // setting unchanged.
        return String.format(getSetting(KEY_OSS_ENDPOINT, R.string.oss_endpoint), region);
    }

    private static String getSetting(String key, int defaultResId) {
        String value = AppValue.get(key);
        return value != null ? value : AirApplication.getInstance().getString(defaultResId);
    }

    public static synchronized Retrofit getApiRetrofit() {
        // The URL is parsed on every call, so an invalid base URL setting throws here, from
        // HttpUrl.get.
        HttpUrl baseUrl = HttpUrl.get(getApiBaseUrl());
        // Rebuilt when the setting changes.
        if (apiRetrofit == null || !apiRetrofit.baseUrl().equals(baseUrl)) {
            apiRetrofit = build(baseUrl.toString());
        }
        return apiRetrofit;
    }

    public static <T> T create(Class<T> service) {
        return getApiRetrofit().create(service);
    }

    /**
     * Nothing is cached here: each call builds a new Retrofit, but it still reuses the shared
     * client.
     */
    public static Retrofit getDownloadRetrofit(String baseUrl) {
        return build(baseUrl);
    }

    /**
     * Locked so that the shared client is created only once, even when download and API builds
     * race.
     */
    private static synchronized Retrofit build(String baseUrl) {
        if (client == null) {
            client = new OkHttpClient.Builder().dns(ARVHttpDnsService.getInstance()).build();
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * An error reply becomes an InstaApiError; data of a success reply becomes resultClass.
     */
    public static <T> Observable<T> request(Observable<InstaApiResult> call, final Class<T> resultClass) {
        return schedule(call.flatMap(new Func1<InstaApiResult, Observable<T>>() {
            @Override
            public Observable<T> call(InstaApiResult result) {
                // Any nonzero code, including a negative one, reaches onError as an InstaApiError,
                // which carries the reply's data as errorData.
                if (result.code != 0) {
                    return Observable.error(new InstaApiError(result));
                }
                return parse(result.data, resultClass);
            }
        }));
    }

    /**
     * For the calls whose reply has no envelope.
     */
    public static <T> Observable<T> requestRaw(Observable<JSONObject> call, final Class<T> resultClass) {
        return schedule(call.flatMap(new Func1<JSONObject, Observable<T>>() {
            @Override
            public Observable<T> call(JSONObject data) {
                return parse(data, resultClass);
            }
        }));
    }

    private static <T> Observable<T> parse(JSONObject data, Class<T> resultClass) {
        try {
            // The result class needs a public constructor that takes a JSONObject. Missing data is
            // replaced with an empty object, so the constructor never receives null.
            return Observable.just(resultClass.getConstructor(JSONObject.class)
                    .newInstance(data != null ? data : new JSONObject()));
        } catch (InvocationTargetException e) {
            // An exception thrown inside the constructor arrives wrapped, so its cause is passed
            // on to let subscribers see the original error.
            return Observable.error(e.getCause());
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    public static <T> Observable<T> schedule(Observable<T> observable) {
        // The subscription, and with it the HTTP call, runs on an io thread, and every
        // notification after that is moved to the main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
    }

}
