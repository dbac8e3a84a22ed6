/*
 * Settings row for posting. It chooses by whether LoginUser has an instance: signed-out users go
 * to SigninActivity and signed-in users go to UserShareActivity.
 */
package com.melsatra.honor360.service.setting.setting_items;

import android.app.Activity;
import android.content.Intent;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.service.user.LoginUser;
import com.melsatra.honor360.ui.account.SigninActivity;
import com.melsatra.honor360.ui.account.UserShareActivity;
import com.melsatra.honor360.ui.setting.SettingFragment;

public class Item_user_share extends SettingItem{

    public Item_user_share() {
        this.id = Ids.user_share;
        this.type = TYPE_DEFAULT;
    }

    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getString(R.string.post);
    }

    @Override
    public void doAction(SettingFragment settingFragment) {
        Activity activity = settingFragment.getActivity();
        Intent intent;
        // A null LoginUser instance counts as signed out. Only this path records the analytics
        // event for reaching the login page from publishing.
        if (LoginUser.getInstance() == null) {
            ARVAnalytics.count(settingFragment.getActivity(), AnalyticsEvent.USER_ENTER_LOGIN_PAGE_BY_PUBLISHED);
            intent = new Intent(settingFragment.getContext(), SigninActivity.class);
        }else{
            intent = new Intent(settingFragment.getContext(), UserShareActivity.class);
        }
        // Both intents are built from the fragment's context, and whichever was chosen is started
        // from the fragment's activity after the branch.
        activity.startActivity(intent);
    }
}
