/*
 * Builds an ExportRequest2 for one LocalWork. Subclasses supply the request type, the output path
 * and any size or camera settings. getRequest here fills in the input, the output, the orientation
 * matrices and an optional logo sticker. Subclasses call super.getRequest first and then set or
 * overwrite fields on the object it returns.
 */
package com.melsatra.honor360.service.share.export;

import android.content.Context;

import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.work.WorkLogoManager;
import com.melsatra.insta360.arutils.utils.ExtraDataOperator;
import com.melsatra.insta360.export.services.ExportRequest2;
import com.melsatra.insta360.sdk.render.controller.GestureController;
import com.melsatra.insta360.sdk.render.controller.gyro.CImageGyroController;
import com.melsatra.insta360.sdk.render.renderer.model.sticker.StickerFactory;

import java.io.File;

import org.rajawali3d.math.Matrix4;

public abstract class ExportRequest {

    protected LocalWork work;
    /**
     * Optional extra rotation; when null, only the file's own stored Euler orientation, if there
     * is one, becomes the pre matrix.
     */
    private Matrix4 rotationMatrix;

    public ExportRequest(LocalWork work) {
        this(work, null);
    }

    public ExportRequest(LocalWork work, Matrix4 rotationMatrix) {
        this.work = work;
        this.rotationMatrix = rotationMatrix;
    }

    public String getInputPath() {
        return work.getUrl();
    }

    public abstract String getOutputPath();

    /**
     * Every subclass builds its output path under this base directory.
     */
    protected File getExportDir() {
        return WorkExportManager.getInstance().getExportBaseDir();
    }

    protected abstract int getRequestType();

    protected Context getContext() {
        return AirApplication.getInstance();
    }

    public ExportRequest2 getRequest() {
        // 初始化参数
        ExportRequest2 request = new ExportRequest2(getRequestType());
        request.setOutput(getOutputPath());
        request.setInput(work.getUrl());
        request.setOutputRatio(-1);

        // 校准零点
        ExtraDataOperator.Data data = ExtraDataOperator.getInstace().getData(request.getInput());
        // Extra data is looked up by the input path. When the file has none, no post matrix is
        // set, and only the supplied rotation, if any, can become the pre matrix.
        if (data != null) {
            request.setPostMatrix(new CImageGyroController(data.getInfo().getGyro().getGyro()).getGyroQuaternion().toRotationMatrix());
        }
        if (rotationMatrix != null) {
            if (data != null) {
                // The stored Euler matrix is multiplied by the caller's rotation, with the Euler
                // matrix on the left, so both orientations end up in the pre matrix.
                request.setPreMatrix(GestureController.getMatrixFromEuler(data.getExtraData().getEuler()).multiply(rotationMatrix));
            } else {
                request.setPreMatrix(rotationMatrix);
            }
        } else {
            if (data != null) {
                request.setPreMatrix(GestureController.getMatrixFromEuler(data.getExtraData().getEuler()));
            }
        }

        // 添加水印
        Integer selectedLogoRes = WorkLogoManager.getInstance().getSelectedLogoRes();
        // Every subclass inherits this watermark, since each one starts from this request.
        if (selectedLogoRes != null) {
            request.setSticker(StickerFactory.createStickerInfo("logo", selectedLogoRes, 50, 90));
        }
        return request;
    }
}
