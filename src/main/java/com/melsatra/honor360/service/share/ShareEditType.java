/*
 * Lists the four ways a work can be prepared for sharing, two for photos and two for videos, each
 * with a title, description and tip that are read from string resources on every call.
 */
package com.melsatra.honor360.service.share;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;

public enum ShareEditType {

    PanoImage(R.string.panorama, R.string.panorama_share, R.string.share_roate),
    LittleStarImage(R.string.little_star_cut, R.string.little_star_photo, R.string.multi_point_operation),
    PanoVideo(R.string.panorama_video, R.string.export_normal_video, R.string.multi_point_operation),
    WideAngleVideo(R.string.wide_angle_video, R.string.export_wide_angle_video, R.string.multi_point_operation);

    private Integer titleResId;
    private Integer descriptionResId;
    private Integer tipResId;

    ShareEditType(Integer titleResId, Integer descriptionResId, Integer tipResId) {
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.tipResId = tipResId;
    }

    public String getTitle() {
        return AirApplication.getInstance().getString(titleResId);
    }

    public String getDescription() {
        return AirApplication.getInstance().getString(descriptionResId);
    }

    public String getTip() {
        return AirApplication.getInstance().getString(tipResId);
    }

    public boolean isPanoType() {
        // Only the 360 forms count; LittleStarImage and WideAngleVideo are flat outputs, and
        // ShareEditor treats them differently when it picks extras.
        return this == PanoImage || this == PanoVideo;
    }
}
