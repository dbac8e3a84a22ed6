/*
 * Keeps one shared registry of download tasks and runs each task's URLs through Downloader, with
 * one Downloader and one MyDownloadWatcher per URL. startDownloadTask names the local file after
 * the last URL segment and switches to a numbered name when that file exists. The watcher's
 * callbacks go to handleSuccess, handleFailure or cancelDownload. Those handlers update the shared
 * DownloadInfo (watcher list, success and fail URL lists, progress) and report through the
 * EventBus event classes declared here. Callbacks arrive on the thread Downloader observes on, not
 * on the caller's thread.
 */
package com.melsatra.honor360.download;

import android.os.SystemClock;
import android.util.Log;

import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.DownloadInfo;
import com.melsatra.honor360.util.FileKit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadManager {

	public static final Logger logger = Logger.getLogger(DownloadManager.class);

	private static DownloadManager instance;

	static {
		// Created in the static initializer, so getInstance never returns null.
		instance = new DownloadManager();
	}

	public static DownloadManager getInstance() {
		return instance;
	}

	/**
	 * Callers of add and addandStart supply the key. But cancel, cancelSingleTask, cancelDownload
	 * and handleSuccess all remove by info.getUserShare().getId(), so an entry only leaves the map
	 * if it was stored under that id.
	 */
	private HashMap<String, DownloadInfo> downloadInfoMap; //用来保存每个任务的信息，当唯一标识已经存在时，不添加进来

	/**
	 * 下载成功的数量
	 */
	private int successNum;

	/**
	 * 下载失败的数量
	 */
	private int failNum;


	/**
	 * Only the constructor and the two setters write these counters; none of the download
	 * callbacks in this class change them.
	 */
	public int getSuccessNum() {
		return successNum;
	}

	public void setSuccessNum(int successNum) {
		this.successNum = successNum;
	}

	public int getFailNum() {
		return failNum;
	}

	public void setFailNum(int failNum) {
		this.failNum = failNum;
	}

	private DownloadManager() {
		downloadInfoMap = new HashMap<>();
		successNum = 0;
		failNum = 0;
	}

	/**
	 * With a duplicate key, the earlier DownloadInfo stays in the map, yet start still runs on the
	 * value passed in, so its URLs download even though it isn't the stored one.
	 */
	public void addandStart(String key, DownloadInfo value) {
		if (!downloadInfoMap.containsKey(key))
			downloadInfoMap.put(key, value);
		start(value);
	}

	public void add(String key, DownloadInfo value) {
		if (!downloadInfoMap.containsKey(key))
			downloadInfoMap.put(key, value);
	}

	public void remove(String key) {
		downloadInfoMap.remove(key);
	}

	public DownloadInfo getDownloadInfo(String key) {
		return downloadInfoMap.get(key);
	}

	public boolean isContain(String key) {
		return downloadInfoMap.containsKey(key);
	}

	public HashMap<String, DownloadInfo> getDownloadInfoMap() {
		return downloadInfoMap;
	}

	/**
	 * Each startDownloadTask call returns once it has subscribed, so all the URLs in the list
	 * download at the same time on RxJava threads.
	 */
	public void start(DownloadInfo info) {
		for (String url : info.getDownloadUrlList()) {
			startDownloadTask(url, info);
		}
	}

	/**
	 * MyDownloadWatcher.stop already deletes that URL's file, posts a cancel event and removes the
	 * map entry, so the remove after the loop repeats that removal. Watchers join this list only
	 * in onDownloadStart, so a URL whose response hasn't arrived yet is not stopped here.
	 */
	public void cancel(DownloadInfo info) {
		List<DownloadWatcher> downloaderList = info.getDownloadWatcherList();
		for (DownloadWatcher watcher: downloaderList) {
			watcher.stop();
		}

		remove(info.getUserShare().getId());
	}

	//取消单个下载地址的任务
	public void cancelSingleTask(DownloadInfo info, String url) {
		// Taking the URL out of the list first means handleSuccess later compares the success
		// count against the shorter list. The watcher stopped below is the one registered through
		// addWatcherMapItem in the MyDownloadWatcher constructor.
		List<String> downloadUrlList = info.getDownloadUrlList();
		downloadUrlList.remove(url);
		Log.i("zxz", "cancelSingleTask zzz: -----downloadUrlList " + downloadUrlList);
		remove(info.getUserShare().getId());
		info.getWatcherMapItem(url).stop();
	}

	public void retry(DownloadInfo info) {
		// The fail list is copied before it is cleared because a retried URL that fails again is
		// added back by handleFailure on another thread while this loop may still be running.
		List<String> downloadFailUrlList = info.getDownloadFailUrlList();
		info.setProgress(0);
		List<String> retryUrlList = new ArrayList<>(downloadFailUrlList);
		downloadFailUrlList.clear();
		for (String url : retryUrlList) {
			startDownloadTask(url, info);
		}
	}

	public void startDownloadTask(String url, DownloadInfo info) {
		Log.d("zxz", "startDownloadTask: url: " + url);
		final String name = url.substring(url.lastIndexOf("/") + 1);
		File downloadFile = FileKit.getDownloadFile(AirApplication.getInstance(), name);
		// An existing file is never overwritten; createUniqueFile reserves a numbered name
		// instead.
		if (downloadFile.exists()) {
			Log.d("zxz", "文件存在,原文件路径: " + downloadFile.getAbsolutePath());
			downloadFile = createUniqueFile(name);
			Log.d("zxz", "复制文件路径，原文件路径＋数字： " + downloadFile.getAbsolutePath());
		}
		Log.i("zxz", "startDownloadTask zzz: download file path: " + downloadFile.getAbsolutePath());
		Log.i("zxz", "startDownloadTask zzz: dowload file exist: " + downloadFile.exists());

		// Passing false for resume writes straight into downloadFile and sends no Range header.
		Downloader downloader = new Downloader(url, downloadFile, false);

		// The constructor registers the watcher in info's watcher map before the request is sent,
		// so cancelSingleTask can find it at once.
		DownloadWatcher watcher = new MyDownloadWatcher(downloader, info, url, downloadFile);

		downloader.start(watcher);
	}

	/**
	 * Binds one URL's callbacks to its DownloadInfo and target file; progress counts the percent
	 * steps for this URL alone.
	 */
	private class MyDownloadWatcher extends DownloadWatcher{
		private Downloader downloader;
		private DownloadInfo info;
		private String url;
		private File file;
		private int progress;

		public MyDownloadWatcher(Downloader downloader, DownloadInfo info, String url, File file) {
			this.downloader = downloader;
			this.info = info;
			this.url = url;
			this.file = file;
			info.addWatcherMapItem(url, this);
		}

		@Override
		public boolean isStop() {
			logger.i("zxz isStop-----");
			return super.isStop();
		}

		@Override
		public void stop() {
			logger.i("zxz stop-----");
			super.stop();
			cancelDownload(url, info, file);
		}

		@Override
		public void onDownloadStart(File localFile) {
			super.onDownloadStart(localFile);
			logger.i("zxz onDownloadStart-----");
			addWatcher(this, info);
		}

		@Override
		public void onDownloadProgress(long downloadLength, long contentLength) {
			super.onDownloadProgress(downloadLength, contentLength);
			Log.i("zxz", " onDownloadProgress downloaded: ----" + downloadLength + "----length: " + contentLength);
			// The first call always lifts progress to 1. After that it rises by at most one per
			// chunk, and only while the true percent minus one is above it. For example,
			// contentLength 1000 with 500 bytes in gives 50, so 49 > progress lets it step. When
			// the length is unknown (contentLength not above 0), it stays at 1.
			if (progress == 0 || (contentLength > 0 && (int) (100 * downloadLength / contentLength) - 1 > progress)) {
				progress++;
				logger.i("zxz", "progress: " + progress);
				// No event carries more than 99. Of 1 to 99, only the multiples of 3 are posted,
				// so there are at most 33 progress events per URL.
				if (progress <= 99) {
					//每三个进度回调一次
					if (progress % 3 == 0) {
						postProgress(progress, file, url, info);
					}
				}
			}
		}

		@Override
		public void onDownloadSuccess(File localFile) {
			super.onDownloadSuccess(localFile);
			logger.i("onDownloadSuccess-----");
			Log.i("zxz", "onDownloadSuccess zzz: download success file: " + localFile.getAbsolutePath() + "---exist: " + localFile.exists());
			handleSuccess(this, localFile, url, info);
		}

		@Override
		public void onDownloadError(File localFile) {
			super.onDownloadError(localFile);
			logger.i("zxz", "onDownloadError---");
			handleFailure(this, localFile, url, info);
		}

		@Override
		public void onDownloadStop(File localFile) {
			logger.i("zxz", "onDownloadStop---");
			super.onDownloadStop(localFile);
		}
	}

	/**
	 * Reached only through MyDownloadWatcher.stop, which can fire while the write loop is still
	 * running.
	 */
	private void cancelDownload(final String url, final DownloadInfo info, File file) {
		if (file.exists()) {
			Log.d("h_bl", "删除图片: " + file.getName());
			file.delete();
		}
		Log.d("h_bl", "文件取消下载");
		int noticeId = info.getNoticeIdMap().get(url);
		remove(info.getUserShare().getId());
		EventBus.getDefault().post(new DownloadPostCancelEvent(info));
	}

	/**
	 * Static, unlike the success, fail and progress events, which are inner classes and each hold
	 * a reference to the DownloadManager instance.
	 */
	public static class DownloadPostCancelEvent{

		private DownloadInfo downloadInfo;

		public DownloadPostCancelEvent(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}

		public DownloadInfo getDownloadInfo() {
			return downloadInfo;
		}

		public void setDownloadInfo(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}
	}

	/**
	 * Splits at the first dot and counts up from 1 until a name is free, e.g. a.tar.gz becomes
	 * a(1).tar.gz and a name without a dot just gets (1) appended. Creating the empty file at once
	 * means a later call sees it exists and moves to the next number. If creation fails, the loop
	 * still stops and returns that file.
	 */
	private File createUniqueFile(String name) {
		File file = null;
		int position = name.indexOf(".");
		if (position < 0) {
			position = name.length();
		}
		String tempName = name.substring(0, position);
		String suffix = name.substring(position);
		boolean flag = true;
		int i = 1;  //i用于拼接文件名，初始值为1
		while (flag) {
			file = FileKit.getDownloadFile(AirApplication.getInstance(), String.format("%s(%d)%s", tempName, i, suffix));
			if (!file.exists()) {
				try {
					file.createNewFile();
					flag = false;
				} catch (IOException e) {
					e.printStackTrace();
					flag = false;
				}
			} else
				i++;
		}
		return file;
	}

	private void postProgress(int progress, File file, String url, DownloadInfo info) {
		// The value is stored on info before posting, so subscribers that read info.getProgress
		// see the same number as the event.
		info.setProgress(progress);
		EventBus.getDefault().post(new DownloadPostProgressEvent(progress, info));
		Log.i("zxz", "downloading zzz: -----downloadUrlList " + info.getDownloadUrlList());
	}

	private Integer getNoticeId(String url, DownloadInfo info){
		return info.getNoticeIdMap().get(url);
	}

	/**
	 * Deletes the partial file, and records the URL in the fail list that retry later drains.
	 */
	private void handleFailure(DownloadWatcher watcher, File file, String url, DownloadInfo info) {
		if (file.exists()) {
			Log.d("h_bl", "删除图片: " + file.getName());
			file.delete();
		}
		info.addFailUrl(url);

		if (watcher != null)
			info.removeDownloadWatcher(watcher);

		EventBus.getDefault().post(new DownloadPostFailEvent(info));
		getNoticeId(url, info);
	}

	public class DownloadPostSuccessEvent{

		private DownloadInfo downloadInfo;

		public DownloadPostSuccessEvent(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}

		public DownloadInfo getDownloadInfo() {
			return downloadInfo;
		}

	}

	public class DownloadPostFailEvent{

		private DownloadInfo downloadInfo;

		public DownloadPostFailEvent(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}

		public DownloadInfo getDownloadInfo() {
			return downloadInfo;
		}

	}

	/**
	 * Each constructor fills only one field, so a subscriber gets either a DownloadInfo or an md5,
	 * and the other getter returns null.
	 */
	public static class DownloadPostNetworkErrorEvent{

		private DownloadInfo downloadInfo;
		private String md5;

		public DownloadPostNetworkErrorEvent(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}

		public DownloadPostNetworkErrorEvent(String md5) {
			this.md5 = md5;
		}

		public String getMd5() {
			return md5;
		}

		public DownloadInfo getDownloadInfo() {
			return downloadInfo;
		}
	}

	/**
	 * Like handleFailure, but it leaves the file on disk and posts a network-error event instead
	 * of a fail event.
	 */
	private void handleNetworkError(DownloadWatcher watcher, String url, DownloadInfo info) {
		info.addFailUrl(url);

		if (watcher != null)
			info.removeDownloadWatcher(watcher);

		EventBus.getDefault().post(new DownloadPostNetworkErrorEvent(info));
	}

	/**
	 * Each URL that succeeds posts a success event, followed by a fail event whenever any URL of
	 * the task has failed. With 3 URLs where 2 succeed and 1 fails, 2 ≠ 3, so the entry stays in
	 * the map until the task is retried or cancelled.
	 */
	private void handleSuccess(DownloadWatcher watcher, File file, String url, DownloadInfo info) {
		if (watcher != null)
			info.removeDownloadWatcher(watcher);

		info.addSuccessUrl(url);

		EventBus.getDefault().post(new DownloadPostSuccessEvent(info));
		if (info.getDownloadFailUrlList().size() != 0) {
			EventBus.getDefault().post(new DownloadPostFailEvent(info));
		}

		List<String> downloadSuccessUrlList = info.getDownloadSuccessUrlList();
		if (info.getDownloadUrlList().size() == downloadSuccessUrlList.size()) {
			remove(info.getUserShare().getId());
		}
	}

	private void addWatcher(DownloadWatcher watcher, DownloadInfo info) {
		info.addDownloadWatcher(watcher);
	}


	/**
	 * Blocks the calling thread for 500 ms only if the URL is still in the task's list, then just
	 * logs the notice id.
	 */
	private void waitForNotice(int tries, File localFile, String url, DownloadInfo info) {
		if (info.getDownloadUrlList().contains(url)) {
			SystemClock.sleep(500);
			Integer noticeId = getNoticeId(url, info);
			logger.i("zxz", "notice id: " + noticeId);
		}
	}

	/**
	 * progress is a snapshot taken when the event is posted (3 to 99 in steps of 3), while
	 * downloadInfo is the live shared object that later callbacks keep changing.
	 */
	public class DownloadPostProgressEvent {

		private int progress;
		private DownloadInfo downloadInfo;


		public DownloadPostProgressEvent(int progress, DownloadInfo downloadInfo) {
			this.progress = progress;
			this.downloadInfo = downloadInfo;
		}

		public int getProgress() {
			return progress;
		}

		public DownloadInfo getDownloadInfo() {
			return downloadInfo;
		}

	}
}
