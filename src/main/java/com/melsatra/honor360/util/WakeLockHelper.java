package com.melsatra.honor360.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on while a capture screen is in front.
 */
public class WakeLockHelper {

    private PowerManager.WakeLock wakeLock;

    public WakeLockHelper(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "honor360:capture");
        // One release undoes any number of acquires.
        wakeLock.setReferenceCounted(false);
    }

    public void acquireWakeLock() {
        wakeLock.acquire();
    }

    public void releaseWakeLock() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

}
