/*
 * Exports a video work as a type 102 MP4 under video_origin, choosing the bitrate and output
 * height from the share target's id. Facebook and YouTube take both values from the user's share
 * quality setting. A local target takes them from the source file's metadata. Any other target
 * gets fixed defaults.
 */
package com.melsatra.honor360.service.share.export;

import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.setting.selection_items.SelectionItem;
import com.melsatra.honor360.service.setting.selection_items.SelectionItem_fb_youtube_share_quality;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.util.FileKit;
import com.melsatra.insta360.arutils.metadata.ARMetadataRetriever;
import com.melsatra.insta360.arutils.source.SourceType;
import com.melsatra.insta360.export.services.ExportRequest2;

import java.io.File;

import org.rajawali3d.math.Matrix4;

public class ExportRequest_video_origin extends ExportRequest {

    /**
     * Debug logger with the tag exportdebug; it logs the share target id on each bitrate lookup.
     */
    Logger logger = Logger.getLogger("exportdebug");

    /**
     * Required: both target lookups switch on its id, so a null target, or a target whose getId
     * returns null, throws NullPointerException.
     */
    private ShareTarget shareTarget;

    // 视频分享
    public ExportRequest_video_origin(LocalWork work, ShareTarget shareTarget) {
        super(work);
        this.shareTarget = shareTarget;
    }

    // 视频分享
    public ExportRequest_video_origin(LocalWork work, Matrix4 rotationMatrix, ShareTarget shareTarget) {
        super(work, rotationMatrix);
        this.shareTarget = shareTarget;
    }

    @Override
    protected int getRequestType() {
        return 102;
    }

    @Override
    public String getOutputPath() {
        File exportDir = new File(getExportDir(), "video_origin");
        File outputFile = new File(exportDir, FileKit.replaceFileExtension(work.getFile(), "mp4"));
        return outputFile.getAbsolutePath();
    }


    /**
     * The default is 2048 * 1024 = 2,097,152. In the local case the source's metadata bitrate is
     * cast to int.
     */
    private int getTargetBitrate() {
        logger.d("shareTarget", shareTarget.getId());
        switch (shareTarget.getId()) {
            case "facebook":
            case "youtube":
                // Setting id 1 must map to the Facebook and YouTube quality item, or the cast
                // throws ClassCastException.
                SelectionItem_fb_youtube_share_quality fb_youtube_share_quality = (SelectionItem_fb_youtube_share_quality) SelectionItem.getInstanceForId(1);
                return fb_youtube_share_quality.getSelectedBitrate();
            case "local":
                // The URL is read with SourceType.IMAGE, the same source type the height lookup
                // uses.
                return (int) ARMetadataRetriever.getInstance().getARMetadata(work.getUrl(), SourceType.IMAGE).getBitrate();
            default:
                return 2048 * 1024;

        }
    }

    /**
     * Same target split as getTargetBitrate. Unknown targets get height 960.
     */
    private int getTargetHeight() {
        switch (shareTarget.getId()) {
            case "facebook":
            case "youtube":
                SelectionItem_fb_youtube_share_quality fb_youtube_share_quality = (SelectionItem_fb_youtube_share_quality) SelectionItem.getInstanceForId(1);
                return fb_youtube_share_quality.getSelectedHeight();
            case "local":
                return ARMetadataRetriever.getInstance().getARMetadata(work.getUrl(), SourceType.IMAGE).getHeight();
            default:
                return 960;

        }
    }

    @Override
    public ExportRequest2 getRequest() {
        ExportRequest2 request = super.getRequest();

        // Both values are added after the base request exists, so its input, matrices and sticker
        // are kept. A "local" target therefore keeps the source's own bitrate and height.
        int targetBitrate = getTargetBitrate();
        int targetHeight = getTargetHeight();
        request.setBitrate(targetBitrate);
        request.setHeight(targetHeight);

        return request;
    }
}
