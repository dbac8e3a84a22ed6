/*
 * Serializable description of one export job, passed from ExportManager to ExportService inside an
 * Intent and read by ExportTask when it configures the composer. Most fields are plain values with
 * setters and getters; the colour filter is held as a name and rebuilt through createFilter, so
 * the filter object itself is not serialized. The id is not set by callers but by generateId,
 * which ExportManager.startExport calls before sending.
 */
package com.melsatra.insta360.export.services;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;
import com.melsatra.android.gpuimage.extra.impl.FilterNameUtils;
import com.melsatra.insta360.arutils.metadata.ARMetadata;
import com.melsatra.insta360.arutils.utils.ExtraDataOperator;
import com.melsatra.insta360.arutils.utils.HashGenerator;
import com.melsatra.insta360.sdk.render.renderer.model.sticker.StickerInfo;

import java.io.Serializable;

public class ExportRequest2 implements Serializable {

    private String mInput;
    private String mOutput;
    /**
     * Must be positive for video-mode types or configure throws ExportException; it is not used
     * for still output.
     */
    private int mBitrate;
    /**
     * Passed to the composer's setExtraInfo only when non-empty.
     */
    private String mOffset;
    /**
     * Selects the composer mode; ComposeOptions.isVideoMode decides between bitrate and JPEG
     * quality handling.
     */
    private int mType;
    /**
     * Height and width may be 0 but not negative; configure rejects negative values.
     */
    private int mHeight;
    private int mWidth;
    /**
     * Filter name from FilterNameUtils, resolved back to a filter for a given Context in
     * createFilter.
     */
    private String mGPUImageFilter;
    /**
     * 0 leaves the composer's render index unchanged; any other value is passed to setRenderIndex.
     */
    private int mColor;
    private StickerInfo mSticker;
    /**
     * Applied as the composer's horizontal field of view only when greater than 0.
     */
    private double mFov;
    /**
     * Applied through setFovY only when greater than 0.
     */
    private double mDistance;
    /**
     * Both matrices are applied only when non-null.
     */
    private org.rajawali3d.math.Matrix4 mPreMatrix;
    private org.rajawali3d.math.Matrix4 mPostMatrix;
    private ARMetadata mMetadata;
    private ExtraDataOperator.Data mExtraData;
    /**
     * JPEG quality for non-video types; defaults to 100.
     */
    private int mQuality = 100;
    private int mOutputRatio = -1;

    private String mId;
    /**
     * True sends the task to ExportService's two-thread pool; false queues it on the single-thread
     * executor.
     */
    private boolean parallel = false;

    public ExportRequest2(int type) {
        this.mType = type;
    }

    public GPUImageFilter createFilter(Context context) {
        // configure skips a null result.
        return FilterNameUtils.getFilterByName(context, mGPUImageFilter);
    }

    public String getId() {
        return mId;
    }

    public void setFov(double fov) {
        this.mFov = fov;
    }

    public void setBitrate(int bitrate) {
        this.mBitrate = bitrate;
    }

    public void setFilter(GPUImageFilter filter) {
        this.mGPUImageFilter = FilterNameUtils.getFilterName(filter);
    }

    public void setMetadata(ARMetadata metadata) {
        mMetadata = metadata;
    }

    public void setExtraData(ExtraDataOperator.Data extraData) {
        mExtraData = extraData;
    }

    public void setSticker(StickerInfo sticker) {
        mSticker = sticker;
    }

    public void setInput(String input) {
        mInput = input;
    }

    public void setPreMatrix(org.rajawali3d.math.Matrix4 preMatrix) {
        mPreMatrix = preMatrix;
    }

    /**
     * -1 keeps the input's aspect ratio; the composer derives a missing side from it.
     */
    public void setOutputRatio(int outputRatio) {
        this.mOutputRatio = outputRatio;
    }

    public void setParallel(boolean parallel) {
        this.parallel = parallel;
    }

    // Derives a task id from the request contents and the current time.
    void generateId() {
        // The time suffix makes ids differ for identical requests built in different milliseconds;
        // toString omits metadata, extra data, output ratio and parallel, so those do not affect
        // the id.
        mId = new HashGenerator().generate(toString() + "_" + System.currentTimeMillis());
    }

    public void setDistance(double distance) {
        this.mDistance = distance;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setOutput(String output) {
        this.mOutput = output;
    }

    public void setPostMatrix(org.rajawali3d.math.Matrix4 postMatrix) {
        mPostMatrix = postMatrix;
    }

    public ARMetadata getMetadata() {
        return mMetadata;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public void setOffset(String offset) {
        this.mOffset = offset;
    }

    public ExtraDataOperator.Data getExtraData() {
        return mExtraData;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public boolean isParallel() {
        return parallel;
    }

    public int getQuality() {
        return mQuality;
    }

    public void setQuality(int quality) {
        this.mQuality = quality;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public org.rajawali3d.math.Matrix4 getPostMatrix() {
        return mPostMatrix;
    }

    public org.rajawali3d.math.Matrix4 getPreMatrix() {
        return mPreMatrix;
    }

    public double getFov() {
        return mFov;
    }

    public double getDistance() {
        return mDistance;
    }

    public StickerInfo getSticker() {
        return mSticker;
    }

    public int getColor() {
        return mColor;
    }

    public String getInput() {
        return mInput;
    }

    public String getOutput() {
        return mOutput;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public String getOffset() {
        return mOffset;
    }

    public int getType() {
        return mType;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    @Override
    public String toString() {
        // Also logged by ExportTask's constructor and used as the hash input for the id, so adding
        // fields here changes the ids that are generated.
        return "Request{" +
                "mInput='" + mInput + '\'' +
                ", mOutput='" + mOutput + '\'' +
                ", mBitrate=" + mBitrate +
                ", mOffset='" + mOffset + '\'' +
                ", mType=" + mType +
                ", mHeight=" + mHeight +
                ", mWidth=" + mWidth +
                ", mGPUImageFilter='" + mGPUImageFilter + '\'' +
                ", mColor=" + mColor +
                ", mSticker=" + mSticker +
                ", mFov=" + mFov +
                ", mDistance=" + mDistance +
                ", mPreMatrix=" + mPreMatrix +
                ", mPostMatrix=" + mPostMatrix +
                ", mQuality=" + mQuality +
                ", mId='" + mId + '\'' +
                '}';
    }
}
