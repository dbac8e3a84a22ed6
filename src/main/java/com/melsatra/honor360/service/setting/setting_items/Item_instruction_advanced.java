/*
 * Settings row that opens the advanced tutorial web page, with a red dot shown while that page has
 * an update. The page address and the update check both use the key instruction_advanced, and the
 * same key ends the WEBPAGE_UPDATE_ entry that is cleared on tap.
 */
package com.melsatra.honor360.service.setting.setting_items;

import android.app.Activity;
import android.content.Intent;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.event.RefreshRedDotEvent;
import com.melsatra.honor360.service.meta.WebPageManager;
import com.melsatra.honor360.ui.common.WebPageActivity;
import com.melsatra.honor360.ui.setting.SettingFragment;

import org.greenrobot.eventbus.EventBus;

public class Item_instruction_advanced extends SettingItem {

    public Item_instruction_advanced() {
        id = 51;
        type = 1;
    }

    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getString(R.string.course_play);
    }

    @Override
    public void doAction(SettingFragment fgt) {
        String url = WebPageManager.getInstance().getWebPage("instruction_advanced");
        // The analytics event is counted before the page starts, on every tap.
        ARVAnalytics.count(AirApplication.getInstance(), AnalyticsEvent.SETTING_PAGE_ENTER_ADVANCED_TUTORIAL_PAGE);

        Activity act = fgt.getActivity();
        Intent intent = new Intent(act, WebPageActivity.class);
        // The row's own label is reused as the title of the web page screen.
        intent.putExtra("title", getPrimaryText());
        intent.putExtra("url", url);
        act.startActivity(intent);

        // The update flag is cleared only after the page has been started, and RefreshRedDotEvent
        // then lets listeners redraw the dot without it.
        AppValue.remove("WEBPAGE_UPDATE_instruction_advanced");
        EventBus.getDefault().post(new RefreshRedDotEvent());
    }

    @Override
    public boolean hasUpdate() {
        return WebPageManager.getInstance().isWebPageHasUpdate("instruction_advanced");
    }
}
