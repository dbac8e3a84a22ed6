/*
 * Fetches app metadata from the server (splash, location, IP, samples and web pages) through calls
 * that take no parameters. Each call makes a new MetaHttpApi proxy and passes the reply through
 * RetrofitFactory.request. A nonzero code becomes an InstaApiError, and the data of a successful
 * reply is parsed into the matching result class on the main thread.
 */
package com.melsatra.honor360.api.packapi;

import com.melsatra.honor360.api.apiresult.meta.FetchIPResultData;
import com.melsatra.honor360.api.apiresult.meta.FetchLocationResultData;
import com.melsatra.honor360.api.apiresult.meta.UpdateSampleResultData;
import com.melsatra.honor360.api.apiresult.meta.UpdateSplashResultData;
import com.melsatra.honor360.api.apiresult.meta.UpdateWebPagesResultData;
import com.melsatra.honor360.api.httpapi.MetaHttpApi;
import com.melsatra.honor360.api.support.RetrofitFactory;

import rx.Observable;

public class MetaApi {

    private static MetaHttpApi api() {
        return RetrofitFactory.create(MetaHttpApi.class);
    }

    public static Observable<UpdateSplashResultData> updateSplash() {
        return RetrofitFactory.request(api().updateSplash(), UpdateSplashResultData.class);
    }

    /**
     * No coordinates are sent, so the server places the request on its own;
     * FetchLocationResultData leaves a field null when it cannot.
     */
    public static Observable<FetchLocationResultData> fetchLocation() {
        return RetrofitFactory.request(api().fetchLocation(), FetchLocationResultData.class);
    }

    public static Observable<FetchIPResultData> fetchIP() {
        return RetrofitFactory.request(api().fetchIP(), FetchIPResultData.class);
    }

    public static Observable<UpdateSampleResultData> updateSample() {
        return RetrofitFactory.request(api().updateSample(), UpdateSampleResultData.class);
    }

    public static Observable<UpdateWebPagesResultData> updateWebPages() {
        return RetrofitFactory.request(api().updateWebPages(), UpdateWebPagesResultData.class);
    }

}
