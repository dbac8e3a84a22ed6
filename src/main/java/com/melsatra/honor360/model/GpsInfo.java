/*
 * Holds a position as three public doubles; the constructor takes altitude first, then longitude,
 * then latitude.
 */
package com.melsatra.honor360.model;

/**
 * 拍摄位置, 随作品上传.
 */
public class GpsInfo {

    public double altitude;
    public double longitude;
    public double latitude;

    public GpsInfo(double altitude, double longitude, double latitude) {
        this.altitude = altitude;
        this.longitude = longitude;
        this.latitude = latitude;
    }

}
