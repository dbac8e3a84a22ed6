/*
 * WeChat contact row showing a fixed account name; doAction does not use that text but starts
 * ContactWechatActivity, with the passed ContactUsActivity as the Context for the explicit intent.
 */
package com.melsatra.honor360.service.setting.contact_items;

import android.content.Intent;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.ui.setting.ContactUsActivity;
import com.melsatra.honor360.ui.setting.ContactWechatActivity;

public class ContactItem_wechat extends ContactItem {

    public ContactItem_wechat() {
        id = Ids.phone;
        primaryText = AirApplication.getInstance().getString(R.string.official_weixin);
        valueText = "Vendor_official";
    }

    @Override
    public void doAction(ContactUsActivity activity) {
        activity.startActivity(new Intent(activity, ContactWechatActivity.class));
    }

}
