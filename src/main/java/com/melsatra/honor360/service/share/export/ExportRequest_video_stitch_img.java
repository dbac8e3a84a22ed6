/*
 * Exports a frame of a video work as a type 100 JPEG under video_stitch. It reuses the base
 * request and only sets its height to 0.
 */
package com.melsatra.honor360.service.share.export;

import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.util.FileKit;
import com.melsatra.insta360.export.services.ExportRequest2;

import java.io.File;

import org.rajawali3d.math.Matrix4;

public class ExportRequest_video_stitch_img extends ExportRequest {

    public ExportRequest_video_stitch_img(LocalWork work) {
        super(work);
    }

    public ExportRequest_video_stitch_img(LocalWork work, Matrix4 rotationMatrix) {
        super(work, rotationMatrix);
    }

    @Override
    protected int getRequestType() {
        return 100;
    }

    @Override
    public String getOutputPath() {
        File exportDir = new File(getExportDir(), "video_stitch");
        File outputFile = new File(exportDir, FileKit.replaceFileExtension(work.getFile(), "jpg"));
        return outputFile.getAbsolutePath();
    }

    @Override
    public ExportRequest2 getRequest() {
        // Unlike the photo origin export, no quality is set here, so the request keeps whatever
        // quality the base request leaves on it.
        ExportRequest2 exportRequest = super.getRequest();
        exportRequest.setHeight(0);
        return exportRequest;
    }

}
