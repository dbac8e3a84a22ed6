/*
 * Contact entry for a Weibo account. The constructor fills the inherited id, localized label and
 * shown handle, and doAction starts a view intent for the account page from the given activity.
 */
package com.melsatra.honor360.service.setting.contact_items;

import android.content.Intent;
import android.net.Uri;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.ui.setting.ContactUsActivity;

public class ContactItem_weibo extends ContactItem {

    public ContactItem_weibo() {
        id = Ids.weibo;
        primaryText = AirApplication.getInstance().getString(R.string.weibo);
        valueText = "@Vendor_official";
    }

    @Override
    public void doAction(ContactUsActivity activity) {
        // Opens the account page in the Weibo app or the browser.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://weibo.com/n/Vendor_official")));
    }

}
