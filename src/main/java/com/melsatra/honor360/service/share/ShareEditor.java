/*
 * Decides which edit types and which extra fields the share screen offers for a chosen work and
 * share target, by checking what the target reports it supports. The single instance holds no
 * state of its own.
 */
package com.melsatra.honor360.service.share;

import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.service.share.target.ShareTarget_Facebook;
import com.melsatra.honor360.service.share.target.ShareTarget_Local;

import java.util.ArrayList;
import java.util.List;

public class ShareEditor {

    public static final Logger logger = Logger.getLogger(ShareEditor.class);

    private static ShareEditor instance;

    public static ShareEditor getInstance() {
        // Created on the first call and reused after that.
        if (instance == null)
            instance = new ShareEditor();
        return instance;
    }

    /**
     * 根据LocalWork和ShareTarget支持的类型决定当前支持的EditType
     */
    public List<ShareEditType> getShareEditTypes(LocalWork work, ShareTarget target) {
        // The 360 form is added before the flat one, and the list is empty when the target
        // supports neither.
        List<ShareEditType> shareEditTypes = new ArrayList<>();
        if (work.isPhoto()) {
            if (target.isSupportPanoPhoto() || target.isSupportLink())
                shareEditTypes.add(ShareEditType.PanoImage);
            if (target.isSupportPlainPhoto())
                shareEditTypes.add(ShareEditType.LittleStarImage);
        } else {
            if (target.isSupportPanoVideo() || target.isSupportLink())
                shareEditTypes.add(ShareEditType.PanoVideo);
            if (target.isSupportPlainVideo())
                shareEditTypes.add(ShareEditType.WideAngleVideo);
        }
        return shareEditTypes;
    }

    /**
     * 针对SNS进行的Extra调整
     */
    public List<ShareEditExtra> getShareEditExtras(ShareEditType editType, ShareTarget target) {
        List<ShareEditExtra> shareEditExtras = new ArrayList<>();
        // Facebook gets both description and audience, whatever the edit type.
        if (target instanceof ShareTarget_Facebook) {
            shareEditExtras.add(ShareEditExtra.Description);
            shareEditExtras.add(ShareEditExtra.Accessibility);
        } else { // 单独处理FaceBook的权限显示
            if (!editType.equals(ShareEditType.LittleStarImage) &&
                    !editType.equals(ShareEditType.WideAngleVideo)) { // 小行星和其他平面类型有一样的逻辑
                // For example, PanoImage sent to a target that supports 360 video gives an empty
                // list, and so does any edit type sent to the local target.
                if (!target.isSupportPanoVideo() && !(target instanceof ShareTarget_Local)) { // 支持360视频的目标和本地分享不显示描述
                    shareEditExtras.add(ShareEditExtra.Description);
                }
            }
        }
        return shareEditExtras;
    }
}
