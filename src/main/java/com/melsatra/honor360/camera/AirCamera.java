/*
 * Wraps the one attached camera for the rest of the app. open builds a MiniCamera with this object
 * as its callbacks and a main-looper Handler. onOpenComplete then reads the camera's serial, UUID,
 * stitching offset, activation info and firmware version before setting ready. After that, callers
 * drive preview streaming, photos, original-stream recording and live pushes through the public
 * methods, which keep the streaming, living and recorder fields in step with the device. Results
 * and failures go out as EventBus events rather than return values, and the static instance points
 * at the current camera from open until destroy.
 */
package com.melsatra.honor360.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.melsatra.honor360.camera.event.AirCameraAboutDestroyEvent;
import com.melsatra.honor360.camera.event.AirCameraDeviceErrorEvent;
import com.melsatra.honor360.camera.event.AirCameraDidDestroyEvent;
import com.melsatra.honor360.camera.event.AirCameraInitEvent;
import com.melsatra.honor360.camera.event.AirCameraReadyEvent;
import com.melsatra.honor360.camera.event.PhotoCaptureDoneEvent;
import com.melsatra.honor360.camera.event.PreviewSteamOpenEvent;
import com.melsatra.honor360.camera.event.VideoRecordDoneEvent;
import com.melsatra.honor360.camera.function.LiveRecorder;
import com.melsatra.honor360.camera.function.VideoRecorder;
import com.melsatra.honor360.check.FirmwareUpgradeCheck;
import com.melsatra.honor360.event.CameraActivationResultEvent;
import com.melsatra.honor360.event.OnCameraOpenErrorEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.meta.UpgradeManager;
import com.melsatra.honor360.service.camera.device.render.MyRendererFactory;
import com.melsatra.minicamera.DriverInfo;
import com.melsatra.minicamera.FwVersionInfo;
import com.melsatra.minicamera.MiniCamera;
import com.melsatra.minicamera.RecordType;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

/**
 * 相机: the USB camera while it is attached, over MiniCamera. Created and destroyed by
 * AirCameraService; every event is posted on the main thread.
 */
public class AirCamera implements MiniCamera.Callbacks {

    private static final Logger logger = Logger.getLogger(AirCamera.class);

    /**
     * Only returned by getUSBStreamName; nothing in this class opens it.
     */
    private static final String USB_STREAM_NAME = "usb://aircamera.mp4";
    private static final int STREAM_FPS = 30;
    /**
     * 12 * 1024 * 1024 = 12,582,912, used for the preview stream and also reported by
     * getRecordBitrate, since a recording saves that same stream.
     */
    private static final int STREAM_BITRATE = 12 * 1024 * 1024;
    private static final int LIVE_FPS = 30;

    /**
     * Set in open and cleared only in destroy, so getInstance is null between cameras;
     * AirCameraService relies on that to decide whether to open one.
     */
    private static AirCamera instance;

    public static AirCamera getInstance() {
        return instance;
    }

    /**
     * What the camera keeps in its own storage, read when it opens.
     */
    public static class CameraInfo {
        public String serial;
        public String uuid;
        public String offset;
        public String activationInfo;
        public String firmwareVersionName;
        public int firmwareVersionCode;
    }

    private MiniCamera miniCamera;
    /**
     * Filled in onOpenComplete; until then every field is null or 0, so isActivated is false and
     * openPreviewStream applies no offset.
     */
    private CameraInfo cameraInfo = new CameraInfo();
    /**
     * Set only after the stored info is read. It gates openPreviewStream and applyExposure, and
     * decides in onError whether a failure is a device error or a failed open.
     */
    private boolean ready;
    private boolean streaming;
    /**
     * Set as soon as startLive asks for a push, before the device confirms anything; cleared by
     * stopLive, a non-Origin onRecordComplete or destroy.
     */
    private boolean living;
    /**
     * Non-null from startRecordVideo until stopRecordVideo, the Origin completion or destroy;
     * isRecording is derived from it.
     */
    private VideoRecorder videoRecorder;
    /**
     * Kept so onRecordComplete can report what finished; never cleared, so it holds the last path.
     */
    private String videoPath;
    private String liveUrl;
    private LiveRecorder liveRecorder;
    /**
     * Only stored and returned; nothing here sends it to the camera.
     */
    private int latency;
    /**
     * Stop units, converted in applyExposure. onOpenComplete does not push it, so a value set
     * before ready reaches the device only with a later setExposure or setAutoExposure.
     */
    private float exposure;
    private boolean autoExposure = true;
    private int faceDetectState;

    /**
     * Opens the attached camera; AirCameraReadyEvent follows once its storage has been read.
     */
    static AirCamera open(Context context) {
        // instance is set before the event and before the device open, so anything reacting to
        // AirCameraInitEvent already finds this camera through getInstance.
        instance = new AirCamera(context);
        EventBus.getDefault().post(new AirCameraInitEvent());
        // The outcome arrives later through onOpenComplete or onError.
        instance.miniCamera.open(null);
        return instance;
    }

    private AirCamera(Context context) {
        miniCamera = new MiniCamera(context, new MyRendererFactory(context), this, new Handler(Looper.getMainLooper()));
    }

    /**
     * A ready camera is announced with AirCameraAboutDestroyEvent while it still works, then
     * released; AirCameraDidDestroyEvent follows in any case.
     */
    void destroy() {
        // A stale or already destroyed camera returns here, so the events and resets below run
        // once per camera even when detach, errors and the service all call destroy.
        if (instance != this) {
            return;
        }
        // Only a camera that reached ready is announced, because listeners were never told a
        // failed open was usable.
        if (ready) {
            EventBus.getDefault().post(new AirCameraAboutDestroyEvent());
        }
        // Flags drop before anything is released, so isReady and isLiving already report closed
        // during the teardown.
        ready = false;
        streaming = false;
        living = false;
        // Only the recorder objects are stopped here; the device side ends with release below, and
        // no onRecordComplete is awaited.
        if (videoRecorder != null) {
            videoRecorder.stop();
            videoRecorder = null;
        }
        if (liveRecorder != null) {
            liveRecorder.stop();
            liveRecorder = null;
        }
        miniCamera.release();
        // Cleared before AirCameraDidDestroyEvent, so subscribers such as AirCameraService see no
        // camera when they react.
        instance = null;
        // the firmware check and what it found belong to this camera; the next one is checked anew
        FirmwareUpgradeCheck.getInstance().reset();
        UpgradeManager.getInstance().setNeedUpgradeFirmware(false);
        EventBus.getDefault().post(new AirCameraDidDestroyEvent());
    }

    @Override
    public void onOpenComplete() {
        try {
            // The reads run in this order; the first IOException skips the rest, and the fields
            // already read stay in cameraInfo.
            cameraInfo.serial = miniCamera.readCameraSerialInfo();
            cameraInfo.uuid = miniCamera.readUUID();
            cameraInfo.offset = miniCamera.readCameraPanoOffset();
            cameraInfo.activationInfo = miniCamera.readCameraActivationInfo();
            FwVersionInfo version = new FwVersionInfo();
            miniCamera.readFwVersion(version);
            cameraInfo.firmwareVersionName = version.versionName;
            cameraInfo.firmwareVersionCode = version.versionCode;
        } catch (IOException e) {
            logger.e("failed read camera info: " + e);
            // Since ready is still false, onError treats this as a failed open: it posts
            // OnCameraOpenErrorEvent and destroys this camera.
            onError(-3, 0, e.getMessage());
            return;
        }
        logger.i("camera ready, serial: " + cameraInfo.serial + ", firmware: " + cameraInfo.firmwareVersionName);
        // ready is set only once every field is read, so AirCameraReadyEvent subscribers can use
        // getCameraInfo at once.
        ready = true;
        EventBus.getDefault().post(new AirCameraReadyEvent());
    }

    @Override
    public void onError(int error, int errorCode, String text) {
        logger.e("camera error " + error + "(" + errorCode + "): " + text);
        // After ready the error is only reported and the camera stays open; before ready the open
        // has failed, and destroy then skips the AboutDestroy event.
        if (ready) {
            EventBus.getDefault().post(new AirCameraDeviceErrorEvent(text));
        } else {
            EventBus.getDefault().post(new OnCameraOpenErrorEvent());
            destroy();
        }
    }

    @Override
    public void onDetached() {
        logger.i("camera detached");
        destroy();
    }

    @Override
    public void onStillImageCaptured(int error, String path) {
        // Still-image results share the photo handling, so both end in PhotoCaptureDoneEvent or a
        // device error.
        onPhotoCaptured(error, path);
    }

    @Override
    public void onPhotoCaptured(int error, String path) {
        // 0 means success; any other value becomes a device error with the code in its text, e.g.
        // 5 gives "photo capture failed: 5".
        if (error == 0) {
            EventBus.getDefault().post(new PhotoCaptureDoneEvent(path));
        } else {
            logger.e("photo capture failed: " + error);
            EventBus.getDefault().post(new AirCameraDeviceErrorEvent("photo capture failed: " + error));
        }
    }

    /**
     * Origin is a video recording, Panoramic the live push.
     */
    @Override
    public void onRecordComplete(RecordType type, int error) {
        // Both branches post the same event with error passed through unchanged, so listeners tell
        // success from failure by it.
        String path;
        if (type == RecordType.Origin) {
            path = videoPath;
            // still set when the recording failed without a stop
            if (videoRecorder != null) {
                videoRecorder.stop();
                videoRecorder = null;
            }
        } else {
            path = liveUrl;
            // Cleared even when the push ended without stopLive, so isLiving and isStopped follow
            // the device.
            living = false;
            if (liveRecorder != null) {
                liveRecorder.stop();
                liveRecorder = null;
            }
        }
        EventBus.getDefault().post(new VideoRecordDoneEvent(path, error));
    }

    public boolean isReady() {
        return ready;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public String getUSBStreamName() {
        return USB_STREAM_NAME;
    }

    /**
     * Streams the camera at the given size; PreviewSteamOpenEvent tells when frames flow.
     */
    public void openPreviewStream(int width, int height) {
        // Before ready nothing happens and no event is posted either way.
        if (!ready) {
            return;
        }
        // A second call closes the running stream first, so it restarts with the new size.
        if (streaming) {
            closePreviewStream();
        }
        // Parameters are set before startStreaming so the stream starts with them: the given size,
        // 30 fps, frame-based H.264 at STREAM_BITRATE.
        miniCamera.setVideoParam(width, height, STREAM_FPS, DriverInfo.CAMERA_FRAME_FORMAT_FRAME_BASED_H264,
                STREAM_BITRATE, MiniCamera.TimestampCarryOption.NOT_CONTROL);
        int ret = miniCamera.startStreaming();
        // Any non-zero return counts as failure: streaming stays false and the open-error event is
        // posted, though the camera itself stays ready.
        if (ret != 0) {
            logger.e("failed open preview stream: " + ret);
            EventBus.getDefault().post(new OnCameraOpenErrorEvent());
            return;
        }
        streaming = true;
        // the pipeline exists only while streaming, so the stitching offset goes in now
        if (!TextUtils.isEmpty(cameraInfo.offset)) {
            miniCamera.updatePanoOffset(cameraInfo.offset);
        }
        EventBus.getDefault().post(new PreviewSteamOpenEvent());
    }

    public void closePreviewStream() {
        // The device is stopped only while streaming, so repeated calls do nothing.
        if (streaming) {
            streaming = false;
            miniCamera.stopStreaming();
        }
    }

    public void setCameraSurface(Surface surface) {
        // Passed straight through whether or not the camera is ready or streaming.
        miniCamera.setSurface(surface);
    }

    /**
     * The camera's full-size still image, saved unstitched: its offset goes into the metadata.
     */
    public void takePhoto(String path) {
        miniCamera.captureStillImage(path);
    }

    /**
     * The camera's own H.264 stream is saved as it comes.
     */
    public void startRecordVideo(String path, boolean recordAudio) {
        // Audio and videoPath are set before the record starts, so onRecordComplete can report the
        // path whenever completion comes.
        miniCamera.enableRecordAudio(recordAudio);
        videoPath = path;
        miniCamera.startOriginalRecord(path);
        // The recorder is created after the device record starts; its presence is what isRecording
        // and stopRecordVideo test.
        videoRecorder = new VideoRecorder(path);
        videoRecorder.start();
    }

    /**
     * VideoRecordDoneEvent follows once the file is complete.
     */
    public void stopRecordVideo() {
        // Does nothing unless a recording was started; the recorder is dropped before the device
        // stop, so isRecording is already false while the file is finished.
        if (videoRecorder != null) {
            videoRecorder.stop();
            videoRecorder = null;
            miniCamera.stopOriginalRecord();
        }
    }

    public boolean isRecording() {
        return videoRecorder != null;
    }

    public VideoRecorder getVideoRecorder() {
        return videoRecorder;
    }

    public int getRecordBitrate() {
        return STREAM_BITRATE;
    }

    /**
     * Pushes the stitched panorama to url.
     */
    public void startLive(int width, int height, int bitrate, String url, boolean recordAudio) {
        // living is set before startRecord, so isLiving is true from the request on, until
        // stopLive or the completion callback clears it.
        miniCamera.enableRecordAudio(recordAudio);
        liveUrl = url;
        living = true;
        // A spherical mono FLV push at LIVE_FPS 30, with the caller's size and bitrate.
        miniCamera.startRecord(width, height, LIVE_FPS, bitrate, MiniCamera.VIDEO_TYPE_SPHERICAL_MONO,
                MiniCamera.VIDEO_FORMAT_FLV, url);
    }

    public void startLiveCount() {
        // Separate from startLive: liveRecorder exists only once this is called, and stopLive or
        // the push's completion stops it.
        liveRecorder = new LiveRecorder();
        liveRecorder.start();
    }

    public void stopLive() {
        // Each part is stopped on its own, so stopLive works whether only the push, only the count
        // or both were started.
        if (living) {
            living = false;
            miniCamera.stopRecord();
        }
        if (liveRecorder != null) {
            liveRecorder.stop();
            liveRecorder = null;
        }
    }

    public boolean isLiving() {
        return living;
    }

    public LiveRecorder getLiveRecorder() {
        return liveRecorder;
    }

    /**
     * Neither recording nor live.
     */
    public boolean isStopped() {
        // A recording counts by its VideoRecorder, a live push by the living flag.
        return !isRecording() && !living;
    }

    public boolean isActivated() {
        // Any non-empty activation info, whether read at open or written by activate, counts as
        // activated.
        return !TextUtils.isEmpty(cameraInfo.activationInfo);
    }

    /**
     * Writes the activation time the server gave into the camera.
     */
    public void activate(String activationInfo) throws IOException {
        // A failed write posts a false result and rethrows, leaving cameraInfo unchanged; the
        // cached value and the true result follow only a completed write.
        try {
            miniCamera.writeCameraActivationInfo(activationInfo);
        } catch (IOException e) {
            EventBus.getDefault().post(new CameraActivationResultEvent(false));
            throw e;
        }
        cameraInfo.activationInfo = activationInfo;
        EventBus.getDefault().post(new CameraActivationResultEvent(true));
    }

    public void updateSerial(String serial) {
        try {
            // cameraInfo changes only after the write succeeds; a failure is only logged, and the
            // caller is not told.
            miniCamera.writeCameraSerialInfo(serial);
            cameraInfo.serial = serial;
        } catch (IOException e) {
            logger.e("failed write serial: " + e);
        }
    }

    public void updateUUID(String uuid) {
        try {
            miniCamera.writeUUID(uuid);
            cameraInfo.uuid = uuid;
        } catch (IOException e) {
            logger.e("failed write uuid: " + e);
        }
    }

    public void updateOffset(String offset) throws IOException {
        // The camera is written first, so an IOException leaves cameraInfo and the stream
        // untouched. A running stream takes the new offset at once; a later one gets it in
        // openPreviewStream.
        miniCamera.writeCameraPanoOffset(offset);
        cameraInfo.offset = offset;
        if (streaming) {
            miniCamera.updatePanoOffset(offset);
        }
    }

    public int getLatency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public float getExposure() {
        return exposure;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
        applyExposure();
    }

    public boolean isAutoExposure() {
        return autoExposure;
    }

    public void setAutoExposure(boolean autoExposure) {
        this.autoExposure = autoExposure;
        applyExposure();
    }

    /**
     * The camera takes its EV in hundredths of a stop.
     */
    private void applyExposure() {
        // Mode and value are always sent together, e.g. exposure 0.5 becomes 50 and -1.33 becomes
        // -133.
        if (ready) {
            miniCamera.setAutoExposure(autoExposure);
            miniCamera.setExposureValue(Math.round(exposure * 100));
        }
    }

    /**
     * 0 until the face detector has found which way is up on this camera's photos.
     */
    public int getFaceDetectState() {
        return faceDetectState;
    }

    public void setFaceDetectState(int faceDetectState) {
        this.faceDetectState = faceDetectState;
    }
}
