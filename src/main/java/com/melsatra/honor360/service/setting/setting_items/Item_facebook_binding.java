/*
 * Backs the settings row that links or unlinks a Facebook account through the Facebook SDK. A tap
 * with no valid access token starts a login that asks for publish_actions, with callbacks
 * registered on the CallbackManager returned by getFbCallbackManager. A tap with a valid token
 * opens an unbind dialog. Confirming it sends a Graph API request that deletes the app's
 * permissions, and logs out when the reply reports success. Progress goes out as FbBindEvent and
 * FbUnbindEvent on the EventBus, and the userName field is shared by the value text, the dialog
 * and these callbacks.
 */
package com.melsatra.honor360.service.setting.setting_items;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.event.FbBindEvent;
import com.melsatra.honor360.event.FbUnbindEvent;
import com.melsatra.honor360.ui.setting.SettingFragment;
import com.melsatra.honor360.widget.dialog.FbUnbindDialog;
import com.melsatra.honor360.widget.toast.InstaToast;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class Item_facebook_binding extends SettingItem {

    /**
     * Holds the last known profile name, or null when there is no valid token; getValueText,
     * initFbAccount and the revoke callback write it, and the unbind dialog reads it.
     */
    private String userName;
    /**
     * A new CallbackManager is created on every login attempt; the field stays null until the
     * first tap that starts a login.
     */
    private CallbackManager callbackManager;

    public Item_facebook_binding() {
        id = 2;
        valueActive = false;
        type = 1;
        // The account state is read at construction, after each login and when drawn.
        initFbAccount();
    }

    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getString(R.string.fb_bind);
    }

    @Override
    public String getValueText() {

        // Read from the SDK when drawn, as a login on another screen changes it. Not through
        // initFbAccount: its FbBindEvent refreshes the list, which calls this again.
        AccessToken token = AccessToken.getCurrentAccessToken();
        // A name is taken only when a token exists, is not expired and a profile is loaded; in
        // every other case userName becomes null.
        userName = token != null && !token.isExpired() && Profile.getCurrentProfile() != null ? Profile.getCurrentProfile().getName() : null;
        String name = userName;

        // Names longer than six characters are cut to their first five plus three dots, so a
        // nine-letter name shows five letters and "...", while a six-letter name stays whole.
        if(name!=null && name.length()>6){
            name = name.substring(0, 5) + "...";
        }

        // A null name means there is no valid token, or the profile has not arrived yet.
        if(name==null){
            name = AirApplication.getInstance().getString(R.string.fb_unbind);
        }

        return name;
    }

    @Override
    public void doAction(SettingFragment fgt) {

        // An expired token counts as unbound, so the tap starts a fresh login instead of opening
        // the unbind dialog.
        if(AccessToken.getCurrentAccessToken()==null || AccessToken.getCurrentAccessToken().isExpired()){

            startFbLogin(fgt.getActivity());

        }else{

            showUnbindDialog(fgt);
        }
    }

    private void showUnbindDialog(SettingFragment fgt) {
        FbUnbindDialog dialog = new FbUnbindDialog();
        dialog.setTitle(AirApplication.getInstance().getString(R.string.cancel_authorization));
        // The name last read by getValueText is padded with a space on each side and put into the
        // format string.
        dialog.setTvTitleDesc(String.format(AirApplication.getInstance().getString(R.string.cancel_authorization_desc), " " + userName + " ") );
        dialog.setIvIcon(R.mipmap.all_ic_problem);
        dialog.setCommonConfirmDialogListener(new FbUnbindDialog.FbUnbindDialogListener() {
            @Override
            public void onfbUnbindConfirm() {
                Log.i("zxz", "onfbUnbindConfirm zzz: start unbind");
                // FbUnbindEvent(0) is posted right away, before the asynchronous revoke replies;
                // the outcome comes later as 1 on success or 2 on failure.
                revokePermissions();
				EventBus.getDefault().post(new FbUnbindEvent(0));
            }

            @Override
            public void onfbUnbindCancel() {

            }
        });
        dialog.show(fgt.getActivity().getSupportFragmentManager());
    }


    private void initFbAccount() {

        // There are three cases. A valid token with no loaded profile waits for one through a
        // ProfileTracker. A valid token with a profile reads the name at once. Anything else
        // clears the name. Each case posts FbBindEvent, the first only after the profile arrives.
        if(AccessToken.getCurrentAccessToken()!=null && !AccessToken.getCurrentAccessToken().isExpired() && Profile.getCurrentProfile()==null){
            new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                    // Tracking stops at the first profile change, so this tracker reports only
                    // once.
                    stopTracking();
                    Log.i("zxz", "initFbAccount zzz: fb account:" + Profile.getCurrentProfile().getName());
                    userName = Profile.getCurrentProfile().getName();
					EventBus.getDefault().post(new FbBindEvent());

                }
            }.startTracking();
        }else if(AccessToken.getCurrentAccessToken()!=null && !AccessToken.getCurrentAccessToken().isExpired()){
            Log.i("zxz", "initFbAccount zzz: fb account:" + Profile.getCurrentProfile().getName());
            userName = Profile.getCurrentProfile().getName();
			EventBus.getDefault().post(new FbBindEvent());

        }else{
            userName = null;
			EventBus.getDefault().post(new FbBindEvent());
        }

    }
    
    private void startFbLogin(Context context){

        // Each login attempt gets its own CallbackManager, and getFbCallbackManager returns the
        // newest one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // On success the account state is read again, which posts FbBindEvent so that the
                // row can be redrawn.
                initFbAccount();
            }

            @Override
            public void onCancel() {
                Log.i("zzz", "cancel login");
            }

            @Override
            public void onError(FacebookException error) {
                Log.i("zzz", "error login:" + error.toString());
                // The toast goes on whatever activity is topmost when the error arrives, not
                // necessarily the settings screen.
                InstaToast.makeText(AirApplication.getInstance().getActivityStack().getTopActivity(), AirApplication.getInstance().getString(R.string.fb_login_tip), 3).show();
            }
        });
        List<String> permissions = Collections.singletonList("publish_actions");
        // The cast requires the fragment's host to be an Activity; only the publish_actions
        // permission is requested.
        LoginManager.getInstance().logInWithPublishPermissions((Activity)context, permissions);
    }

    public CallbackManager getFbCallbackManager() {
        return callbackManager;
    }

    //解绑fb账户
    private void revokePermissions() {

        // A DELETE on /me/permissions with the current token asks the Graph API to revoke the
        // permissions the app holds for this user.
        GraphRequest graphRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions", null, HttpMethod.DELETE, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                Log.i("zzz", "delete permissions: " + response.getJSONObject());
                JSONObject json = response.getJSONObject();
                // A null reply body, as on a request error, is reported as failure 2, and so is a
                // body whose success field is false.
                if(json != null){
                    try {
                        boolean result = json.getBoolean("success");

                        // Only on success is the SDK session logged out and userName set to the
                        // unbound label before 1 is posted.
                        if(result){
                            //do unbind
                            LoginManager.getInstance().logOut();
                            userName = AirApplication.getInstance().getString(R.string.fb_unbind);
                            EventBus.getDefault().post(new FbUnbindEvent(1));
                        }else{
                            //error
                            EventBus.getDefault().post(new FbUnbindEvent(2));
                        }

                    } catch (JSONException e) {
                        // A body without a readable boolean success field posts no outcome event.
                        e.printStackTrace();
                    }
                }else{
                    //error
                    EventBus.getDefault().post(new FbUnbindEvent(2));
                }
            }
        });

        // The request runs asynchronously, and its callback handles the reply.
        graphRequest.executeAsync();
    }
}
