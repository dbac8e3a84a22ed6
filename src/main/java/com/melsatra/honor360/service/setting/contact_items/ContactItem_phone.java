/*
 * Phone contact row: the constructor shows a fixed number and doAction hands the same literal to
 * ContactUsActivity.makePhoneCall, so both strings must change together.
 */
package com.melsatra.honor360.service.setting.contact_items;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.ui.setting.ContactUsActivity;

public class ContactItem_phone extends ContactItem {

    public ContactItem_phone() {
        id = Ids.phone;
        primaryText = AirApplication.getInstance().getString(R.string.custom_phone);
        valueText = "4000000000";
    }

    @Override
    public void doAction(ContactUsActivity activity) {
        activity.makePhoneCall("4000000000");
    }

}
