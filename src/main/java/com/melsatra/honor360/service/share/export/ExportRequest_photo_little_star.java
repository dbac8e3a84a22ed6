/*
 * Describes a 512 by 512 JPEG export of type 101 for a photo with a 135 field of view. The file
 * goes into the photo_little_star folder under the export base directory, keeping the work's file
 * name with its extension changed to jpg.
 */
package com.melsatra.honor360.service.share.export;

import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.util.FileKit;
import com.melsatra.insta360.export.services.ExportRequest2;

import java.io.File;

import org.rajawali3d.math.Matrix4;

public class ExportRequest_photo_little_star extends ExportRequest {

    public ExportRequest_photo_little_star(LocalWork work) {
        super(work);
    }

    public ExportRequest_photo_little_star(LocalWork work, Matrix4 rotationMatrix) {
        super(work, rotationMatrix);
    }

    @Override
    protected int getRequestType() {
        return 101;
    }

    @Override
    public String getOutputPath() {
        File exportDir = new File(getExportDir(), "photo_little_star");
        File outputFile = new File(exportDir, FileKit.replaceFileExtension(work.getFile(), "jpg"));
        return outputFile.getAbsolutePath();
    }

    @Override
    public ExportRequest2 getRequest() {
        // The base request is built first. Unlike the ball export, no distance is set here; only a
        // square size and the fov are added.
        ExportRequest2 request = super.getRequest();
        request.setHeight(512);
        request.setWidth(512);
        request.setFov(135.0);
        return request;
    }
}
