/*
 * Serializable record of one recommended photo or video in a daily list: ids, counts, titles and
 * locations in two languages, image and media URLs, and a layout shape. setShape maps the shape
 * string to one of the integer TYPE_ codes and stores both, and DailyRecommend reads that code to
 * decide which items share a row. getThumb_start and setThumb_start read and write the thumbStart
 * field. Every other member is a plain getter or setter with no checks.
 */
package com.melsatra.honor360.model.Recommend;

import java.io.Serializable;

public class DailyRecommendItem implements Serializable{
    private long id;
    private String shape;
    private String type;
    private int orderIndex; //序号
    private int digCount;
    private String cover;
    private String createTime;
    private String date;
    private String url;
    private String thumbStart;
    private String thumb;
    private String shareId;
    private String titleCN;
    private String titleEN;
    private String locationCN;
    private String locationEN;
    /**
     * Derived from shape by setShape; stays 0, which matches no TYPE_ constant, until a known
     * shape string is set.
     */
    private int shapeType;
    private String shareType;
    private boolean hasDig;
    private boolean disabled;
    private int viewCount;

    /**
     * String values expected in type; nothing in this class checks that type holds one of them.
     */
    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_VIDEO = "video";

    /**
     * Layout shape codes; DailyRecommend pairs two adjacent 1x1 items, a 4x3 with a following 3x5,
     * and a 3x5 with a following 4x3, and places every other item alone.
     */
    public static final int TYPE_3X1 = 1;
    public static final int TYPE_1X1 = 2;
    public static final int TYPE_4X3 = 3;
    public static final int TYPE_3X5 = 4;
    public static final int TYPE_16X9 = 5;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getShape() {
        return shape;
    }

    /**
     * shape must not be null, because a switch on a null String throws NullPointerException.
     */
    public void setShape(String shape) {
        this.shape = shape;
        // Exact, case-sensitive match, e.g. "shape_1_1" sets TYPE_1X1 (2). An unknown string
        // leaves shapeType unchanged, so an item that had a known shape keeps its old code while
        // shape holds the new string.
        switch (shape){
            case "shape_3_1":
                setShapeType(TYPE_3X1);
                break;
            case "shape_1_1":
                setShapeType(TYPE_1X1);
                break;
            case "shape_4_3":
                setShapeType(TYPE_4X3);
                break;
            case "shape_3_5":
                setShapeType(TYPE_3X5);
                break;
            case "shape_16_9":
                setShapeType(TYPE_16X9);
                break;
        }
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public int getDigCount() {
        return digCount;
    }

    public void setDigCount(int digCount) {
        this.digCount = digCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isHasDig() {
        return hasDig;
    }

    public void setHasDig(boolean hasDig) {
        this.hasDig = hasDig;
    }

    public String getTitleCN() {
        return titleCN;
    }

    public void setTitleCN(String titleCN) {
        this.titleCN = titleCN;
    }

    public String getTitleEN() {
        return titleEN;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public String getLocationCN() {
        return locationCN;
    }

    public void setLocationCN(String locationCN) {
        this.locationCN = locationCN;
    }

    public String getLocationEN() {
        return locationEN;
    }

    public void setLocationEN(String locationEN) {
        this.locationEN = locationEN;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getShapeType() {
        return shapeType;
    }

    public void setShapeType(int shapeType) {
        // Setting this directly can make it disagree with the shape string.
        this.shapeType = shapeType;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumb_start() {
        return thumbStart;
    }

    public void setThumb_start(String thumbStart) {
        this.thumbStart = thumbStart;
    }
}
