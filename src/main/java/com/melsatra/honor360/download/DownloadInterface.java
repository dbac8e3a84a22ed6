/*
 * Declares one streaming Retrofit GET that takes its full target from the url argument and an
 * optional Range header, and emits the body as an RxJava Observable.
 */
package com.melsatra.honor360.download;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface DownloadInterface {

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url, @Header("Range") String range);

}
