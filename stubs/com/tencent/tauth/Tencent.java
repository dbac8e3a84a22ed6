// Stand-in for the QQ SDK's Tencent: hands a local image to QQ as a share intent and reports its result.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class Tencent {
    private static final int REQUEST_SHARE = 10103;
    // The listener waits here until the host hands the activity result back.
    private static IUiListener pendingListener;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, "com.tencent.mobileqq", listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, "com.qzone", listener);
    }

    private void share(Activity activity, Bundle params, String packageName, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(packageName)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.getString("imageLocalUrl"))));
        try {
            activity.startActivityForResult(intent, REQUEST_SHARE);
            pendingListener = listener;
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ can't be reached", e.getMessage()));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_SHARE || pendingListener == null) {
            return false;
        }
        IUiListener target = listener != null ? listener : pendingListener;
        pendingListener = null;
        if (resultCode == Activity.RESULT_OK) {
            // onComplete gets null here, whereas the QQ SDK passes a JSON response object.
            target.onComplete(null);
        } else {
            target.onCancel();
        }
        return true;
    }
}
