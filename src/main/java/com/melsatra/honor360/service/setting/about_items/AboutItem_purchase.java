/*
 * About-page row that, when tapped, counts a buy-page analytics event and then opens the purchase
 * link through SystemUtil with the about activity.
 */
package com.melsatra.honor360.service.setting.about_items;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.ui.setting.AboutActivity;
import com.melsatra.honor360.util.SystemUtil;

public class AboutItem_purchase extends AboutItem {

    public AboutItem_purchase() {

        id = Ids.purchase;
    }

    @Override
    public String getPrimaryText() {

        return AirApplication.getInstance().getString(R.string.buy);
    }

    @Override
    public void doAction(AboutActivity about) {

        // The event is recorded before the link is opened, so every tap is counted.
        ARVAnalytics.count(AirApplication.getInstance(), AnalyticsEvent.SETTING_PAGE_ENTER_BUY_AIR_PAGE);
        SystemUtil.openPurchaseLink(about);
    }
}
