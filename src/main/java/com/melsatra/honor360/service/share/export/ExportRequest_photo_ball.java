/*
 * Describes a 512 by 512 JPEG export of type 103 for a photo. The file goes into the
 * photo_magic_ball folder under the export base directory, keeping the work's file name with its
 * extension changed to jpg.
 */
package com.melsatra.honor360.service.share.export;

import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.util.FileKit;
import com.melsatra.insta360.export.services.ExportRequest2;

import java.io.File;

import org.rajawali3d.math.Matrix4;

public class ExportRequest_photo_ball extends ExportRequest {

    public ExportRequest_photo_ball(LocalWork work) {
        super(work);
    }

    public ExportRequest_photo_ball(LocalWork work, Matrix4 rotationMatrix) {
        super(work, rotationMatrix);
    }

    @Override
    protected int getRequestType() {
        return 103;
    }

    @Override
    public String getOutputPath() {
        File exportDir = new File(getExportDir(), "photo_magic_ball");
        File outputFile = new File(exportDir, FileKit.replaceFileExtension(work.getFile(), "jpg"));
        return outputFile.getAbsolutePath();
    }

    @Override
    public ExportRequest2 getRequest() {
        // The base request comes first, so its input, matrices and sticker stay in place; this
        // method only adds the size, the camera distance and the fov.
        ExportRequest2 request = super.getRequest();
        request.setHeight(512);
        request.setWidth(512);
        request.setDistance(1044.0);
        request.setFov(100.0);
        return request;
    }

}
