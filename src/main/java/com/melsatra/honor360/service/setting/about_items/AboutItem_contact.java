/*
 * About-page row that opens ContactUsActivity when tapped; it keeps the inherited actionable flag
 * and sets no value text.
 */
package com.melsatra.honor360.service.setting.about_items;

import android.content.Intent;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.ui.setting.AboutActivity;
import com.melsatra.honor360.ui.setting.ContactUsActivity;

public class AboutItem_contact extends AboutItem {

    public AboutItem_contact() {

        id = Ids.contact;
    }

    @Override
    public String getPrimaryText() {

        return AirApplication.getInstance().getString(R.string.contact);
    }

    @Override
    public void doAction(AboutActivity about) {
        // The intent is built on the about activity itself, so the contact page starts on top of
        // it in the same task.
        Intent intent = new Intent(about, ContactUsActivity.class);
        about.startActivity(intent);
    }
}
