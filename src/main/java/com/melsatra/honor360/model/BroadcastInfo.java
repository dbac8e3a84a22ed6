/*
 * Mutable holder that pairs a DownloadInfo with a single URL string; both are set in the
 * constructor, can be replaced through setters and are not checked for null.
 */
package com.melsatra.honor360.model;

public class BroadcastInfo {

    private DownloadInfo downloadInfo;
    private String url;

    public BroadcastInfo(DownloadInfo downloadInfo, String url) {
        this.downloadInfo = downloadInfo;
        this.url = url;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
