package com.melsatra.honor360.model;

import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.insta360.arutils.utils.ExtraDataOperator;

/**
 * Describes one photo or video for upload: type, duration, storage, size, device, GPS, description
 * and md5. buildForUpload fills these from a LocalWork, the current AirCamera's serial, and the
 * identifier, md5 and storage that the caller passes in.
 */
public class Work {

    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_VIDEO = "video";

    private static String[] types = new String[]{
            TYPE_PHOTO, TYPE_VIDEO
    };

    /**
     * 作品类型
     */
    public String type;
    /**
     * 视频时长
     */
    public int duration = 0;

    public String identifier;
    public String storage;
    public long size;
    public String device_type;
    public String device_serial;
    /**
     * GPS信息
     */
    public GpsInfo gps;
    /**
     * 拍摄描述
     */
    public String description;
    public String md5;

    public boolean isVideo() {
        return TYPE_VIDEO.equals(type);
    }

    public boolean isPhoto() {
        return TYPE_PHOTO.equals(type);
    }

    /**
     * localWork must not be null, and anything that is not a photo is recorded as a video.
     */
    public static Work buildForUpload(String identifier, String md5, String storage, LocalWork localWork) {
        Work work = new Work();
        if (localWork.isPhoto()) {
            work.type = TYPE_PHOTO;
        } else {
            work.type = TYPE_VIDEO;
            // Videos are also sent with duration 0 by this builder.
            work.duration = 0;
        }
        work.md5 = md5;
        work.identifier = identifier;
        work.device_type = "air";
        // Uses an empty serial when there is no camera instance; when one exists, getCameraInfo
        // must not return null.
        work.device_serial = AirCamera.getInstance() == null ? "" : AirCamera.getInstance().getCameraInfo().serial;
        work.storage = storage;
        work.size = localWork.getFile().length();
        ExtraDataOperator.Data.Info.Gps gps = localWork.getGps();
        // GpsInfo takes altitude, longitude, latitude in that order; a missing GPS record leaves
        // gps null.
        work.gps = gps == null ? null : new GpsInfo(gps.getAltitude(), gps.getLongitude(), gps.getLatitude());
        return work;
    }

}
