/*
 * Exports the full photo as a type 100 JPEG under photo_origin. Its quality comes from the image
 * share quality setting.
 */
package com.melsatra.honor360.service.share.export;

import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.setting.selection_items.SelectionItem;
import com.melsatra.honor360.service.setting.selection_items.SelectionItem_image_share_quality;
import com.melsatra.honor360.util.FileKit;
import com.melsatra.insta360.export.services.ExportRequest2;

import java.io.File;

import org.rajawali3d.math.Matrix4;

public class ExportRequest_photo_origin extends ExportRequest {

    public ExportRequest_photo_origin(LocalWork work) {
        super(work);
    }

    public ExportRequest_photo_origin(LocalWork work, Matrix4 rotationMatrix) {
        super(work, rotationMatrix);
    }

    @Override
    protected int getRequestType() {
        return 100;
    }

    @Override
    public String getOutputPath() {
        File exportDir = new File(getExportDir(), "photo_origin");
        File outputFile = new File(exportDir, FileKit.replaceFileExtension(work.getFile(), "jpg"));
        return outputFile.getAbsolutePath();
    }

    /**
     * Fetches the setting with id 2 and casts it. The cast holds only if that id maps to the image
     * share quality item; otherwise it throws ClassCastException.
     */
    private int getShareQuality() {
        SelectionItem_image_share_quality item = (SelectionItem_image_share_quality) SelectionItem.getInstanceForId(2);
        return item.getSelectedQuality();
    }

    @Override
    public ExportRequest2 getRequest() {
        ExportRequest2 request = super.getRequest();
        request.setQuality(getShareQuality());
        // Height is set to 0, the same as in the video stitch export, and no width is set.
        request.setHeight(0);
        return request;
    }

}
