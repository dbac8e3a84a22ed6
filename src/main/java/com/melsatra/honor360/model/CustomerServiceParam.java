/*
 * Plain public-field record of versions, source, camera serials and an equipment code, with no
 * logic of its own.
 */
package com.melsatra.honor360.model;

public class CustomerServiceParam {

    public String app_version;              //app版本号
    public String firmware_version;         //相机的固件版本号
    public String source;
    public String current_serial;           //当前连接的相机序列号
    public String last_serial;              //上次连接的相机序列号
    public String equipment_code;

}
