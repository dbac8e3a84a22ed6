/*
 * Mutable record of a share that belongs to a user: id, title, type, URL, thumbnails, creation
 * time and counts. getBaseShare turns it into a BaseShare subclass chosen by type, for code that
 * works with the share model. Only the id is carried over into that object. The underscore-named
 * methods read and write selectFlag and thumbStar.
 */
package com.melsatra.honor360.model;

public class UserShare {

    private String id;
    private String title;
    private String type;
    private String url;
    private String workType;
    private String thumb;
    private String thumbStar;
    private String createTime;
    private int digCount;
    private int viewCount;
    private int photoCount;
    /**
     * Stored as an int; this class gives its values no meaning.
     */
    private int selectFlag;

    public int getSelect_flag() {
        return selectFlag;
    }

    public void setSelect_flag(int select_flag) {
        this.selectFlag = select_flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDigCount() {
        return digCount;
    }

    public void setDigCount(int digCount) {
        this.digCount = digCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public BaseShare getBaseShare() {
        BaseShare baseShare;
        // type must be set before this call, because a null type throws NullPointerException;
        // "post" gives a SharePost and any other value, such as "album", gives a ShareAlbum.
        if (type.equals(BaseShare.TYPE_POST)) {
            baseShare = new SharePost();
            // Only id is copied; title, work and the other fields of the result stay at their
            // defaults.
            baseShare.id = this.id;
        } else {
            baseShare = new ShareAlbum();
            baseShare.id = this.id;
        }
        return baseShare;
    }

    public String getThumb_star() {
        return thumbStar;
    }

    public void setThumb_star(String thumbStar) {
        this.thumbStar = thumbStar;
    }

}
