/*
 * Retrofit GET endpoints for three live-streaming providers: creating a stream, fetching a push
 * address by invite code, and requesting, authenticating and checking the availability of streams.
 * Unlike the other API interfaces, these return raw fastjson JSONObjects instead of the wrapped
 * API result. Callers therefore read the provider's response fields directly and do their own
 * error handling.
 */
package com.melsatra.honor360.api.httpapi;

import com.alibaba.fastjson.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 直播平台接口
 */
public interface LiveHttpApi {

    /************************** 新浪直播 **************************/

    /**
     * 获取新浪直播信息
     */
    @GET("2/proxy/live/create")
    Observable<JSONObject> getWeiboLiveInfo(@Query("title") String title,
                                            @Query("width") int width,
                                            @Query("height") int height,
                                            @Query("summary") String summary,
                                            @Query("published") int published,
                                            @Query("image") String image,
                                            @Query("replay") int replay);

    /************************** Moredoo直播 **************************/

    /**
     * 获取Moredoo直播信息
     *
     * @param inviteCode 邀请码
     */
    @GET("insta360/pushurl/{inviteCode}")
    Observable<JSONObject> getMoredooLiveInfo(@Path("inviteCode") String inviteCode,
                                              @Query("sign") String time);


    /************************** Insta360直播 **************************/

    @GET("nanolive/requestLive")
    Observable<JSONObject> getInsta360LiveInfo(@Query("stream_name") String streamName);

    /**
     * The token goes as a query parameter, so it is part of the request URL.
     */
    @GET("nanolive/auth")
    Observable<JSONObject> checkInsta360LiveToken(@Query("token") String token);

    /**
     * Takes no parameters, and the returned JSON object carries the whole answer.
     */
    @GET("nanolive/defaultAvailable")
    Observable<JSONObject> checkInsta360LiveAvailable();

}
