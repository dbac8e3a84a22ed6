/*
 * Produces a 512 by 512 JPEG of type 103 from a video work. It is saved under video_magic_ball,
 * keeping the work's file name with a jpg extension.
 */
package com.melsatra.honor360.service.share.export;

import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.util.FileKit;
import com.melsatra.insta360.export.services.ExportRequest2;

import java.io.File;

import org.rajawali3d.math.Matrix4;

public class ExportRequest_video_ball_image extends ExportRequest {

    public ExportRequest_video_ball_image(LocalWork work) {
        super(work);
    }

    public ExportRequest_video_ball_image(LocalWork work, Matrix4 rotationMatrix) {
        super(work, rotationMatrix);
    }

    @Override
    protected int getRequestType() {
        return 103;
    }

    @Override
    public String getOutputPath() {
        File exportDir = new File(getExportDir(), "video_magic_ball");
        File outputFile = new File(exportDir, FileKit.replaceFileExtension(work.getFile(), "jpg"));
        return outputFile.getAbsolutePath();
    }

    @Override
    public ExportRequest2 getRequest() {
        ExportRequest2 request = super.getRequest();

        request.setHeight(512);
        request.setWidth(512);
        // Uses the same size and fov as the photo ball export, but a camera distance of 1100
        // instead of 1044. These values are added to the base request's input, matrices and
        // sticker.
        request.setDistance(1100.0);
        request.setFov(100.0);
        return request;
    }
}
