/*
 * Wraps Facebook Graph API reads made with the current access token: the user's id, owned pages,
 * groups, comments and reactions on an object, and friend lists. Each method builds a
 * GraphRequest, starts it with executeAsync and returns at once. The callback parses the
 * response's data array into model objects and reports through a listener interface that has one
 * success method and one error method. The pages and groups overloads that take no user id first
 * resolve it from the cached Profile or through getUserId, which chains a second request. Comments
 * and reactions page through results with Cursors read from the response's paging section.
 */
package com.melsatra.honor360.util;

import android.util.Log;

import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.fb.Comment;
import com.melsatra.honor360.model.fb.Cursors;
import com.melsatra.honor360.model.fb.FriendList;
import com.melsatra.honor360.model.fb.Group;
import com.melsatra.honor360.model.fb.Page;
import com.melsatra.honor360.model.fb.Reaction;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FbUtil {

    /**
     * 获取用户id时的回调
     */
    public interface FbIdListener {
        /**
         * Receives the id string from the /me response.
         */
        void onGetId(String id);

        /**
         * Gets the Graph error's exception, or a JSONException from reading the id.
         */
        void onError(Exception executor);
    }

    /**
     * 获取用户Page时的回调
     */
    public interface FbPageListener {
        /**
         * Called once with the full list, which is empty when the data array is empty.
         */
        void onGetPage(List<Page> data);

        /**
         * Gets the Graph error's exception, a JSONException from parsing, or a failure from the
         * user id lookup that precedes the request.
         */
        void onError(Exception executor);
    }

    /**
     * 获取用户Group时的回调
     */
    public interface FbGroupListener {
        void onGetGroup(List<Group> data);

        /**
         * As with the page listener, this also receives failures of the preceding user id lookup.
         */
        void onError(Exception executor);
    }

    /**
     * 获取用户Comment信息时的回调
     */
    public interface FbCommentListener {
        /**
         * cursors is null unless the response carries paging.cursors. Passing it back to
         * getComments sends its after value.
         */
        void onGetCommentSuccess(List<Comment> comments, Cursors cursors);

        void onGetCommentError(Exception error);
    }

    /**
     * 获取用户Reaction信息时的回调
     */
    public interface FbReactionListener {
        /**
         * cursors is null unless the response has paging.cursors. Passing it back to getReactions
         * sends its before value.
         */
        void onGetReactionSuccess(List<Reaction> reactions, Cursors cursors);

        void onGetReactionError(Exception error);
    }

    /**
     * Callback for getFriendsList: it gets the parsed lists on success, or the Graph error's
     * exception or a JSONException otherwise.
     */
    public interface FbFriendListListener{
        void onGetFriendListsSuccess(List<FriendList> friendLists);
        void onGetFriendListsError(Exception error);
    }

    /**
     * 获取用户id
     *
     * @param listener
     */
    public static void getUserId(final FbIdListener listener) {
        // Uses the token cached by the Facebook SDK, and the request asks only for the id and name
        // fields.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        GraphRequest request = new GraphRequest(
                accessToken,
                "/me?fields=id,name",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (null == response.getError()) {
                            // A successful response without an id field calls neither listener
                            // method.
                            if (response.getJSONObject().has("id")) {
                                try {
                                    String id = response.getJSONObject().getString("id");
                                    listener.onGetId(id);
                                } catch (JSONException e) {
                                    listener.onError(e);
                                }
                            }
                        } else {
                            listener.onError(response.getError().getException());
                        }
                    }
                }
        );
        request.executeAsync();
    }

    /**
     * 获取用户拥有的主页
     *
     * @param userId
     * @param listener
     */
    public static void getPages(final FbPageListener listener, final String userId) {
        // userId goes straight into the path, giving /{userId}/accounts, and the list comes from
        // the response's data array.
        GraphRequest graphRequest = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + userId + "/accounts",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response.getError() == null) {
                            List<Page> pages = new ArrayList<Page>();
                            // The response holds each page's access token, so only its arrival is logged.
                            Logger.getLogger(this.getClass()).i("ldh", "getPages response");
                            // Parsing needs a top-level data array. Without one, a JSONException
                            // goes to onError.
                            try {
                                JSONObject object = response.getJSONObject();
                                JSONArray array = object.getJSONArray("data");
                                // Example: a data array of three account objects yields three Page
                                // objects in response order.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject pageObj = array.getJSONObject(i);
                                    Page page = new Page(pageObj);
                                    // Each page records the userId it was requested for.
                                    page.setUserId(userId);
                                    pages.add(page);
                                }
                                // The listener gets the list only after every entry parses. One
                                // malformed entry sends onError instead, and none of the pages are
                                // delivered.
                                listener.onGetPage(pages);
                            } catch (JSONException e) {
                                listener.onError(e);
                            }
                        } else {
                            listener.onError(response.getError().getException());
                        }
                    }
                }
        );
        graphRequest.executeAsync();
    }

    /**
     * 获取当前登录的用户拥有的主页
     *
     * @param listener
     */
    public static void getPages(final FbPageListener listener) {
        // A cached profile supplies the id without a network call. Otherwise getUserId runs first
        // and the pages request starts from its callback, so two requests complete before the
        // listener hears back.
        if (Profile.getCurrentProfile() != null) {
            getPages(listener, Profile.getCurrentProfile().getId());
            return;
        }
        // No Profile is cached, so the id comes from a /me request.
        getUserId(new FbIdListener() {
            @Override
            public void onGetId(String id) {
                getPages(listener, id);
            }

            @Override
            public void onError(Exception executor) {
                // Failures of the id lookup reach the page listener as its own errors.
                listener.onError(executor);
                executor.printStackTrace();
            }
        });
    }

    /**
     * 获取用户拥有或加入的组
     *
     * @param userId
     * @param listener
     */
    public static void getGroups(final FbGroupListener listener, final String userId) {
        // Follows the same flow as getPages(listener, userId), against /{userId}/groups, with each
        // Group recording userId.
        GraphRequest graphRequest = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + userId + "/groups",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response.getError() == null) {
                            List<Group> groups = new ArrayList<Group>();
                            Logger.getLogger(this.getClass()).i("ldh", response.toString());
                            try {
                                JSONObject object = response.getJSONObject();
                                JSONArray array = object.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject groupObj = array.getJSONObject(i);
                                    Group group = new Group(groupObj);
                                    group.setUserId(userId);
                                    groups.add(group);
                                }
                                // The list is delivered only if every entry parses. A
                                // JSONException replaces the whole list with onError.
                                listener.onGetGroup(groups);
                            } catch (JSONException e) {
                                listener.onError(e);
                            }
                        } else {
                            listener.onError(response.getError().getException());
                        }
                    }
                }
        );
        graphRequest.executeAsync();
    }

    /**
     * 获取用户拥有或加入的组
     *
     * @param listener
     */
    public static void getGroups(final FbGroupListener listener) {
        // Resolves the user id the same way getPages(listener) does, then requests the groups.
        if (Profile.getCurrentProfile() != null) {
            getGroups(listener, Profile.getCurrentProfile().getId());
            return;
        }
        getUserId(new FbIdListener() {
            @Override
            public void onGetId(String id) {
                getGroups(listener, id);
            }

            @Override
            public void onError(Exception executor) {
                listener.onError(executor);
                executor.printStackTrace();
            }
        });
    }

    /**
     * 获取某个对象的评论
     *
     * @param listener
     */
    public static void getComments(final FbCommentListener listener, String objectId, int limit, Cursors cursors) {
        Log.i("cyn-test", "getComments");
        // Only the after value of the given cursors is sent. Example: objectId "42", limit 10 and
        // cursors with after "X" give /42/comments?limit=10&after=X. With null cursors, the after
        // parameter is left empty.
        String after = cursors != null ? cursors.getAfter() : "";
        GraphRequest graphRequest = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/"  + objectId + "/comments?limit=" + limit + "&after=" + after,
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // Stays null unless the response has a paging section with a cursors
                        // object.
                        Cursors afterCursor = null;
                        List<Comment> commentList = new ArrayList<Comment>();
                        if (response.getError() == null) {
                            try {
                                // A body without a data array throws here and reports
                                // onGetCommentError.
                                JSONArray dataArray = response.getJSONObject().getJSONArray("data");
                                Logger.getLogger(this.getClass()).i("cyn-test", "comments" + response.getJSONObject());
                                // An empty data array is not an error: the listener still gets
                                // success with an empty list.
                                if(null != dataArray && dataArray.length() > 0) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        Comment comment = new Comment();
                                        JSONObject comentObj = dataArray.getJSONObject(i);
                                        // Every comment must have created_time, message, id and a
                                        // from object with id and name. A missing key throws
                                        // JSONException, which drops the whole page and reports
                                        // onGetCommentError.
                                        comment.setCreatedTime(comentObj.getString("created_time"));
                                        comment.setMessage(comentObj.getString("message"));
                                        comment.setMessageId(comentObj.getString("id"));
                                        JSONObject jsonObject = comentObj.getJSONObject("from");
                                        comment.setUserId(jsonObject.getString("id"));
                                        comment.setUserName(jsonObject.getString("name"));

                                        commentList.add(comment);
                                    }
                                }
                                // Both before and after are read. Once a cursors object exists,
                                // both must be present, or the page is reported as an error.
                                if(response.getJSONObject().has("paging")) {
                                    JSONObject paging = response.getJSONObject().getJSONObject("paging");
                                    if(paging.has("cursors")) {
                                        JSONObject cursors = paging.getJSONObject("cursors");
                                        afterCursor = new Cursors();
                                        afterCursor.setBefore(cursors.getString("before"));
                                        afterCursor.setAfter(cursors.getString("after"));
                                    }
                                    listener.onGetCommentSuccess(commentList, afterCursor);
                                } else {
                                    listener.onGetCommentSuccess(commentList, null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onGetCommentError(e);
                            }
                        } else {
                            listener.onGetCommentError(response.getError().getException());
                        }
                    }
                }
        );
        graphRequest.executeAsync();
    }

    /**
     * 获取某个对象的Reaction信息
     */
    public static void getReactions(final FbReactionListener listener, String objectId, int limit, Cursors cursors) {
        Log.i("cyn-test", "getReactions");
        // Unlike getComments, this sends the before value of the given cursors. Example: objectId
        // "42", limit 5 and cursors with before "Y" give /42/reactions?limit=5&before=Y.
        String before = cursors != null ? cursors.getBefore() : "";
        GraphRequest graphRequest = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + objectId + "/reactions?limit=" + limit + "&before=" + before,
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // Despite its name, it holds both cursor values, like afterCursor in
                        // getComments.
                        Cursors beforeCursor = null;
                        List<Reaction> reactionList = new ArrayList<Reaction>();
                        if (response.getError() == null) {
                            try {
                                JSONArray dataArray = response.getJSONObject().getJSONArray("data");
                                Logger.getLogger(this.getClass()).i("cyn-test", "reactions" + response.getJSONObject());
                                // An empty data array still reports success with an empty list.
                                if(null != dataArray && dataArray.length() > 0) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        Reaction reaction = new Reaction();
                                        JSONObject reactionObj = dataArray.getJSONObject(i);
                                        // Each reaction needs id, name and type. A missing key
                                        // fails the whole page through onGetReactionError.
                                        reaction.setId(reactionObj.getString("id"));
                                        reaction.setName(reactionObj.getString("name"));
                                        reaction.setType(reactionObj.getString("type"));

                                        reactionList.add(reaction);
                                    }
                                }
                                // Paging works as in getComments: a cursors object needs both
                                // before and after, and a response with no paging gives null
                                // cursors.
                                if(response.getJSONObject().has("paging")) {
                                    JSONObject paging = response.getJSONObject().getJSONObject("paging");
                                    if(paging.has("cursors")) {
                                        JSONObject cursors = paging.getJSONObject("cursors");
                                        beforeCursor = new Cursors();
                                        beforeCursor.setBefore(cursors.getString("before"));
                                        beforeCursor.setAfter(cursors.getString("after"));
                                    }
                                    listener.onGetReactionSuccess(reactionList, beforeCursor);
                                } else {
                                    listener.onGetReactionSuccess(reactionList, null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onGetReactionError(e);
                            }
                        } else {
                            listener.onGetReactionError(response.getError().getException());
                        }
                    }
                }
        );
        graphRequest.executeAsync();
    }

    /**
     * 获取好友列表
     * @param listener
     * @param objectId
     */
    public static void getFriendsList(final FbFriendListListener listener, String objectId) {
        // Asks only for the name field, yet each entry still needs both id and name, which become
        // a FriendList.
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + objectId + "/friendlists?fields=name",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(
                            GraphResponse response) {
                        if (response.getError() == null) {
                            Logger.getLogger(this.getClass()).i("ldh", response.getJSONObject().toString());
                            try {
                                JSONObject object = response.getJSONObject();
                                JSONArray data = object.getJSONArray("data");
                                // The list is built inside the try, so a parse failure reports
                                // onGetFriendListsError without any partial list.
                                List<FriendList> friendLists = new ArrayList<>();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    // Example: an entry {"id":"7","name":"Close friends"} becomes
                                    // FriendList("7", "Close friends").
                                    friendLists.add(new FriendList(jsonObject.getString("id"), jsonObject.getString("name")));
                                }
                                listener.onGetFriendListsSuccess(friendLists);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onGetFriendListsError(e);
                            }
                        } else {
                            listener.onGetFriendListsError(response.getError().getException());
                        }
                    }
                });

        request.executeAsync();
    }

}
