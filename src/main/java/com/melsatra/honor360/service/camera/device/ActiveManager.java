/*
 * One lazily created instance carrying a single active flag, false until setActive is called.
 * Readers and writers share it through getInstance.
 */
package com.melsatra.honor360.service.camera.device;

public class ActiveManager {

    private boolean active;

    private static ActiveManager instance;

    public static ActiveManager getInstance() {
        if (instance == null) {
            instance = new ActiveManager();
        }
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

}
