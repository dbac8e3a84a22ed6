/*
 * Maps numeric API error codes to localized messages from the app's string resources, with a fixed
 * English text as the fallback. Several codes share one message through fall-through cases.
 */
package com.melsatra.honor360.api.error;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;

/**
 * Maps API error codes to localized messages.
 */
public class ErrorMsg {

    public static String get(int errorCode) {
        String errorMsg;
        switch (errorCode) {
            // Codes 1000, 1005 and 2000 all fall through to the same account-exists message.
            case 1000:
            case 1005:
            case 2000:
                errorMsg = getStringResource(R.string.account_exist);
                break;
            case 1001:
                errorMsg = getStringResource(R.string.account_not_exist);
                break;
            case 1002:
            case 2001:
                errorMsg = getStringResource(R.string.account_pwd_error);
                break;
            case 1004:
                errorMsg = getStringResource(R.string.verify_code_invalid);
                break;
            // Any unlisted code, such as 1003, gets the literal "Api Error" rather than a resource
            // string.
            default:
                errorMsg = "Api Error";
                break;

        }
        return errorMsg;
    }

    private static String getStringResource(int resId) {
        // Reads through the application singleton, so that instance must exist before any lookup.
        return AirApplication.getInstance().getResources().getString(resId);
    }

}
