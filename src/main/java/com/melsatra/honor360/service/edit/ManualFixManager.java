/*
 * Holds, in one lazily created shared instance, the work being manually fixed and a video play
 * position, so separate screens can pass them through plain getters and setters; nothing here is
 * saved outside memory.
 */
package com.melsatra.honor360.service.edit;

import com.melsatra.honor360.model.local.LocalWork;

public class ManualFixManager {

    private static ManualFixManager instance;
    private LocalWork work;
    private int videoPlayPosition;

    public static ManualFixManager getInstance() {

        if (instance == null) {
            instance = new ManualFixManager();
        }
        return instance;
    }
    public ManualFixManager() {
    }

    public LocalWork getWork() {
        return work;
    }

    public void setWork(LocalWork work) {
        this.work = work;
    }

    public int getVideoPlayPosition() {
        return videoPlayPosition;
    }

    public void setVideoPlayPosition(int videoPlayPosition) {
        this.videoPlayPosition = videoPlayPosition;
    }
}
