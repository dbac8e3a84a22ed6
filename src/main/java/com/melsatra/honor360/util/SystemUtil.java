/*
 * Opens the shop page, whose address comes from a string resource, with a view intent that the
 * browser handles.
 */
package com.melsatra.honor360.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melsatra.honor360.R;

public class SystemUtil {

    /**
     * Opens the camera's shop page in the browser.
     */
    public static void openPurchaseLink(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.url_purchase)));
        // startActivity throws ActivityNotFoundException when no installed app can open the link.
        activity.startActivity(intent);
    }

}
