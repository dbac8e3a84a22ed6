/*
 * Email contact row whose shown address and send target are both chosen by Utils.isChinese on the
 * application context, one address for a Chinese locale and another otherwise; tapping it opens a
 * mail composer.
 */
package com.melsatra.honor360.service.setting.contact_items;

import android.content.Intent;
import android.net.Uri;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.ui.setting.ContactUsActivity;
import com.melsatra.honor360.util.Utils;

public class ContactItem_email extends ContactItem {

    public ContactItem_email() {
        id = Ids.email;
        primaryText = AirApplication.getInstance().getString(R.string.custom_mail);
        if (Utils.isChinese(AirApplication.getInstance())) {
            valueText = "support@vendor.example";
        } else {
            valueText = "service@vendor.example";
        }
    }

    @Override
    public void doAction(ContactUsActivity activity) {
        String emailAddr;
        if (Utils.isChinese(AirApplication.getInstance())) {
            emailAddr = "support@vendor.example";
        } else {
            emailAddr = "service@vendor.example";
        }
        Intent intent = new Intent();
        // ACTION_SENDTO with a mailto: URI limits handlers to email apps; if none is installed,
        // startActivity throws ActivityNotFoundException.
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + emailAddr));
        activity.startActivity(intent);
    }

}
