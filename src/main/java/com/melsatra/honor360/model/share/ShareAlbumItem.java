/*
 * Holds the state of one share-album entry. This covers the local work it wraps, its thumbnail
 * file, the caption the user typed with a fallback hint, and the upload's progress, failure and
 * done flags with the upload task and upload item attached to it. The only computed value is the
 * description; callers set and read every other field directly.
 */
package com.melsatra.honor360.model.share;

import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.model.upload.UploadItem;
import com.melsatra.honor360.service.share.task.UploadWorkTask;

import java.io.File;

public class ShareAlbumItem {

    private LocalWork work;
    private int progress;
    private boolean failed;

    private File thumbFile;

    private String hintText;

    private String editText;

    private UploadWorkTask uploadWorkTask;
    private UploadItem uploadItem;

    private boolean uploadDone;

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public String getEditText() {
        return editText;
    }

    public void setEditText(String editText) {
        this.editText = editText;
    }

    /**
     * Returns editText when it is non-null and non-empty, otherwise hintText. For example, an
     * editText of "" with hintText "Sunset" gives "Sunset". It returns null when editText is null
     * or empty and hintText is also null.
     */
    public String getDescription() {
        return editText != null && editText.length() != 0 ? editText : hintText;
    }

    public ShareAlbumItem(LocalWork work) {
        this.work = work;
    }

    public LocalWork getWork() {
        return work;
    }

    public void setUploadItem(UploadItem uploadItem) {
        this.uploadItem = uploadItem;
    }

    public UploadItem getUploadItem() {
        return uploadItem;
    }

    public File getThumbFile() {
        return thumbFile;
    }

    public void setThumbFile(File thumbFile) {
        this.thumbFile = thumbFile;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isFail() {
        return failed;
    }

    public void setFail(boolean fail) {
        this.failed = fail;
    }

    public UploadWorkTask getUploadWorkTask() {
        return uploadWorkTask;
    }

    public void setUploadWorkTask(UploadWorkTask uploadWorkTask) {
        this.uploadWorkTask = uploadWorkTask;
    }

    public boolean isUploadDone() {
        return uploadDone;
    }

    public void setUploadDone(boolean uploadDone) {
        this.uploadDone = uploadDone;
    }
}
