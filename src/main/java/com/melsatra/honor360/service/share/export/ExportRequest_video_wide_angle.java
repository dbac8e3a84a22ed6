/*
 * Exports a video work as a type 104 MP4 under video_wide_angle, using the caller's fov, distance
 * and aspect ratio. Height and bitrate are chosen by share target id, as in the plain video
 * export. The width is derived from that height and the ratio.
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

public class ExportRequest_video_wide_angle extends ExportRequest {

    /**
     * Must be non-null, because both target lookups switch on its id.
     */
    private ShareTarget shareTarget;
    /**
     * Holds the width part first and the height part second. The second entry must be nonzero, or
     * getRequest throws ArithmeticException.
     */
    private int[] aspectRatio;
    //相机参数
    private double fov, distance;

    // 视频有焦分享
    public ExportRequest_video_wide_angle(LocalWork work, Matrix4 rotationMatrix, ShareTarget shareTarget, double fov, double distance, int[] aspectRatio) {
        super(work, rotationMatrix);
        this.shareTarget = shareTarget;

        this.fov = fov;
        this.distance = distance;
        this.aspectRatio = aspectRatio;
    }

    @Override
    protected int getRequestType() {
        return 104;
    }

    @Override
    public String getOutputPath() {
        File exportDir = new File(getExportDir(), "video_wide_angle");
        File outputFile = new File(exportDir, FileKit.replaceFileExtension(work.getFile(), "mp4"));
        return outputFile.getAbsolutePath();
    }


    /**
     * Uses the same mapping as the plain video export: setting id 1 for Facebook and YouTube,
     * source metadata for a local target, and 2048 * 1024 = 2,097,152 for anything else.
     */
    private int getTargetBitrate() {
        switch (shareTarget.getId()) {
            case "facebook":
            case "youtube":
                SelectionItem_fb_youtube_share_quality fb_youtube_share_quality = (SelectionItem_fb_youtube_share_quality) SelectionItem.getInstanceForId(1);
                return fb_youtube_share_quality.getSelectedBitrate();
            case "local":
                return (int) ARMetadataRetriever.getInstance().getARMetadata(work.getUrl(), SourceType.IMAGE).getBitrate();
            default:
                return 2048 * 1024;
        }
    }

    /**
     * Unknown targets get 960. For a local target, the source's metadata height is returned.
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
        int target = getTargetHeight();

        // Integer division runs before the multiply, so any remainder is dropped. For example, a
        // height of 1080 with {16, 9} gives 1080 / 9 = 120, and 120 times 16 = 1920.
        int width = (int) (target / aspectRatio[1] * aspectRatio[0]);

        // Logs the caller's camera settings under the exportdebug tag before the base request is
        // built.
        Logger logger = Logger.getLogger("exportdebug");
        logger.d("fov", Double.valueOf(fov));
        logger.d("distance", Double.valueOf(distance));
        ExportRequest2 request = super.getRequest();
        request.setBitrate(getTargetBitrate());

        request.setWidth(width);
        request.setHeight(target);

        //设置相机参数
        request.setFov(fov);
        request.setDistance(distance);
        return request;
    }
}
