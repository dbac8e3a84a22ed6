// Stand-in for the Twitter kit's TweetComposer: hands the tweet to the Twitter app as a share intent.
package com.twitter.sdk.android.tweetcomposer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.net.URL;

public class TweetComposer {

    public static class Builder {
        private final Context context;
        private String text;
        private URL url;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        // Shows the composer: without the Twitter app nothing can be composed.
        public void d() {
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.twitter.android")
                    .putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (image != null) {
                intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, image);
            } else {
                intent.setType("text/plain");
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Without the Twitter app the tweet is only logged and dropped here, while the
                // Twitter kit's composer falls back to the web tweet page.
                Log.w("TweetComposer", "Twitter app not installed");
            }
        }
    }
}
