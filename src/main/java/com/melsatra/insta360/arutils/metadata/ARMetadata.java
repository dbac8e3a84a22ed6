package com.melsatra.insta360.arutils.metadata;

import java.io.Serializable;

/**
 * What is known of one media file: its size and, for videos, length and bitrate, plus the lens
 * offset and the tags that the file's extra data carries. It travels inside export requests.
 */
public class ARMetadata implements Serializable {

    private int width;
    private int height;
    // seconds
    private long durtation;
    // bits per second
    private long bitrate;
    private String offset;
    private String comment;
    private String spherical;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDurtation() {
        return durtation;
    }

    public void setDurtation(long durtation) {
        this.durtation = durtation;
    }

    public long getBitrate() {
        return bitrate;
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSpherical() {
        return spherical;
    }

    public void setSpherical(String spherical) {
        this.spherical = spherical;
    }

    @Override
    public String toString() {
        return "ARMetadata{" + width + "x" + height + ", durtation=" + durtation + ", bitrate=" + bitrate
                + ", offset=" + offset + ", comment=" + comment + ", spherical=" + spherical + "}";
    }
}
