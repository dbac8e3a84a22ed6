/*
 * A process-wide holder for one OnLiveStartEvent; YoutubePlatform updates and saves that event
 * after binding a stream. getInstance creates the singleton lazily. getLocal loads the stored
 * event and always installs it on the singleton, even when called on another instance. It must run
 * before a YouTube stream is bound.
 */
package com.melsatra.honor360.live;

import android.content.Context;

import com.melsatra.honor360.event.OnLiveStartEvent;

public class LivePlatformManager {

    private static LivePlatformManager instance;
    private OnLiveStartEvent onLiveStartEvent;

    public LivePlatformManager() {

    }

    public static LivePlatformManager getInstance() {
        if (instance == null) {
            instance = new LivePlatformManager();
        }
        return instance;
    }

    public OnLiveStartEvent getOnLiveStartEvent() {
        return onLiveStartEvent;
    }

    public void setOnLiveStartEvent(OnLiveStartEvent onLiveStartEvent) {
        this.onLiveStartEvent = onLiveStartEvent;
    }

    public void getLocal(Context context) {

        getInstance().setOnLiveStartEvent(OnLiveStartEvent.getLocal(context));

    }
}
