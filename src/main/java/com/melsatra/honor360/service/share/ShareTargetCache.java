/*
 * Keeps one edit type per share target in a map owned by a single instance that is made on first
 * use; recording again for the same target overwrites the earlier choice.
 */
package com.melsatra.honor360.service.share;

import com.melsatra.honor360.service.share.target.ShareTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存用户ShareTarget最后一次选择的编辑方式, 用于编辑上次选择的编辑方式
 */
public class ShareTargetCache {

    private static ShareTargetCache instance;

    public static ShareTargetCache getInstance() {
        if (instance == null)
            return instance = new ShareTargetCache();
        return instance;
    }

    private Map<ShareTarget, ShareEditType> editTypeByTarget = new HashMap<>();

    public void record(ShareTarget shareTarget, ShareEditType shareEditType) {
        editTypeByTarget.put(shareTarget, shareEditType);
    }

    public ShareEditType getLastUsedEditType(ShareTarget shareTarget) {
        // Null when nothing was recorded for that target; keys match by ShareTarget's equals and
        // hashCode.
        return editTypeByTarget.get(shareTarget);
    }

}
