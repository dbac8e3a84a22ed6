/*
 * Opens the YouTube upload screen for a video, given either as a file path or as a content URI,
 * and then finishes the calling Activity. When no URI is available, a toast appears instead and
 * the Activity stays open. The path overload first resolves the URI through FileKit; after that
 * both overloads run the same steps.
 */
package com.melsatra.honor360.service.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.melsatra.honor360.R;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.util.FileKit;
import com.google.android.youtube.player.YouTubeIntents;

public class YoutubeManager {
    public static final Logger logger = Logger.getLogger(YoutubeManager.class);

    public static void shareToYoutube(Context context, String path) {
        Uri uri = FileKit.getVideoUri(path, context.getContentResolver());
        logger.i("zxz", "shareToYoutube zzz: ---uri: " + uri );

        // A path with no matching video URI stops here, with a toast and no upload.
        if(uri == null){
            Toast.makeText(context, R.string.share_resource_not_found, Toast.LENGTH_LONG).show();
        }else {
            // Read and write grants go to the app's own package before the intent is built, and
            // the same flags are added to the intent so the upload app can open the URI.
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent intent = YouTubeIntents.createUploadIntent(context, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(intent);
            ((Activity)context).finish();
        }
    }

    /**
     * The same as the path overload, but it takes a URI that is already resolved.
     */
    public static void shareToYoutube(Context context, Uri uri) {
        logger.i("zxz", "shareToYoutube zzz: ---uri: " + uri );

        if(uri == null){
            Toast.makeText(context, R.string.share_resource_not_found, Toast.LENGTH_LONG).show();
        }else {
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent intent = YouTubeIntents.createUploadIntent(context, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(intent);
            ((Activity)context).finish();
        }
    }

}
