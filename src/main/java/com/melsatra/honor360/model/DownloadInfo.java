/*
 * Tracks one download job for a UserShare: the URLs to fetch, which of them succeeded or failed,
 * an integer progress, and the watchers to tell about it. Every list is handed out by reference,
 * so callers of the getters read and can change the live state. The class computes nothing and has
 * no synchronization. Progress and the success and fail lists change only when callers report
 * results through the setters and add methods.
 */
package com.melsatra.honor360.model;

import com.melsatra.honor360.download.DownloadWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadInfo {

    private int progress;

    /**
     * Watchers are kept in this ordered list and, separately, in watcherMap by key; adding to one
     * does not touch the other.
     */
    private List<DownloadWatcher> downloadWatcherList = new ArrayList<>();
    private boolean paused = false;
    private HashMap<String, DownloadWatcher> watcherMap = new HashMap<>();
    private List<String> downloadUrlList = new ArrayList<>();
    private List<String> downloadFailUrlList = new ArrayList<>();
    private List<String> downloadSuccessUrlList = new ArrayList<>();
    /**
     * Stays null until setNoticeIdMap is called.
     */
    private HashMap<String, Integer> noticeIdMap;

    private UserShare userShare;

    public void setDownloadUrlList(List<String> downloadUrlList) {
        // Stores the caller's list itself rather than a copy, so later changes by the caller show
        // here.
        this.downloadUrlList = downloadUrlList;
    }

    public DownloadInfo(UserShare userShare) {
        this.userShare = userShare;
    }

    public DownloadInfo(UserShare userShare, List<String> downloadList) {
        this.userShare = userShare;
        downloadUrlList = downloadList;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public List<String> getDownloadUrlList() {
        return downloadUrlList;
    }

    public List<String> getDownloadFailUrlList() {
        return downloadFailUrlList;
    }

    public List<String> getDownloadSuccessUrlList() {
        return downloadSuccessUrlList;
    }

    public void addSuccessUrl(String url) {
        downloadSuccessUrlList.add(url);
    }

    public UserShare getUserShare() {
        return userShare;
    }

    public void setUserShare(UserShare userShare) {
        this.userShare = userShare;
    }

    public void addDownloadWatcher(DownloadWatcher downloadWatcher) {
        downloadWatcherList.add(downloadWatcher);
    }

    public void removeDownloadWatcher(DownloadWatcher watcher) {
        // Removes the first entry equal to watcher; nothing happens if it is absent.
        downloadWatcherList.remove(watcher);
    }

    public List<DownloadWatcher> getDownloadWatcherList() {
        return downloadWatcherList;
    }

    public void addFailUrl(String url) {
        downloadFailUrlList.add(url);
    }

    public void setNoticeIdMap(HashMap<String, Integer> map) {
        noticeIdMap = map;
    }

    public HashMap<String, Integer> getNoticeIdMap() {
        return noticeIdMap;
    }

    public void addWatcherMapItem(String uuid, DownloadWatcher watcher) {
        // A repeated uuid replaces the watcher stored earlier under it.
        watcherMap.put(uuid, watcher);
    }

    public DownloadWatcher getWatcherMapItem(String uuid) {
        return watcherMap.get(uuid);
    }

}
