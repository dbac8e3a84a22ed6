/*
 * Wraps the share endpoints: creating posts and albums, liking and unliking, toggling the selected
 * flag, ownership checks, downloads, deletion and paging through a user's shares. Request bodies
 * are built here as JSONObjects. newShare supplies the fields that posts and albums have in
 * common, and share() supplies the id/type pair that names an existing share. createPost,
 * createAlbum, deleteUserShare and listUserSharePage pass the token to ShareHttpApi as a separate
 * argument. Every call goes through RetrofitFactory.request, so results arrive on the main thread
 * and error codes become InstaApiError.
 */
package com.melsatra.honor360.api.packapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.CreateAlbumResultData;
import com.melsatra.honor360.api.apiresult.share.CreatePostResultData;
import com.melsatra.honor360.api.apiresult.share.DeleteUserShareResult;
import com.melsatra.honor360.api.apiresult.share.DownloadResultData;
import com.melsatra.honor360.api.apiresult.share.IsMyShareResultData;
import com.melsatra.honor360.api.apiresult.share.ListUserSharePageResultData;
import com.melsatra.honor360.api.apiresult.share.ShareDigResultData;
import com.melsatra.honor360.api.apiresult.share.ShareSelectedResultData;
import com.melsatra.honor360.api.httpapi.ShareHttpApi;
import com.melsatra.honor360.api.support.RetrofitFactory;
import com.melsatra.honor360.model.BaseShare;
import com.melsatra.honor360.model.ShareAlbum;
import com.melsatra.honor360.model.SharePost;
import com.melsatra.honor360.model.UserShare;
import com.melsatra.honor360.service.user.LoginUser;

import rx.Observable;

public class ShareApi {

    private static ShareHttpApi api() {
        return RetrofitFactory.create(ShareHttpApi.class);
    }

    /**
     * The id/type pair that select, isMyShare and download use to name a share.
     */
    private static JSONObject share(String id, String type) {
        JSONObject body = new JSONObject();
        body.put("id", id);
        body.put("type", type);
        return body;
    }

    /**
     * JSON.toJSON turns the gps bean into a JSON tree whose keys are its property names.
     */
    private static JSONObject newShare(BaseShare share) {
        JSONObject body = new JSONObject();
        body.put("title", share.title);
        body.put("select", share.select);
        body.put("gps", JSON.toJSON(share.gps));
        return body;
    }

    public static Observable<CreatePostResultData> createPost(SharePost post, String token) {
        JSONObject body = newShare(post);
        // A post carries one work under "work", while an album carries a list under "works".
        body.put("work", JSON.toJSON(post.work));
        return RetrofitFactory.request(api().createPost(body, token), CreatePostResultData.class);
    }

    public static Observable<CreateAlbumResultData> createAlbum(ShareAlbum album, String token) {
        JSONObject body = newShare(album);
        body.put("bgm", album.bgm);
        // JSON.toJSON turns the works collection into a JSONArray, while bgm is put into the body
        // unchanged.
        body.put("works", JSON.toJSON(album.works));
        return RetrofitFactory.request(api().createAlbum(body, token), CreateAlbumResultData.class);
    }

    /**
     * @param recommend whether the like comes from the daily recommends
     */
    public static Observable<ShareDigResultData> dig(String shareId, boolean recommend) {
        JSONObject body = new JSONObject();
        body.put("share_id", shareId);
        body.put("recommend", recommend);
        return RetrofitFactory.request(api().dig(body), ShareDigResultData.class);
    }

    /**
     * Undoing a like needs only the share id, and its reply has the same type as a like.
     */
    public static Observable<ShareDigResultData> cancelDig(String shareId) {
        JSONObject body = new JSONObject();
        body.put("share_id", shareId);
        return RetrofitFactory.request(api().cancelDig(body), ShareDigResultData.class);
    }

    /**
     * Asks for the opposite of the share's present flag.
     */
    public static Observable<ShareSelectedResultData> select(UserShare userShare) {
        JSONObject body = share(userShare.getId(), userShare.getType());
        // Sends the flipped flag: a select_flag of 0 sends 1, and any other value, including 1,
        // sends 0.
        body.put("select_flag", userShare.getSelect_flag() == 0 ? 1 : 0);
        return RetrofitFactory.request(api().select(body), ShareSelectedResultData.class);
    }

    /**
     * This call sends no token header, so the signed-in user's token goes in the body.
     */
    public static Observable<IsMyShareResultData> isMyShare(BaseShare share) {
        JSONObject body = share(share.id, share.getType());
        LoginUser user = LoginUser.getInstance();
        // When no user is signed in, the token is null instead of the call throwing.
        body.put("token", user == null ? null : user.getUserToken());
        return RetrofitFactory.request(api().isMyShare(body), IsMyShareResultData.class);
    }

    public static Observable<DownloadResultData> download(BaseShare share) {
        return RetrofitFactory.request(api().download(share(share.id, share.getType())), DownloadResultData.class);
    }

    /**
     * Deletion names the share by its id alone, without the type that share() adds.
     */
    public static Observable<DeleteUserShareResult> deleteUserShare(String id, String token) {
        JSONObject body = new JSONObject();
        body.put("id", id);
        return RetrofitFactory.request(api().deleteUserShare(body, token), DeleteUserShareResult.class);
    }

    /**
     * @param lastCreateTime create time of the last share already loaded; null for the first page
     */
    public static Observable<ListUserSharePageResultData> listUserSharePage(int limit, String lastCreateTime, String token) {
        JSONObject body = new JSONObject();
        body.put("limit", limit);
        body.put("last_create_time", lastCreateTime);
        return RetrofitFactory.request(api().listUserSharePage(body, token), ListUserSharePageResultData.class);
    }

}
