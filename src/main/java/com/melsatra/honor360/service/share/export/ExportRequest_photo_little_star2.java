/*
 * Exports a photo with type 101, using camera settings and an aspect ratio chosen by the caller,
 * as a JPEG under photo_little_star2. The output height equals the source image height read from
 * its metadata, and the width follows from the aspect ratio.
 */
package com.melsatra.honor360.service.share.export;

import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.util.FileKit;
import com.melsatra.insta360.arutils.metadata.ARMetadataRetriever;
import com.melsatra.insta360.arutils.source.SourceType;
import com.melsatra.insta360.export.services.ExportRequest2;

import java.io.File;

import org.rajawali3d.math.Matrix4;

public class ExportRequest_photo_little_star2 extends ExportRequest {

    public static final Logger logger = Logger.getLogger(ExportRequest_photo_little_star2.class);

    /**
     * Holds two entries, the width part first and the height part second, for example {4, 3}.
     */
    private int[] aspectRatio;
    private double fov, distance; //相机参数
    private float offsetX, offsetY; // 裁剪框位置

    public ExportRequest_photo_little_star2(LocalWork work, Matrix4 rotationMatrix, double fov, double distance, int[] aspectRatio) {
        super(work, rotationMatrix);

        this.fov = fov;
        this.distance = distance;
        this.aspectRatio = aspectRatio;
    }

    public ExportRequest_photo_little_star2(LocalWork work, Matrix4 rotationMatrix, double fov, double distance, int[] aspectRatio, float offsetX, float offsetY) {
        super(work, rotationMatrix);

        this.fov = fov;
        this.distance = distance;
        this.aspectRatio = aspectRatio;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    protected int getRequestType() {
        return 101;
    }

    @Override
    public String getOutputPath() {
        File exportDir = new File(getExportDir(), "photo_little_star2");
        File outputFile = new File(exportDir, FileKit.replaceFileExtension(work.getFile(), "jpg"));
        return outputFile.getAbsolutePath();
    }

    @Override
    public ExportRequest2 getRequest() {
        // Metadata for the work's URL is read as an image source; the lookup must return non-null
        // metadata, or this line throws.
        int edge = ARMetadataRetriever.getInstance().getARMetadata(work.getUrl(), SourceType.IMAGE).getHeight();
        // 比例转换为实际的宽高
        int width = (int) ((double) edge / aspectRatio[1] * aspectRatio[0]);
        int target = edge;

        //根据output长宽比自动设置
        ExportRequest2 request = super.getRequest();

        request.setWidth(width);
        request.setHeight(target);
        //设置相机参数
        request.setFov(fov);
        request.setDistance(distance);
        return request;
    }
}
