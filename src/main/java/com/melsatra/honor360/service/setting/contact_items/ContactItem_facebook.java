/*
 * Contact entry for a Facebook account. The constructor fills the inherited id, localized label
 * and shown account name, and doAction starts a view intent for the account page from the given
 * activity.
 */
package com.melsatra.honor360.service.setting.contact_items;

import android.content.Intent;
import android.net.Uri;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.ui.setting.ContactUsActivity;

public class ContactItem_facebook extends ContactItem {

    public ContactItem_facebook() {
        id = Ids.facebook;
        primaryText = AirApplication.getInstance().getString(R.string.facebook);
        valueText = "Vendor_official";
    }

    @Override
    public void doAction(ContactUsActivity activity) {
        // Opens the page in the Facebook app or the browser.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/Vendor_official")));
    }

}
