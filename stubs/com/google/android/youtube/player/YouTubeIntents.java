// Stand-in for the YouTube Android Player API's YouTubeIntents: an upload is a share intent to the YouTube app.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class YouTubeIntents {

    public static Intent createUploadIntent(Context context, Uri videoUri) {
        return new Intent(Intent.ACTION_SEND).setType("video/*").setPackage("com.google.android.youtube")
                .putExtra(Intent.EXTRA_STREAM, videoUri);
    }
}
