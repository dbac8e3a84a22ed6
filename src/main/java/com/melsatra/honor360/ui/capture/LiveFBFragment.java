/*
 * Lets the user link a Facebook account and set up a live broadcast: a title plus a target, which
 * is the timeline with a privacy choice, a page or a group. initViews restores saved settings
 * through initFbAccount, which reads the access token to decide whether the account name and share
 * rows show. The account row starts either login or the unlink dialog, and both flows end by
 * calling initFbAccount again. fbLiveInfo.shareTo is a localized string that picks the adapter
 * showShareOptions puts in the list, and EventBus events change it. getLiveInfo turns the title
 * and the adapter's current selection into its result.
 */
package com.melsatra.honor360.ui.capture;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;

import com.melsatra.honor360.R;
import com.melsatra.honor360.live.LivePlatformManager;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.fb.FbLiveInfo;
import com.melsatra.honor360.model.fb.Group;
import com.melsatra.honor360.model.fb.Groups;
import com.melsatra.honor360.model.fb.Page;
import com.melsatra.honor360.model.fb.Pages;
import com.melsatra.honor360.model.fb.TimeLine;
import com.melsatra.honor360.service.setting.LanguageManager;
import com.melsatra.honor360.ui.adapter.GroupAdapter;
import com.melsatra.honor360.ui.adapter.PageAdapter;
import com.melsatra.honor360.ui.adapter.PrivacyAdapter;
import com.melsatra.honor360.ui.base.BaseFragment;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.util.UIKit;
import com.melsatra.honor360.widget.dialog.DailogUtils;
import com.melsatra.honor360.widget.dialog.UnbindFbFragment;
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

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(R.layout.fragment_fb_live)
public class LiveFBFragment extends BaseFragment {

    @Bind(R.id.ed_fb_title)
    EditText mEdFbTitle;

    @Bind(R.id.tv_fb_account)
    TextView mTvFbAccount;
    @Bind(R.id.tv_fb_share_to)
    TextView mTvFbShareTo;
    @Bind(R.id.tv_text_left)
    TextView mTvTextLeft;
    @Bind(R.id.rl_fb_account)
    RelativeLayout mRlFbAccount;
    @Bind(R.id.rl_fb_share_to)
    RelativeLayout mRlFbShareTo;

    @Bind(R.id.list_fb_extra)
    RecyclerView recyclerView;
    @Bind(R.id.tv_fb_extra)
    TextView mTvExtra;


    /**
     * Recreated on every loginFb call, replacing any earlier instance, with the login callback
     * registered on it there.
     */
    public CallbackManager callbackManager;
    /**
     * 125 when the UI language is Chinese and 250 otherwise, both set in initTitleLength.
     */
    private int maxTitleLength;
    /**
     * Count shown in mTvTextLeft. It is recomputed from the title length on every text change and
     * reset to the maximum by initTitleLength.
     */
    private int remainingTitleLength;

    /**
     * Settings being edited. initFbAccount either restores them from the saved live-start event or
     * builds them with defaults, and their shareTo text decides which adapter showShareOptions
     * builds.
     */
    private FbLiveInfo fbLiveInfo;
    /**
     * Alert last shown by showUnbindAlert. dismissDialog closes it and sets this to null, so a
     * second dismissDialog on the same alert does nothing.
     */
    private Dialog progressDialog;
    /**
     * Adapter last put in recyclerView. getLiveInfo reads the selection from it and tells the kind
     * apart by its class.
     */
    private BGARecyclerViewAdapter shareAdapter;

    @Override
    protected void parseArguments(Bundle arguments) {

    }

    /**
     * The layout manager must be in place before initFbAccount, through showShareOptions, assigns
     * an adapter to the list.
     */
    @Override
    protected void initViews() {
        //设置recycleview
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //按语言设置标题字数上限
        initTitleLength();
        this.initFbAccount();
        mRlFbAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A token that exists and has not expired counts as linked, so the click offers
                // unlinking with an empty account name. A missing or expired token starts login
                // instead.
                if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
                    Logger.getLogger(getClass()).i("onClick zzz: token isExpired:" + AccessToken.getCurrentAccessToken().isExpired());
                    showUnbindDialog("");
                } else {
                    loginFb();
                }
            }
        });
        mRlFbShareTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShareToActivity receives the current shareTo text under the key "shareTo".
                // fbLiveInfo is already set because initFbAccount runs before this listener is
                // attached.
                Intent intent = new Intent(getActivity(), ShareToActivity.class);
                intent.putExtra("shareTo", fbLiveInfo.getShareTo());
                startActivity(intent);
            }
        });

        //EditText监听器
        mEdFbTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.getLogger(getClass()).i("ldh", "");
                // Example: with the 250 limit and a 40-character title, the label shows 210. The
                // value is not clamped, so 130 characters under the 125 limit show -5.
                remainingTitleLength = maxTitleLength - s.length();
                updateTextLeft();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {

    }


    /**
     * Shows the limit at once, so the label is correct before any text is typed.
     */
    private void initTitleLength() {
        if (LanguageManager.getInstance().isCurrentLanguage("中文")) {
            maxTitleLength = 125;
            remainingTitleLength = 125;
        } else {
            maxTitleLength = 250;
            remainingTitleLength = 250;
        }
        updateTextLeft();
    }


    private void updateTextLeft() {
        mTvTextLeft.setText(remainingTitleLength + "");
    }


    /**
     * Confirming starts the asynchronous permission delete and then shows the unbinding alert with
     * type 0. That alert is stored in progressDialog, where the request's callback later dismisses
     * it. Cancelling does nothing.
     */
    private void showUnbindDialog(String account) {
        UnbindFbFragment dialogFragment = UnbindFbFragment.newInstance(10, 10.0F, false, false, false, false);
        dialogFragment.setAccount(account);
        dialogFragment.setOnClickListener(new UnbindFbFragment.OnClickListener() {
            @Override
            public void onSureClick() {
                unbindFb();
                showUnbindAlert(getString(R.string.unbinding), 0);
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialogFragment.show(getActivity().getSupportFragmentManager(), "export");
    }

    //初始化Fb相关库存在的信息
    private void initFbAccount() {
        // Without saved info the defaults are an empty title, the privacy_world text and timeline
        // sharing.
        if (LivePlatformManager.getInstance().getOnLiveStartEvent().getFbLiveInfo() == null) {
            //设置默认值
            fbLiveInfo = new FbLiveInfo("", getString(R.string.privacy_world));
            fbLiveInfo.setShareTo(getString(R.string.share_to_timeline));
        } else {
            fbLiveInfo = LivePlatformManager.getInstance().getOnLiveStartEvent().getFbLiveInfo();
            // shareTo was saved as localized text, maybe under another UI language, so it is set
            // again in the current language from the target the saved info holds.
            fbLiveInfo.setShareTo(getString(fbLiveInfo.getPage() != null ? R.string.share_to_pages
                    : fbLiveInfo.getGroup() != null ? R.string.share_to_groups : R.string.share_to_timeline));
            mEdFbTitle.setText(fbLiveInfo.getTitle());
        }
        //判断token是否有效（存在且未过期）
        if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired() && Profile.getCurrentProfile() == null) {
            //资料加载后显示账号名
            final ProfileTracker mProfileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                    // Stops after the first profile change, so later changes do not rewrite the
                    // label.
                    stopTracking();
                    Logger.getLogger(this.getClass()).i("initFbAccount zzz: fb account:" + Profile.getCurrentProfile().getName());
                    mTvFbAccount.setText(Profile.getCurrentProfile().getName());
                }
            };
            // With a valid token but no profile loaded yet, the share rows show right away and
            // only the account name waits for the profile.
            mProfileTracker.startTracking();
            mTvFbShareTo.setText(fbLiveInfo.getShareTo());
            showShareOptions(true, fbLiveInfo.getShareTo(), null, null);
        } else if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
            Logger.getLogger(this.getClass()).i("initFbAccount zzz: fb account:" + Profile.getCurrentProfile().getName());
            mTvFbAccount.setText(Profile.getCurrentProfile().getName());
            mTvFbShareTo.setText(fbLiveInfo.getShareTo());
            showShareOptions(true, fbLiveInfo.getShareTo(), null, null);
        } else {
            // No valid token: the account shows the unbound text, and the share row, option list
            // and heading are hidden. getLiveInfo later reads that hidden state as not linked.
            mTvFbAccount.setText(getString(R.string.fb_unbind));
            showShareOptions(false, null, null, null);
        }
    }

    //fb授权
    private void loginFb() {
        // Login runs in two rounds through this one callback. Publish permissions are requested
        // first at the end of this method, and onSuccess then asks for the group read permissions.
        // The callback is registered before login starts so the first result has a handler.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Having user_managed_groups, or the user declining it in the
                        // read-permission round, shows that round is done. Only then is the
                        // account view refreshed.
                        if (AccessToken.getCurrentAccessToken().getPermissions().contains("user_managed_groups")
                                || loginResult.getRecentlyDeniedPermissions().contains("user_managed_groups")) {
                            // When no profile exists yet, the account view refreshes only after
                            // the SDK reports one. The tracker stops itself after that first
                            // change.
                            if (Profile.getCurrentProfile() == null) {
                                ProfileTracker mProfileTracker = new ProfileTracker() {
                                    @Override
                                    protected void onCurrentProfileChanged(Profile
                                                                                   oldProfile, Profile currentProfile) {
                                        stopTracking();
                                        initFbAccount();
                                    }
                                };
                                mProfileTracker.startTracking();
                            } else {
                                initFbAccount();
                            }
                        } else {
                            //request the group read permissions
                            List<String> permissions = Arrays.asList("user_managed_groups", "read_custom_friendlists");
                            // This starts the second round. Its result returns to this same
                            // onSuccess, which then takes the refresh branch because
                            // user_managed_groups is now granted or recently denied.
                            LoginManager.getInstance().logInWithReadPermissions(getActivity(), permissions);

                        }
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login changes nothing on screen. Only an error also shows a
                        // toast.
                        Log.i("zzz", "cancel login");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.i("zzz", "error login:" + error.toString());
                        Toast.makeText(getActivity(), getString(R.string.fb_login_tip), Toast.LENGTH_LONG).show();
                    }
                });
        List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions", "publish_pages", "manage_pages");
        LoginManager.getInstance().logInWithPublishPermissions(getActivity(), PUBLISH_PERMISSIONS);
    }

    //解除fb绑定
    private void unbindFb() {
        // A DELETE on /me/permissions asks the Graph API to revoke the app's permissions for the
        // token's user. Local logout and clearing of saved info happen only after the response
        // reports success.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                "/me/permissions",
                null,
                HttpMethod.DELETE,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse graphResponse) {
                        Log.i("zzz", "delete permissions: " + graphResponse.getJSONObject());
                        JSONObject object = graphResponse.getJSONObject();
                        if (object != null) {
                            try {
                                if (object.getBoolean("success")) {
                                    // Logging out first clears the current token, so the
                                    // initFbAccount call below takes the unbound branch and hides
                                    // the share options. The saved event is cleared and saved so
                                    // that a later initFbAccount starts from defaults.
                                    LoginManager.getInstance().logOut();
                                    LivePlatformManager.getInstance().getOnLiveStartEvent().setFbLiveInfo(null);
                                    LivePlatformManager.getInstance().getOnLiveStartEvent().save(getActivity());
                                    //刷新后，账号隐藏
                                    initFbAccount();
                                    // Closes the unbinding alert, shows the success alert with
                                    // type 1 in its place, and closes that one after 3000 ms.
                                    dismissDialog();
                                    showUnbindAlert(getString(R.string.unbind_success), 1);
                                    dismissDialogDelayed();
                                } else {
                                    dismissDialog();
                                    showUnbindAlert(getString(R.string.unbind_fail), 2);
                                    dismissDialogDelayed();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A null JSON body is handled like success being false: a failure
                            // alert with type 2 replaces the unbinding alert and closes after
                            // three seconds.
                            dismissDialog();
                            showUnbindAlert(getString(R.string.unbind_fail), 2);
                            dismissDialogDelayed();
                        }
                    }
                });
        request.executeAsync();
    }

    /**
     * The adapter is chosen by comparing shareTo with the current language's strings, which is why
     * initFbAccount re-localizes shareTo. If nothing matches, the list keeps its previous adapter.
     * shareTo must not be null when isShow is true. Null page or group lists mean the adapter is
     * built only from the selection saved in fbLiveInfo.
     */
    private void showShareOptions(boolean isShow, String shareTo, List<Page> page, List<Group> group) {
        if (isShow) {
            UIKit.setVisible(recyclerView, true);
            UIKit.setVisible(mTvExtra, true);
            UIKit.setVisible(mRlFbShareTo, true);
            if (shareTo.equals(getString(R.string.share_to_timeline))) {
                mTvExtra.setText(getString(R.string.privacy_select));
                shareAdapter = new PrivacyAdapter(getActivity(), recyclerView, fbLiveInfo.getPrivacy());
                recyclerView.setAdapter(shareAdapter);
            } else if (shareTo.equals(getString(R.string.share_to_pages))) {
                mTvExtra.setText(getString(R.string.page_select));
                if (page != null) {
                    shareAdapter = new PageAdapter(getActivity(), recyclerView, page, fbLiveInfo.getPage());
                } else {
                    shareAdapter = new PageAdapter(getActivity(), recyclerView, fbLiveInfo.getPage());
                }
                recyclerView.setAdapter(shareAdapter);
            } else if (shareTo.equals(getString(R.string.share_to_groups))) {
                mTvExtra.setText(getString(R.string.group_select));
                if (group != null) {
                    shareAdapter = new GroupAdapter(getActivity(), recyclerView, group, fbLiveInfo.getGroup());
                } else {
                    shareAdapter = new GroupAdapter(getActivity(), recyclerView, fbLiveInfo.getGroup());
                }
                recyclerView.setAdapter(shareAdapter);
            }

        } else {
            UIKit.setVisible(recyclerView, false);
            UIKit.setVisible(mTvExtra, false);
            UIKit.setVisible(mRlFbShareTo, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //3秒后关闭弹窗
    private void dismissDialogDelayed() {
        // Each call creates a new Timer. After 3000 ms the task calls dismissDialog, which closes
        // whatever alert progressDialog holds then, or does nothing if it was already cleared.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismissDialog();
            }
        }, 3000);
    }

    private void showUnbindAlert(String content, int type) {
        // Overwrites progressDialog without closing the alert it held, so callers dismiss the
        // previous alert first, as unbindFb does.
        progressDialog = DailogUtils.showUnbindAlertView(getActivity(), content, type);
    }

    private void dismissDialog() {
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
        progressDialog = null;
    }

    @Subscribe
    public void onShareToTimeLine(TimeLine timeLine) {
        mTvFbShareTo.setText(getString(R.string.share_to_timeline));
        fbLiveInfo.setShareTo(getString(R.string.share_to_timeline));
        showShareOptions(true, getString(R.string.share_to_timeline), null, null);
    }

    @Subscribe
    public void onShareToPages(Pages pages) {
        Logger.getLogger(getClass()).i("ldh", "pages_init");
        mTvFbShareTo.setText(getString(R.string.share_to_pages));
        fbLiveInfo.setShareTo(getString(R.string.share_to_pages));
        showShareOptions(true, getString(R.string.share_to_pages), pages.getPages(), null);
    }

    @Subscribe
    public void onShareToGroups(Groups groups) {
        Logger.getLogger(getClass()).i("ldh", "groups_init");
        mTvFbShareTo.setText(getString(R.string.share_to_groups));
        fbLiveInfo.setShareTo(getString(R.string.share_to_groups));
        showShareOptions(true, getString(R.string.share_to_groups), null, groups.getGroups());
    }

    public FbLiveInfo getLiveInfo() {
        // The share row is visible only once options were shown for a valid token, so its
        // visibility serves as the linked check here.
        if (mRlFbShareTo.getVisibility() == View.VISIBLE) {
            String inputContent = mEdFbTitle.getText().toString();
            FbLiveInfo info;
            // Builds a new FbLiveInfo from the raw title and the adapter's selection, leaving
            // fbLiveInfo unchanged. For example, with PrivacyAdapter active the result holds the
            // title and the selected privacy id.
            if (shareAdapter instanceof PrivacyAdapter) {
                info = new FbLiveInfo(inputContent, ((PrivacyAdapter) shareAdapter).getPrivacyId());
            } else {
                // Any adapter that is not a privacy or page adapter is read as a GroupAdapter. An
                // empty page or group list returns null, just as an unlinked account does.
                if (shareAdapter instanceof PageAdapter) {
                    if (((PageAdapter) shareAdapter).getData().size() == 0) {
                        return null;
                    } else {
                        info = new FbLiveInfo(inputContent, ((PageAdapter) shareAdapter).getCurrentPage());
                    }
                } else {
                    if (((GroupAdapter) shareAdapter).getData().size() == 0) {
                        return null;
                    } else {
                        info = new FbLiveInfo(inputContent, ((GroupAdapter) shareAdapter).getCurrentGroup());
                    }
                }
            }
            return info;
        } else {
            toast(getString(R.string.fb_unbind));
            return null;
        }
    }
}
