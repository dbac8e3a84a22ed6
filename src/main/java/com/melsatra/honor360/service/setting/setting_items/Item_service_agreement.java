/*
 * Settings row that opens the service agreement web page. hasUpdate and the launch both use the
 * page key service_agreement, and the fragment overload forwards to the Activity overload.
 */
package com.melsatra.honor360.service.setting.setting_items;

import android.app.Activity;
import android.content.Intent;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.service.meta.WebPageManager;
import com.melsatra.honor360.ui.common.CommonH5Activity;
import com.melsatra.honor360.ui.setting.SettingFragment;

public class Item_service_agreement extends SettingItem {

    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getString(R.string.register_service);
    }

    @Override
    public void doAction(SettingFragment settingFragment) {
        doAction(settingFragment.getActivity());
    }

    @Override
    public boolean hasUpdate() {
        return WebPageManager.getInstance().isWebPageHasUpdate("service_agreement");
    }

    /**
     * Starts CommonH5Activity with the row label as title and the looked-up URL as url. Once the
     * start call returns, it removes WEBPAGE_UPDATE_service_agreement.
     */
    @Override
    public void doAction(Activity activity) {
        String url = WebPageManager.getInstance().getWebPage("service_agreement");
        Intent intent = new Intent(activity, CommonH5Activity.class);
        intent.putExtra("title", getPrimaryText());
        intent.putExtra("url", url);
        activity.startActivity(intent);
        AppValue.remove("WEBPAGE_UPDATE_service_agreement");
    }
}
