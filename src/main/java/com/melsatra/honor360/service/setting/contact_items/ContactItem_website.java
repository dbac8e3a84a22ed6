/*
 * Contact entry for the official website. The constructor fills the inherited id, localized label
 * and shown address, and doAction asks Android to open the site with a view intent.
 */
package com.melsatra.honor360.service.setting.contact_items;

import android.content.Intent;
import android.net.Uri;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.ui.setting.ContactUsActivity;

public class ContactItem_website extends ContactItem {

    public ContactItem_website() {
        id = Ids.website;
        primaryText = AirApplication.getInstance().getString(R.string.official_website);
        valueText = "www.vendor.example";
    }

    @Override
    public void doAction(ContactUsActivity activity) {
        // Started from the passed activity, so the page opens on top of it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example")));
    }

}
