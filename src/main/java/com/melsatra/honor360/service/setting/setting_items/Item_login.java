/*
 * Settings row that changes with the sign-in state. With no LoginUser instance it is a type 1 row
 * with a login prompt and description that opens SigninActivity. With a user it becomes type 0,
 * shows the account and has no subtext. Each method calls LoginUser.getInstance afresh, so the row
 * follows the state at draw time.
 */
package com.melsatra.honor360.service.setting.setting_items;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.service.user.LoginUser;
import com.melsatra.honor360.ui.account.SigninActivity;
import com.melsatra.honor360.ui.setting.SettingFragment;

public class Item_login extends SettingItem {

    public Item_login() {
        // No type is set here, because getType works it out from the login state.
        id = 0;
    }

    @Override
    public String getPrimaryText() {
        LoginUser loginUser = LoginUser.getInstance();

        if(loginUser==null){
            return AirApplication.getInstance().getString(R.string.tv_login);
        }else{
            return loginUser.getAccount();
        }
    }

    @Override
    public String getSubText() {
        LoginUser loginUser = LoginUser.getInstance();

        if(loginUser==null){
            return AirApplication.getInstance().getString(R.string.login_des);
        }else{
            return null;
        }
    }

    @Override
    public int getType() {
        LoginUser loginUser = LoginUser.getInstance();

        if(loginUser==null){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public void doAction(SettingFragment fgt) {
        LoginUser loginUser = LoginUser.getInstance();

        // A tap while signed in does nothing; when signed out, the analytics event is counted
        // before the sign-in screen opens.
        if(loginUser==null){
            ARVAnalytics.count(fgt.getActivity(), AnalyticsEvent.USER_ENTER_LOGIN_PAGE_BY_CLICK_LOGIN);
            fgt.quickStartActivity(SigninActivity.class);
        }
    }
}
