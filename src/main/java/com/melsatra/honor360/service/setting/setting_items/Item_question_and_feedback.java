/*
 * Settings row for questions and feedback. Tapping it records an analytics count and opens
 * QuestionAndHelpActivity through the fragment. It then clears the stored update value for the
 * question_and_help page and posts a RefreshRedDotEvent.
 */
package com.melsatra.honor360.service.setting.setting_items;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.event.RefreshRedDotEvent;
import com.melsatra.honor360.service.meta.WebPageManager;
import com.melsatra.honor360.ui.setting.QuestionAndHelpActivity;
import com.melsatra.honor360.ui.setting.SettingFragment;

import org.greenrobot.eventbus.EventBus;

public class Item_question_and_feedback extends SettingItem {

    /**
     * Gives the row the question_and_feedback id and the TYPE_DEFAULT row type, so it is drawn as
     * a row that opens something.
     */
    public Item_question_and_feedback() {
        id = Ids.question_and_feedback;
        type = TYPE_DEFAULT;
    }

    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getString(R.string.feedback);
    }

    @Override
    public void doAction(SettingFragment settingFragment) {
        ARVAnalytics.count(AirApplication.getInstance(), AnalyticsEvent.SETTING_PAGE_ENTER_F_A_Q_AND_FEED_BACK_PAGE);
        settingFragment.quickStartActivity(QuestionAndHelpActivity.class);
        // The stored update value is removed before the RefreshRedDotEvent is handed to the
        // default EventBus, so it is already gone when the event goes out.
        AppValue.remove("WEBPAGE_UPDATE_question_and_help");
        EventBus.getDefault().post(new RefreshRedDotEvent());
    }

    /**
     * Checks the question_and_help page key, the same name whose WEBPAGE_UPDATE_ value doAction
     * removes. The row's own id name differs, so the page name has to be changed in both places
     * together.
     */
    @Override
    public boolean hasUpdate() {
        return WebPageManager.getInstance().isWebPageHasUpdate("question_and_help");
    }
}
