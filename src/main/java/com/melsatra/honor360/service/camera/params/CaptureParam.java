package com.melsatra.honor360.service.camera.params;

import com.melsatra.honor360.camera.AirCamera;

/**
 * Base for one capture setting; T is the value type formatValue accepts.
 */
public abstract class CaptureParam<T> {

    /**
     * Static ids
     */
    public interface Ids {
        /**
         * Ids must stay unique: CameraParamProvider.getParamById returns the first match.
         */
        int latency = 1;
        int exposure = 2;
        int white_balance = 3;
        int night_mode = 4;
        int hdr = 5;
        int dr = 6;
        int level = 7;
        int resolution = 8;
        int bitrate = 9;
    }

    /**
     * Get param id.
     */
    public abstract Integer getId();

    /**
     * Get param name.
     */
    public abstract String getName();

    /**
     * Get param icon id.
     */
    public Integer getIcon() {
        return null;
    }

    /**
     * Get camera.
     */
    protected AirCamera getCamera() {
        // Subclasses that read live values null-check this result.
        return AirCamera.getInstance();
    }

    /**
     * Get param title.
     */
    public String getTitle() {
        return null;
    }

    /**
     * Get param display value.
     */
    public abstract String getDisplayValue();

    /**
     * Format param value.
     */
    public String formatValue(T value) {
        return null;
    }

}
