package com.melsatra.honor360.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the UI thread after a delay, unless the activity is closing by then.
 */
public class LatencyRun {

    private Activity activity;
    private int delayMillis;

    public LatencyRun(Activity activity, int delayMillis) {
        this.activity = activity;
        this.delayMillis = delayMillis;
    }

    public void start(final Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    runnable.run();
                }
            }
        }, delayMillis);
    }

}
