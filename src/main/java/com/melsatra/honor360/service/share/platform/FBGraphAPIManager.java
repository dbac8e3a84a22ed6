/*
 * Drives Facebook sharing: it logs the user in with publish rights, makes sure the friend-list
 * read permission is also granted, and uploads photos or videos through the Graph API. Results go
 * out as EventBus events: FbLoginEvent for login, FbUploadProgressEvent for progress, and
 * UploadPhotoFbEvent for the outcome of either upload. setPrivacy and setDescription must be
 * called before an upload, because the request bundles read the privacy and description fields
 * they fill. The hosting activity has to forward its onActivityResult calls, or the login
 * callbacks registered in fbLogin never run. cancelGraphRequest stops whichever upload tasks have
 * been started.
 */
package com.melsatra.honor360.service.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.util.Log;

import com.melsatra.honor360.event.FbLoginEvent;
import com.melsatra.honor360.event.FbUploadProgressEvent;
import com.melsatra.honor360.event.UploadPhotoFbEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.share.ShareAccessibility;
import com.melsatra.insta360.arutils.metadata.ARMetadataRetriever;
import com.melsatra.insta360.arutils.source.SourceFactory;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook graph api manager.
 */
public class FBGraphAPIManager {

    /**
     * Key names for the privacy JSON sent with uploads; setPrivacy writes the value and allow
     * keys.
     */
    private static final String valueKey = "value";
    private static final String allowKey = "allow";
    private static final String denyKey = "deny";
    private static final String descriptionKey = "description";

    Logger logger = Logger.getLogger(FBGraphAPIManager.class);

    /**
     * Created anew on each fbLogin call and null until then, so onActivityResult drops any result
     * that arrives before a login has started.
     */
    private CallbackManager callbackManager;
    /**
     * Handles of the last started photo and video uploads, kept so cancelGraphRequest can stop
     * them; they are reassigned only when a new upload starts.
     */
    private GraphRequestAsyncTask photoUploadTask;
    private GraphRequestAsyncTask videoUploadTask;
    /**
     * Privacy JSON built by setPrivacy and text from setDescription; both are read when an upload
     * bundle is built.
     */
    private JSONObject privacy;
    private String description;

    private Activity activity;

    public FBGraphAPIManager(Activity activity) {
        this.activity = activity;
    }

    // Login
    public void fbLogin() {
        // Each call registers a new manager and callback; login results reach them only through
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(
                callbackManager, new FacebookCallback<LoginResult>() {
                    // Runs for the publish login and again after the friend-list read request
                    // started by checkFriendListPermission, so a granted read request ends in that
                    // method's success branch.
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        logger.i("zxz", "login success");

                        // Wait for the profile to be loaded if it is not available yet.
                        if (Profile.getCurrentProfile() == null) {
                            // The tracker stops itself on the first profile change, so the
                            // permission check runs once per login.
                            ProfileTracker profileTracker = new ProfileTracker() {
                                @Override
                                protected void onCurrentProfileChanged(
                                        Profile oldProfile,
                                        Profile currentProfile) {
                                    this.stopTracking();
                                    Profile.setCurrentProfile(currentProfile);
                                    logger.i("zzz", "profile 2: " + Profile.getCurrentProfile().getName());
                                    checkFriendListPermission();
                                }
                            };
                            profileTracker.startTracking();
                        } else {
                            logger.i("zzz", "profile 1: " + Profile.getCurrentProfile().getName());
                            checkFriendListPermission();
                        }

                    }

                    // Cancel posts code 2 and error posts code 1; code 0, posted by
                    // checkFriendListPermission, means success.
                    @Override
                    public void onCancel() {
                        logger.i("zzz", "cancel fbLogin");
                        EventBus.getDefault().post(new FbLoginEvent(2));
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        logger.i("zzz", "error fbLogin:" + exception.toString());
                        EventBus.getDefault().post(new FbLoginEvent(1));
                    }
                });
        // A fresh login is needed when there is no token, the token has expired or no profile is
        // loaded; otherwise the existing session goes straight to the permission check.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || accessToken.isExpired() || Profile.getCurrentProfile()==null) {

            logger.i("zxz", "zzz no token fbLogin");
            LoginManager.getInstance().logInWithPublishPermissions(
                    activity,
                    Collections.singletonList("publish_actions"));
        } else {
            logger.i("zxz", "zzz has token" + AccessToken.getCurrentAccessToken().toString());
            checkFriendListPermission();
        }
    }


    /**
     * Posts success only once read_custom_friendlists is granted; otherwise it starts a
     * read-permission login whose result returns to the callback registered in fbLogin, which
     * calls this method again.
     */
    private void checkFriendListPermission() {


        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (!(accessToken.getPermissions().contains("read_custom_friendlists"))) {

            logger.i("zxz", "not has permission" + ": read_custom_friendlists");
            //要求フレンドリスト読み取りへの権限をリクエストします
            LoginManager.getInstance().logInWithReadPermissions(
                    activity,
                    Collections.singletonList("read_custom_friendlists"));

        } else {

            logger.i("zxz", "has permission" + ": read_custom_friendlists" + " & actionPublish send success msg");
            //readFriendListがある場合successにします
            EventBus.getDefault().post(new FbLoginEvent(0));
        }
    }

    private void onProfileReceived(Profile profile) {
        Profile.setCurrentProfile(profile);
        logger.i("zzz", "profile: " + Profile.getCurrentProfile().getName());
        profile.getName();

        EventBus.getDefault().post(new FbLoginEvent(0));


    }

    /**
     * Facebook 上传照片
     */
    public void uploadPhotoToFb(final String contentPath, final boolean isSpherical) {

        // A new thread builds the bundle, which reads the whole file into memory, before the
        // request is sent with executeAsync.
        new Thread(new Runnable() {
            @Override
            public void run() {




                Bundle postParamsBundle;
                if (isSpherical == true) {


                    postParamsBundle = buildSphericalPhotoBundle(contentPath);

                } else {

                    postParamsBundle = buildPlainPhotoBundle(contentPath);
                }

                // A null bundle means the file could not be opened, so failure is reported without
                // sending a request.
                if (postParamsBundle == null) {
                    EventBus.getDefault().post(new UploadPhotoFbEvent(false));
                    return;
                }

                // POSTs to /me/photos with the current token; the callback receives progress
                // updates and then one completion.
                photoUploadTask = new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        "/me/photos",
                        postParamsBundle,
                        HttpMethod.POST,
                        new GraphRequest.OnProgressCallback() {
                            @Override
                            public void onCompleted(GraphResponse graphResponse) {

                                logger.i("zxz", "photo onCompleted");
                                FacebookRequestError error = graphResponse.getError();
                                // Success is reported only when there is no error and the response
                                // has a raw body; both other paths fall through to the failure
                                // event below.
                                if (error != null) {
                                    Log.i("zxz"
                                            , "photo onCompleted "
                                                    + "Failed to publish"
                                            , error.getException());
                                } else {
                                    if (graphResponse.getRawResponse() != null) {
                                        logger.i("zxz", "photo  onCompleted onCompleted upload success");
                                        String fb_id = graphResponse.getJSONObject().optString("id");
                                        EventBus.getDefault().post(new UploadPhotoFbEvent(true));
                                        return;
                                    } else {
                                        Log.i("zxz"
                                                , "photo onCompleted "
                                                        + "The response GraphObject has null value. "
                                                        + "Response="
                                                        + graphResponse.toString()
                                                , null
                                        );
                                    }
                                }

                                EventBus.getDefault().post(new UploadPhotoFbEvent(false));

                            }

                            @Override
                            public void onProgress(long current, long max) {
                                onUploadProgress(current, max);
                            }
                        })
                        .executeAsync();
            }
        }).start();

    }

    /**
     * Facebook 上传视频
     */
    public void uploadVideoToFb(String contentPath, final boolean isSpherical) {

        File f = new File(contentPath);

        // setVideo opens the file read-only and stores the descriptor and file name that
        // buildVideoBundle reads; for a missing file both become null.
        setVideo(f);

        if (videoDescriptor == null) {
            // Posted on a later main-loop turn, like the Graph callback, so the caller's progress UI
            // that a retry sets after this call does not cover the failure.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new UploadPhotoFbEvent(false));
                }
            });
            return;
        }

        // The bundle carries the open descriptor keyed by the file name, along with the title,
        // description, privacy and optional spherical flag.
        Bundle videoBundle = buildVideoBundle(isSpherical);


        logger.i("zxz", "uploadVideoToFb bundle: " + videoBundle.toString());

        // Unlike the photo path, this request is built and started on the calling thread.
        videoUploadTask = new GraphRequest(

                AccessToken.getCurrentAccessToken(),
                "/me/videos",
                videoBundle,
                HttpMethod.POST,
                new GraphRequest.OnProgressCallback() {
                    @Override
                    public void onProgress(long current, long max) {

                        onUploadProgress(current, max);
                    }

                    @Override
                    public void onCompleted(GraphResponse graphResponse) {

                        logger.i("zxz", "video onCompleted");
                        FacebookRequestError error = graphResponse.getError();
                        // Same outcome rules as the photo callback: only an error-free response
                        // with a raw body posts success.
                        if (error != null) {
                            Log.i("zxz"
                                    , "video  onCompleted "
                                            + "Failed to publish"
                                    , error.getException());
                        } else {
                            if (graphResponse.getRawResponse() != null) {
                                logger.i("zxz", "video onCompleted upload success");

                                String fb_id = graphResponse.getJSONObject().optString("id");
                                EventBus.getDefault().post(new UploadPhotoFbEvent(true));
                                return;
                            } else {
                                Log.i("zxz"
                                        , "video onCompleted "
                                                + "The response GraphObject has null value. "
                                                + "Response="
                                                + graphResponse.toString()
                                        , null);
                            }
                        }
                        EventBus.getDefault().post(new UploadPhotoFbEvent(false));

                    }
                })


                .executeAsync();

    }


    /**
     * Facebook 上传进度
     */
    private void onUploadProgress(long current, long max) {
        // Maps the byte ratio into the range 20 to 100: current 50 of max 100 gives (int)(0.5 ×
        // 0.8 × 100) + 20 = 60, and a finished upload gives 100.
        logger.i("zxz", " onProgress: current--" + current + "--max--" + max);
        // Upload covers 80% of the progress, on top of the first 20%
        int cur = (int) ((float) current / max * 0.8 * 100.0) + 20;
        logger.i("zxz", " onProgress: current:" + cur);
        EventBus.getDefault().post(new FbUploadProgressEvent(cur));
    }

    /**
     * Read-only descriptor for the file chosen by setVideo; null when opening failed.
     */
    private ParcelFileDescriptor videoDescriptor;

    /**
     * Any exception while filling the bundle is logged, and the entries added up to that point are
     * still returned.
     */
    private Bundle buildVideoBundle(boolean isSpherical) {
        Bundle ret = new Bundle();
        try {

            if (isSpherical == true) {

                ret.putBoolean("spherical", true);
            }


            ret.putString("title", videoTitle);

            // The description's default-charset bytes are decoded as UTF-8; on Android, whose
            // default charset is UTF-8, the text comes out unchanged.
            ret.putString("description", new String(description.getBytes(), "UTF-8"));

            ret.putString("privacy", privacy.toString());
            // Without an open descriptor the bundle carries no file entry.
            if (videoDescriptor != null) {
                ret.putParcelable(videoTitle, videoDescriptor);
            }
        } catch (Exception e) {
            logger.i("zxz", "getVideoBundle exception");
        }
        return ret;
    }

    /**
     * Name of the file opened by setVideo, used both as the title and as the bundle key for the
     * file.
     */
    private String videoTitle;

    /**
     * Opens the file for the next video upload; on FileNotFoundException both the descriptor and
     * the title are reset to null, which uploadVideoToFb treats as failure.
     */
    public void setVideo(File video) {
        try {
            videoDescriptor = ParcelFileDescriptor.open(video,
                    ParcelFileDescriptor.MODE_READ_ONLY);
            videoTitle = video.getName();

        } catch (FileNotFoundException e) {
            videoDescriptor = null;
            videoTitle = null;
            logger.i("zxz", "setVideo exception: " + e.toString());
        }
    }

    /**
     * Marks the photo as a 360 panorama and describes it with equirectangular metadata whose
     * cropped area is the whole image: the same width and height, with a top-left offset of zero.
     */
    private Bundle buildSphericalPhotoBundle(String path) {
        Bundle params = new Bundle();
        params.putBoolean("allow_spherical_photo", true);

        JSONObject myJsonObject = new JSONObject();

        try {
            myJsonObject.put("ProjectionType", "equirectangular");

            // Width and height come from the metadata retriever for the file's source type, and
            // each is looked up with its own call.
            int fullWidth = ARMetadataRetriever.getInstance()
                    .getARMetadata(path, SourceFactory.createFromPath(path).getType()).getWidth();

            int fullHeight = ARMetadataRetriever.getInstance().getARMetadata(path, SourceFactory.createFromPath(path).getType()).getHeight();

            myJsonObject.put("CroppedAreaImageWidthPixels", fullWidth);

            myJsonObject.put("CroppedAreaImageHeightPixels", fullHeight);

            myJsonObject.put("FullPanoWidthPixels", fullWidth);

            myJsonObject.put("FullPanoHeightPixels", fullHeight);

            myJsonObject.put("CroppedAreaLeftPixels", 0);

            myJsonObject.put("CroppedAreaTopPixels", 0);

            myJsonObject.put("InitialViewVerticalFOVDegrees", 95);

            myJsonObject.put("InitialHorizontalFOVDegrees", 100);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        Log.i("zxz", "uploadPhotoToFb: myJsonObject:" + myJsonObject);
        params.putString("spherical_metadata", myJsonObject.toString());

        // privacy and description must be set beforehand, because both are dereferenced here.
        params.putString("privacy", privacy.toString());

        logger.i("zxz", "privacy policy: " + privacy.toString());

        try {
            params.putString("caption", new String(description.getBytes(), "UTF-8"));
            logger.i("zxz", "caption: " + new String(description.getBytes(), "UTF-8").toString());

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }

        // The file is read last; a null result makes the whole bundle null, which the caller
        // reports as an upload failure.
        byte[] data = readSource(path);
        if (data == null) {
            return null;
        }
        logger.i("zxz", "graph api content: " + data.length);
        params.putByteArray("source", data);
        return params;
    }

    /**
     * Same as the spherical bundle without the panorama flag and metadata.
     */
    private Bundle buildPlainPhotoBundle(String path) {
        Bundle params = new Bundle();

        params.putString("privacy", privacy.toString());

        logger.i("zxz", "privacy policy: " + privacy.toString());

        try {
            params.putString("caption", new String(description.getBytes(), "UTF-8"));
            logger.i("zxz", "caption: " + new String(description.getBytes(), "UTF-8").toString());

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }

        byte[] data = readSource(path);
        if (data == null) {
            return null;
        }
        logger.i("zxz", "graph api content: " + data.length);
        params.putByteArray("source", data);

        return params;

    }

    /**
     * Reads the whole file into memory in 1024-byte chunks; null when it can't be opened.
     */
    private static byte[] readSource(String path) {
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new java.io.FileInputStream(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        byte[] temp = new byte[1024];
        int size = 0;
        // If a read fails partway, the bytes read so far are still returned; once opened, the
        // stream is closed in every case.
        try {
            while ((size = in.read(temp)) != -1) {
                out.write(temp, 0, size);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        byte[] data = out.toByteArray();
        return data;
    }

    /**
     * Names sent as the privacy value; setPrivacy picks among them by index.
     */
    public enum PrivacySettings {
        EVERYONE,
        ALL_FRIENDS,
        FRIENDS_OF_FRIENDS,
        SELF,
        CUSTOM;
    }

    /**
     * Replaces the privacy JSON. Types 0, 1 and 2 map to EVERYONE, ALL_FRIENDS and SELF. Any other
     * type gives CUSTOM with allow set to the chosen friend list's id; for example, 3 gives value
     * CUSTOM plus allow with that id. accessibility is read only in that last case.
     */
    public void setPrivacy(int settingType, ShareAccessibility accessibility) {
        privacy = new JSONObject();
        try {

            switch (settingType) {
                case 0:
                    privacy.put(valueKey, PrivacySettings.EVERYONE.name());
                    break;
                case 1:
                    privacy.put(valueKey, PrivacySettings.ALL_FRIENDS.name());
                    break;
                case 2:
                    privacy.put(valueKey, PrivacySettings.SELF.name());
                    break;
                default:
                    privacy.put(valueKey, PrivacySettings.CUSTOM.name());
                    privacy.put(allowKey, accessibility.getFriendList().getId());
                    break;
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }


    }

    /**
     * Used as the photo caption and the video description; it must be set before an upload.
     */
    public void setDescription(String text) {

        this.description = text;
    }

    /**
     * Must be called from the hosting activity's onActivityResult so that login results reach the
     * registered callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Cancels whichever upload tasks have been started, interrupting them if they are running.
     */
    public void cancelGraphRequest() {
        if (photoUploadTask != null) {
            photoUploadTask.cancel(true);
        }
        if (videoUploadTask != null) {
            videoUploadTask.cancel(true);
        }
    }

    /**
     * Opens the Facebook app if it can be launched; otherwise it opens the Facebook website
     * through a view intent.
     */
    public static void openFbAPP(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("com.facebook.katana");
        // A null launch intent means the package is not installed or has no launcher entry.
        if (intent == null) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("http://facebook.com/");
            intent.setData(content_url);
        }
        context.startActivity(intent);
    }

}
