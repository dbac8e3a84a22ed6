/*
 * Retrofit endpoints for user shares: download, dig and cancelDig, the selected flag, ownership
 * checks, deletion, paged listing, and creating posts and albums. The first five take only a JSON
 * body. The last four also need the user's X-User-Token header.
 */
package com.melsatra.honor360.api.httpapi;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.support.InstaApiResult;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface ShareHttpApi {

    @POST("share/v1/userShare/download")
    Observable<InstaApiResult> download(@Body JSONObject body);

    /**
     * Neither dig nor cancelDig sends a token header, so only the body goes to the server.
     */
    @POST("share/v1/interaction/dig")
    Observable<InstaApiResult> dig(@Body JSONObject body);

    @POST("share/v1/interaction/cancelDig")
    Observable<InstaApiResult> cancelDig(@Body JSONObject body);

    @POST("share/v1/userShare/setShareSelectedFlag")
    Observable<InstaApiResult> select(@Body JSONObject body);

    /**
     * Sends no token header, so the server sees only the body when deciding whether the share is
     * the caller's.
     */
    @POST("share/v1/userShare/isMyShare")
    Observable<InstaApiResult> isMyShare(@Body JSONObject body);

    /**
     * From here on every call needs the token header in addition to the body.
     */
    @POST("share/v1/userShare/deleteUserShare")
    Observable<InstaApiResult> deleteUserShare(@Body JSONObject body,
                                               @Header("X-User-Token") String token);

    @POST("share/v1/userShare/listPage")
    Observable<InstaApiResult> listUserSharePage(@Body JSONObject body,
                                                 @Header("X-User-Token") String token);

    @POST("share/v1/post/createPost")
    Observable<InstaApiResult> createPost(@Body JSONObject body,
                                          @Header("X-User-Token") String token);

    @POST("share/v1/album/createAlbum")
    Observable<InstaApiResult> createAlbum(@Body JSONObject body,
                                           @Header("X-User-Token") String token);

}
