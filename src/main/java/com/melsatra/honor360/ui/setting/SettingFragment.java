/*
 * Runs the settings screen: a list of setting items from SettingConfig through SettingAdapter, a
 * footer with tappable service-agreement and privacy-policy links, and a sign-out button shown
 * only while a user is logged in. Tapping a list row or a footer link passes this fragment to that
 * item's doAction. A tapped row is kept in selectedItem so a later activity result can reach its
 * Facebook callback manager. Event handlers redraw the list on settings, red-dot and Facebook bind
 * events, and unbind events drive a status dialog held in unbindDialog. initViews must run before
 * initData and before any event arrives, because those paths use the adapter.
 */
package com.melsatra.honor360.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.event.FbBindEvent;
import com.melsatra.honor360.event.FbUnbindEvent;
import com.melsatra.honor360.event.RefreshRedDotEvent;
import com.melsatra.honor360.event.RefreshSettingsEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.setting.SettingConfig;
import com.melsatra.honor360.service.setting.setting_items.Item_facebook_binding;
import com.melsatra.honor360.service.setting.setting_items.Item_privacy_policy;
import com.melsatra.honor360.service.setting.setting_items.Item_service_agreement;
import com.melsatra.honor360.service.setting.setting_items.SettingItem;
import com.melsatra.honor360.service.user.LoginUser;
import com.melsatra.honor360.ui.adapter.SettingAdapter;
import com.melsatra.honor360.ui.base.BaseFragment;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.util.UIKit;
import com.melsatra.honor360.widget.dialog.DailogUtils;
import com.melsatra.honor360.widget.dialog.FbUnbindDialog;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@LayoutId(R.layout.fragment_setting)
@RuntimePermissions
public class SettingFragment extends BaseFragment {

    public static final Logger logger = Logger.getLogger(SettingFragment.class);

    @Bind(R.id.titleTextVIew)
    TextView titleTextView;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.bottomText)
    TextView bottomTextView;
    @Bind(R.id.signoutBtn)
    View signoutButton;

    private SettingAdapter adapter;
    /**
     * Set only by list-row taps, not by footer links; onActivityResult reads it to decide whether
     * to forward a result.
     */
    private SettingItem selectedItem;
    /**
     * These two items are created here rather than taken from the list because the footer uses
     * their texts and actions on its own.
     */
    private SettingItem serviceAgreementItem = new Item_service_agreement();
    private SettingItem privacyPolicyItem = new Item_privacy_policy();

    @Override
    protected void parseArguments(Bundle bundle) {
    }

    @Override
    protected void initViews() {
        adapter = new SettingAdapter(getActivity(), SettingConfig.getInstance());
        listView.setAdapter(adapter);
        listView.setFocusable(false);
        // A transparent highlight stops a pressed link from showing a coloured background.
        bottomTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));

        SpannableString serviceString = new SpannableString(serviceAgreementItem.getPrimaryText());

        SpannableString privacyString = new SpannableString(privacyPolicyItem.getPrimaryText());
        MyClickableSpan serviceClickSpan = new MyClickableSpan(serviceAgreementItem);
        MyClickableSpan privacyClickSpan = new MyClickableSpan(privacyPolicyItem);

        // Each span runs from 0 to the full text length, so the whole item text acts as a single
        // link.
        serviceString.setSpan(serviceClickSpan, 0, serviceAgreementItem.getPrimaryText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyString.setSpan(privacyClickSpan, 0, privacyPolicyItem.getPrimaryText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        bottomTextView.setText(getString(R.string.register_agreement) + " ");
        bottomTextView.append(serviceString);
        bottomTextView.append(" " + getString(R.string.register_and) + " ");
        bottomTextView.append(privacyString);
        bottomTextView.append(" ");
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpans; without it
        // the footer links would not respond.
        bottomTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        // Reuses the event handler with a null event; this works because the handler never reads
        // its argument. The call sets the sign-out button's initial visibility.
        onRefreshSettings(null);
    }

    public void resetTitle() {
        String title = getString(R.string.setting);
        titleTextView.setText(title);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The null check makes a resume before initViews has created the adapter do nothing.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a Facebook-binding row has a callback manager to receive the result, and that
        // manager is checked for null before the result is forwarded.
        if(selectedItem instanceof Item_facebook_binding) {
            if(((Item_facebook_binding) selectedItem).getFbCallbackManager() != null) {
                ((Item_facebook_binding) selectedItem).getFbCallbackManager().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = adapter.getItem(position);
        // Rows whose object is not a SettingItem are ignored and leave selectedItem unchanged.
        if (object instanceof SettingItem) {
            selectedItem = (SettingItem) object;
            selectedItem.doAction(this);
        }
    }

    @OnClick(R.id.signoutBtn)
    public void signout(View view) {
        // FbUnbindDialog serves here as a sign-out confirmation, with the sign-out title, an empty
        // description and the problem icon.
        FbUnbindDialog fbUnbindDialog = new FbUnbindDialog();
        fbUnbindDialog.setTitle(AirApplication.getInstance().getString(R.string.exit_login_title));
        fbUnbindDialog.setTvTitleDesc("");
        fbUnbindDialog.setIvIcon(R.mipmap.all_ic_problem);
        fbUnbindDialog.setCommonConfirmDialogListener(new FbUnbindDialog.FbUnbindDialogListener() {
            @Override
            public void onfbUnbindConfirm() {
                //退出登录
                LoginUser.clean();
                // The immediate refresh redraws the list and rechecks the sign-out button's
                // visibility now that the login has been cleared.
                onRefreshSettings(null);
            }

            @Override
            public void onfbUnbindCancel() {
            }
        });
        fbUnbindDialog.show(getFragmentManager());
    }

    @Subscribe
    public void onRefreshSettings(RefreshSettingsEvent event) {
        adapter.notifyDataSetChanged();
        // The button is visible exactly while LoginUser.getInstance() is non-null.
        UIKit.setVisible(signoutButton, LoginUser.getInstance() != null);
    }

    /**
     * References the unbind status dialog currently on screen, so that the next status or the
     * delayed hide can dismiss it; it is null when no dialog is showing.
     */
    private Dialog unbindDialog = null;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFbBindingEvent(FbBindEvent event) {
        Log.i("zxz", "onFbBindingEvent zzz: receive fb bind event");
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFbUnbindingEvent(FbUnbindEvent event) {
        Log.i("zxz", "onFbUnbindingEvent zzz: get unbind event status: " + event.getStatus());
        // Status 0 shows an in-progress dialog. Status 1 or 2 first closes the current dialog,
        // then shows a success or failure dialog and schedules its hiding. Any other status does
        // nothing.
        switch (event.getStatus()) {
            case 0:
                unbindDialog = DailogUtils.showUnbindAlertView(getActivity(), getString(R.string.unbinding), 0);
                break;
            case 1:
                dismissUnbindDialog();
                unbindDialog = DailogUtils.showUnbindAlertView(getActivity(), getString(R.string.unbind_success), 1);
                hideUnbindDialogDelayed();
                break;
            case 2:
                dismissUnbindDialog();
                unbindDialog = DailogUtils.showUnbindAlertView(getActivity(), getString(R.string.unbind_fail), 2);
                hideUnbindDialogDelayed();
                break;
        }
    }

    private void refreshList() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void dismissUnbindDialog() {
        if(unbindDialog != null) {
            unbindDialog.dismiss();
            unbindDialog = null;
        }
    }

    /**
     * Sleeps 500 ms on a new background thread, then closes the dialog and redraws the list on the
     * UI thread.
     */
    private void hideUnbindDialogDelayed() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(500);
                // The activity is read after the sleep because the fragment may have been detached
                // meanwhile; in that case the dialog is left alone.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("zxz", "force zzz: after 3s hide dialog");
                        dismissUnbindDialog();
                        refreshList();
                    }
                });
            }
        }).start();
    }

    @Subscribe
    public void onRefreshRedDot(RefreshRedDotEvent event) {
        // Like onRefreshSettings, this uses the default thread mode and calls the adapter
        // directly, so it relies on initViews having already run.
        adapter.notifyDataSetChanged();
    }

    /*****************************************
     * GPS
     *****************************************/
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void requestGps() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Ignores the request code and grant results, and posts a settings refresh only when fine
        // and coarse location are both held at that moment.
        if (PermissionUtils.hasSelfPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}) &&
                PermissionUtils.hasSelfPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
            EventBus.getDefault().post(new RefreshSettingsEvent());
        }
    }

    /**
     * Footer link span: draws its text dark gray and underlined in place of the default link
     * style, and on tap runs its item's action with this fragment.
     */
    private class MyClickableSpan extends ClickableSpan {
        private SettingItem settingItem;

        public MyClickableSpan(SettingItem settingItem) {
            this.settingItem = settingItem;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#FF4D4D4D"));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            settingItem.doAction(SettingFragment.this);
        }
    }

}
