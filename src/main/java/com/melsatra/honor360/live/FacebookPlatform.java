/*
 * Creates a Facebook live video through the Graph API and hands the returned stream URL to the
 * LiveListener. check simply calls getUrl. getUrl first fetches the user id through FbUtil when
 * the FbLiveInfo has none, then runs createLiveVideo. createLiveVideo posts to the live_videos
 * edge of a page, a group or the user, checked in that order. On success it stores the live id in
 * the shared FbLiveInfo, saves Facebook as the chosen platform in settings, and calls ready and
 * then livingMsg("success"); pause and overLive do nothing.
 */
package com.melsatra.honor360.live;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.melsatra.honor360.R;
import com.melsatra.honor360.model.fb.FbLiveInfo;
import com.melsatra.honor360.util.FbUtil;
import com.melsatra.honor360.util.SettingsPerf;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPlatform implements LivePlatform {

    private String platformName = "facebook";

    private Context context;
    private LiveListener listener;

    private FbLiveInfo liveInfo;
    private CallbackManager callbackManager;

    public FacebookPlatform(Context context, LiveListener listener, FbLiveInfo liveInfo) {
        this.context = context;
        this.listener = listener;
        this.liveInfo = liveInfo;
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public String getName() {
        return "Facebook";
    }

    @Override
    public void getUrl() {
        // The id is fetched asynchronously, and createLiveVideo runs in the callback only after
        // setUserId. The page token and the user-owned path both need that id.
        if (TextUtils.isEmpty(liveInfo.getUserId())) {
            FbUtil.getUserId(new FbUtil.FbIdListener() {
                @Override
                public void onGetId(String id) {
                    liveInfo.setUserId(id);
                    createLiveVideo();
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    // On failure the id stays empty, so the next getUrl fetches it again; the
                    // listener gets only the generic network error text.
                    listener.onError(context.getString(R.string.network_error));
                }
            });
        } else {
            createLiveVideo();
        }
    }

    @Override
    public boolean check() {
        getUrl();
        return true;
    }

    @Override
    public void pause() {

    }

    @Override
    public void overLive() {

    }

    private void createLiveVideo() {
        Bundle params = new Bundle();
        // A null or empty title falls back to the default live title resource.
        if (TextUtils.isEmpty(liveInfo.getTitle())) {
            params.putString("description", context.getString(R.string.live_title));
        } else {
            params.putString("description", liveInfo.getTitle());
        }
        // With an empty privacy value, no privacy parameter is sent at all.
        if (!TextUtils.isEmpty(liveInfo.getPrivacy())) {
            JSONObject privacyJson = new JSONObject();
            try {
                if (liveInfo.getPrivacy().equals("2")) {
                    privacyJson.put("value", "SELF");
                } else if (liveInfo.getPrivacy().equals("1")) {
                    privacyJson.put("value", "ALL_FRIENDS");
                } else if (liveInfo.getPrivacy().equals("0")) {
                    privacyJson.put("value", "EVERYONE");
                } else {
                    // Any value other than "0", "1" or "2" is passed through as the allow list.
                    // For example, "12345" becomes {"value":"CUSTOM","allow":"12345"}.
                    privacyJson.put("value", "CUSTOM");
                    privacyJson.put("allow", liveInfo.getPrivacy());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The Graph parameter takes the privacy object as a JSON string, not as a nested
            // bundle.
            params.putString("privacy", privacyJson.toString());
        }
        params.putBoolean("save_vod", true);
        String ownerId;
        AccessToken mAccessToken;
        // A page owner posts with the page's own access token, wrapped with the app id and user
        // id. Group and user owners use the logged-in user's current token.
        if (liveInfo.getPage() != null) {
            ownerId = liveInfo.getPage().getId();
            mAccessToken = new AccessToken(liveInfo.getPage().getAccessToken(), context.getString(R.string.facebook_app_id), liveInfo.getUserId(), null, null, null, null, null);
        } else if (liveInfo.getGroup() != null) {
            ownerId = liveInfo.getGroup().getId();
            mAccessToken = AccessToken.getCurrentAccessToken();
        } else {
            ownerId = liveInfo.getUserId();
            mAccessToken = AccessToken.getCurrentAccessToken();
        }
        GraphRequest request = new GraphRequest(
                mAccessToken,
                "/" + ownerId + "/live_videos",
                params,
                HttpMethod.POST,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        Log.i("result", response.toString());
                        // A response with no error but without stream_url triggers no listener
                        // call.
                        if (response.getError() == null) {
                            if (response.getJSONObject().has("stream_url")) {
                                try {
                                    String url = response.getJSONObject().getString("stream_url");
                                    String liveId = response.getJSONObject().getString("id");
                                    liveInfo.setLiveId(liveId);
                                    // Saving PLATFORM_FACEBOOK lets LiveManager's constructor
                                    // restore this choice next time.
                                    SettingsPerf.setLivePlatform(context, LiveManager.PLATFORM_FACEBOOK);
                                    SettingsPerf.setIsLivePlatformSet(context, true);
                                    // The listener always receives ready before the "success"
                                    // status message.
                                    listener.ready(url);
                                    listener.livingMsg("success");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    listener.onError(context.getString(R.string.network_error));
                                }
                            }
                        } else {
                            // The Graph API's own error message is passed to the listener
                            // unchanged.
                            listener.onError(response.getError().getErrorMessage());
                        }
                    }
                });
        request.executeAsync();
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

}
