package com.melsatra.honor360.analytics;

import android.os.SystemClock;

/**
 * Measures how long it takes from a capture to watching it in the player. The counter is null
 * while no measurement runs.
 */
public class TimerToPlayManager {

    private static TimerToPlayManager instance;

    // uptime in ms when the measured operation ended
    private Long timerCounter;
    private boolean record;

    public static synchronized TimerToPlayManager getInstance() {
        if (instance == null) {
            instance = new TimerToPlayManager();
        }
        return instance;
    }

    public Long getTimerCounter() {
        return timerCounter;
    }

    /**
     * Whether the measured operation was a recording rather than a photo.
     */
    public boolean isRecord() {
        return record;
    }

    /**
     * Seconds since the operation, 0 when none is measured.
     */
    public int getOperationToPlayDuration() {
        return timerCounter == null ? 0 : (int) ((SystemClock.uptimeMillis() - timerCounter) / 1000);
    }
}
