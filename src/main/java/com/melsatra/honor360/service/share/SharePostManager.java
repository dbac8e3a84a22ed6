/*
 * Keeps the share state for a single work, plus the result of creating its post, in one static
 * slot. The private constructor leaves forWork as the only way to make one, and each call replaces
 * the previous instance.
 */
package com.melsatra.honor360.service.share;

import com.melsatra.honor360.api.apiresult.share.CreatePostResultData;
import com.melsatra.honor360.model.local.LocalWork;

public class SharePostManager extends ShareManager {

    private static SharePostManager instance;

    public static SharePostManager getInstance() {
        // Null until forWork has run.
        return instance;
    }

    public static SharePostManager forWork(LocalWork work) {
        instance = new SharePostManager(work);
        return instance;
    }

    private LocalWork work;

    private CreatePostResultData createPostResultData;

    private SharePostManager(LocalWork work) {
        this.work = work;
    }

    public LocalWork getWork() {
        return work;
    }

    public CreatePostResultData getCreatePostResultData() {
        return createPostResultData;
    }

    public void setCreatePostResultData(CreatePostResultData createPostResultData) {
        this.createPostResultData = createPostResultData;
    }
}
