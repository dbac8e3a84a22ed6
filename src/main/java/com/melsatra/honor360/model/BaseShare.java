/*
 * Common fields of a shared post or album; getType reports which subclass an instance is.
 */
package com.melsatra.honor360.model;

public abstract class BaseShare {

    public static final String TYPE_POST = "post";
    public static final String TYPE_ALBUM = "album";

    public String id;
    public String share_source;
    public boolean select;
    public String title;
    public GpsInfo gps;
    public Work work;

    public String getType() {
        // Any subclass other than SharePost, including ShareAlbum, reports the album type.
        if (this instanceof SharePost) {
            return TYPE_POST;
        }
        return TYPE_ALBUM;
    }

}
