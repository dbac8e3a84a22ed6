/*
 * Drives a USB video camera through a native Driver: it finds a supported device, asks the USB
 * service for permission, opens the driver, and then runs a reader thread that feeds frames into
 * an ImagePipeline for preview, panoramic recording and photo capture. Calls go open, then
 * onOpenComplete on the callback handler, then startStreaming, then any recording or capture, then
 * stopStreaming, close and release. The reader thread shares mRecordState, mIsRecordOriginStream,
 * mMuxing and mVideoExtradata with the calling thread, so raw H.264 frames can go straight into a
 * muxer for original-stream recordings, with optional audio. Still-image requests pass from the
 * caller to the reader thread through a lock-guarded path, and the reader writes the file and may
 * stitch it with ARCompose. Results, errors and detach events reach the caller as Callbacks,
 * posted on the handler given to the constructor.
 */
package com.melsatra.minicamera;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import com.melsatra.arcompose.ARCompose;
import com.melsatra.arcompose.AudioData;
import com.melsatra.arcompose.AudioInfo;
import com.melsatra.arcompose.AudioStreamingRecorder;
import com.melsatra.arcompose.H264FrameParser;
import com.melsatra.arcompose.ImagePipeline;
import com.melsatra.arcompose.Muxing;
import com.melsatra.arcompose.RendererFactory;
import com.melsatra.nativehelper.UsbDeviceFilter;
import com.melsatra.nativehelper.UsbDeviceListener;
import com.melsatra.nativehelper.UsbService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * The class is its own USB device listener, audio sink and image-pipeline callback receiver, so
 * each of these event sources ends up in the methods below, which post Callbacks on
 * mCallbackHandler.
 */
public class MiniCamera extends UsbDeviceListener implements AudioStreamingRecorder.AudioDataSink, ImagePipeline.Callbacks {

    private static final String TAG = "MiniCamera";

    private static final String INSTA_ACTION_USB_PERMISSION = "com.melsatra.minicamera.USB_PERMISSION";

    public static final String VIDEO_FORMAT_FLV = "flv";
    public static final String VIDEO_FORMAT_MP4 = "mp4";

    /**
     * Null stands for a non-spherical type, and the other three strings name spherical layouts;
     * startRecord hands its type argument to ImagePipeline.RecordParam as given.
     */
    public static final String VIDEO_TYPE_NORMAL = null;
    public static final String VIDEO_TYPE_SPHERICAL_MONO = "mono";
    public static final String VIDEO_TYPE_SPHERICAL_TOP_BOTTOM = "top-bottom";
    public static final String VIDEO_TYPE_SPHERICAL_LEFT_RIGHT = "left-right";

    /**
     * These format codes are compared with mCameraStreamFormat and mStillImageFormat and passed to
     * Driver.startStreaming. H.264 turns on extradata capture, start-code checks and
     * original-stream recording, and MJPEG sets the pipeline input to "mjpeg".
     */
    private static final int UVC_FRAME_FORMAT_FRAME_BASED_H264 = 8;
    private static final int UVC_FRAME_FORMAT_MJPEG = 7;

    /**
     * Devices with any of these four vendor IDs pass isDeviceSupport without an interface-class
     * check, and most of them get preset parameters in setVideoParamAccordingVendor.
     */
    private static final int VENDOR_ID_ET = 7758;

    private static final int VENDOR_ID_AIR_TEST = 4660;
    private static final int VENDOR_ID_AIR_INSTA360 = 11802;
    private static final int VENDOR_ID_LG = 1086;

    private static final boolean DUMP_OUTPUT = false;

    private UsbService mUsbService;
    private UsbDevice mDevice;
    private Driver mDriver;

    /**
     * Width, height and fps stay 0 until setVideoParam or a vendor preset fills them in; the
     * bitrate default is 12 * 1024 * 1024 = 12582912.
     */
    private int mCameraStreamFormat = UVC_FRAME_FORMAT_MJPEG;
    private int mCameraVideoWidth;
    private int mCameraVideoHeight;
    private int mCameraVideoFps;
    private int mCameraStreamBitrate = 12 * 1024 * 1024;
    /**
     * Once one of these is true, open() skips the vendor presets, so values the user set survive
     * every later open.
     */
    private boolean mCameraVideoParamSetByUser;
    private boolean mCameraStillImageParamSetByUser;
    /**
     * startStreaming turns this option into the driver's scene argument: NOT_CONTROL gives -1, ON
     * gives 1, OFF gives 0.
     */
    private TimestampCarryOption mTimestampCarryOption = TimestampCarryOption.NOT_CONTROL;

    private CameraState mCameraState = CameraState.Idle;

    /**
     * Cache for readFwBuildDate; close clears it, so the next open reads it from the driver again.
     */
    private String mFwBuildDate;

    /**
     * Unless setStillImageParam or a vendor preset changes them, the driver gets format 0 and size
     * -1 x -1. mStillImageHeight also sets the stitched image size.
     */
    private int mStillImageFormat = 0;
    private int mStillImageWidth = -1;
    private int mStillImageHeight = -1;

    private ImagePipeline mImagePipeline;
    private Context mContext;
    /**
     * Lets finalize skip release when release already ran.
     */
    private boolean mReleased;
    /**
     * True from a successful startStreaming until stopStreaming; recording and capture methods
     * throw while it is false.
     */
    private boolean mStreaming;

    /**
     * The default instance does nothing. onPipelineInfo posts to it only after
     * setInfoUpdateListener has given a handler.
     */
    private InfoUpdateListener mInfoUpdateListener = new InfoUpdateListener();
    private Handler mInfoHandler;

    /**
     * Set only by init once the driver opens; startStreaming throws until then, and close resets
     * it.
     */
    private volatile boolean mOpenComplete;

    private Callbacks mCallbacks;
    private Handler mCallbackHandler;

    private CameraReader mCameraReader;

    /**
     * Volatile because the reader thread and putAudioData read it while caller and handler threads
     * change it.
     */
    private volatile RecordState mRecordState = RecordState.Idle;

    private Muxing mMuxing;

    /**
     * True only for original-stream recording; with it set, the reader thread posts each raw frame
     * to mMuxing while mRecordState is Recording.
     */
    private volatile boolean mIsRecordOriginStream;

    private AudioStreamingRecorder mAudioRecorder;

    /**
     * System.nanoTime base for muxed frame times, in microseconds: a frame read 40 ms after start
     * gets (40000000 ns) / 1000 = 40000.
     */
    private long mStartRecordTime;

    /**
     * Codec-specific data taken from the first H.264 frame that yields it in a streaming session;
     * stopStreaming clears it and startOriginalRecord fails with -30 while it is null.
     */
    private volatile byte[] mVideoExtradata;

    /**
     * Panorama offset given to mImagePipeline.open and to still-image stitching; close sets it
     * back to null.
     */
    private String mOffset;

    /**
     * Set by enableRecordAudio and read when startOriginalRecord begins, to decide whether an
     * AudioStreamingRecorder is started.
     */
    private boolean mUseAudioRecorder;

    /**
     * Same as the five-argument constructor with threadEnable false.
     */
    public MiniCamera(Context context, RendererFactory rendererFactory, Callbacks callbacks, Handler handler) {
        this(context, rendererFactory, callbacks, handler, false);
    }

    /**
     * handler must not be null: every callback is posted on it, and CameraReader builds its
     * composer from handler.getLooper().
     */
    public MiniCamera(Context context, RendererFactory rendererFactory, Callbacks callbacks, Handler handler, boolean threadEnable) {
        if (rendererFactory == null) {
            throw new NullPointerException("RendererFactory not set");
        }

        mContext = context;
        mCallbacks = callbacks;
        mCallbackHandler = handler;

        // The pipeline is built once and reports back to this object; it outlives close/open
        // cycles and is freed only in release.
        mImagePipeline = new ImagePipeline(mContext, rendererFactory, this, null);
    }

    /**
     * A null handler turns info updates off again, since onPipelineInfo returns early without one.
     */
    public void setInfoUpdateListener(Handler handler, InfoUpdateListener listener) {
        mInfoHandler = handler;
        mInfoUpdateListener = listener;
    }

    /**
     * Both the live pipeline and the stored offset are updated, so later stitching and the next
     * pipeline open use the new value.
     */
    public void updatePanoOffset(String offset) {
        Log.i(TAG, "update pano offset: " + offset);
        mImagePipeline.updatePanoOffset(offset);
        mOffset = offset;
    }

    public void setSurface(Surface surface) {
        mImagePipeline.setSurface(surface);
    }

    /**
     * Each startStreaming creates a new reader thread, which loops reading driver frames until
     * mQuit is set. It also holds the single pending still-image request, guarded by
     * mStillImageSyncObj.
     */
    private class CameraReader extends Thread {

        /**
         * Volatile so that release, called from another thread, stops the loop; it is checked once
         * per pass.
         */
        private volatile boolean mQuit;

        /**
         * Non-null means a capture request is waiting for the next still frame; captureStillImage
         * allows only one at a time.
         */
        private String mStillImageCapturePath;

        /**
         * The composer runs on the callback handler's looper and is reused for each stitched
         * capture; release frees it.
         */
        private ARCompose mComposer = new ARCompose(mCallbackHandler.getLooper());


        private final Object mStillImageSyncObj = new Object();

        /**
         * Shadows the outer mReleased and tracks only this thread, for its finalize.
         */
        private boolean mReleased;

        /**
         * Saved with each capture request; processStillImage reads it to decide whether to stitch.
         */
        private boolean mStitchingImage;

        /**
         * Frames under 4 bytes are rejected, frames that open with an H.264 start code are
         * rejected, and frames that begin FF D8 FF are accepted. Any other frame counts only if it
         * is at least 100 * 1024 = 102400 bytes, so a 150000-byte frame without the marker passes
         * and a 50000-byte one does not.
         */
        private boolean isRealStaticImage(byte[] data, int len) {
            if (len < 4) {
                return false;
            }

            // an H.264 start code means this is not a still image
            if (data[0] == 0 && data[1] == 0 && (data[2] == 1 || (data[2] == 0 && data[3] == 1))) {
                return false;
            }

            // JPEG SOI marker; otherwise accept large enough frames
            if (((int) data[0] & 0xff) != 0xff || ((int) data[1] & 0xff) != 0xd8 || ((int) data[2] & 0xff) != 0xff) {

                if (len >= 100 * 1024) {
                    return true;
                }

                return false;
            }

            return true;
        }

        @Override
        public void run() {
            // Names the thread so its log lines and traces can be told apart.
            Thread.currentThread().setName("CameraReader");

            Log.i(TAG, "reading thread start");

            while (!mQuit) {
                VideoFrame frame = new VideoFrame();
                // A nonzero driver return posts error -6 with the driver code and ends the thread;
                // streaming still has to be stopped through stopStreaming.
                int ret = mDriver.readFrame(frame, -1);
                if (ret != 0) {
                    notifyError(-6, ret, "camera read failed");
                    break;
                }

                // No data means no frame was ready; the thread sleeps 10 ms and tries again,
                // checking mQuit on the next pass.
                if (frame.data == null) {
                    try {
                        sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                // Once extradata has been found it is kept for the whole session; until then,
                // every H.264 frame is checked.
                if (mCameraStreamFormat == UVC_FRAME_FORMAT_FRAME_BASED_H264) {
                    if (mVideoExtradata == null) {
                        byte[] extradata = mVideoExtradata = H264FrameParser.getExtradata(frame.data);
                        if (extradata != null) {
                            Log.i(TAG, "got stream codec specific data, size: " + extradata.length);
                        }
                    }
                }

                // The raw frame goes to the muxer before the still-image and start-code checks, so
                // an original recording gets every frame the driver returns, including still
                // frames and frames rejected below.
                if (mRecordState == RecordState.Recording && mIsRecordOriginStream) {
                    long now = System.nanoTime();

                    // The muxer gets the whole frame, timed in microseconds since
                    // startOriginalRecord set mStartRecordTime.
                    mMuxing.postFrame(frame.data, 0, frame.data.length, (now - mStartRecordTime) / 1000L);
                }

                boolean isStillImage = frame.isStillImage;


                // Still frames never reach the pipeline; they are written or stitched instead.
                if (isStillImage) {
                    processStillImage(frame.data);
                    continue;
                }

                boolean invalidH264Frame = false;
                if (mCameraStreamFormat == UVC_FRAME_FORMAT_FRAME_BASED_H264) {

                    byte[] data = frame.data;

                    // An H.264 frame must open with 00 00 01 or 00 00 00 01. Any other frame is
                    // logged with its first 8 bytes in hex and kept out of the pipeline.
                    if (!(data[0] == 0 && data[1] == 0 && (data[2] == 1 || (data[2] == 0 && data[3] == 1)))) {
                        Log.e(TAG, "invalid h264 frame, size: " + data.length +
                                ", start bytes: " + bytesToHex(data, 0, 8));
                        invalidH264Frame = true;
                    }

                }

                if (!invalidH264Frame) {
                    // MJPEG frames and valid H.264 frames go to the pipeline for preview and
                    // panoramic recording.
                    mImagePipeline.putImage(frame.data, 0, frame.data.length);
                }
            }

            Log.i(TAG, "reading thread end");
        }

        /**
         * Each accepted still frame takes at most one pending request. Frames that
         * isRealStaticImage rejects leave the request waiting, and accepted frames that arrive
         * with no request pending are dropped.
         */
        private void processStillImage(byte[] data) {
            boolean realStillImage = isRealStaticImage(data, data.length);
            if (!realStillImage) {
                Log.w(TAG, "ignore invalid still image, size: " + data.length);
                return;
            }

            String path;
            // The path is read and cleared under the lock, so captureStillImage can take a new
            // request as soon as this one is claimed.
            synchronized (mStillImageSyncObj) {
                path = mStillImageCapturePath;
                mStillImageCapturePath = null;
            }

            if (path == null) {
                Log.e(TAG, "no still image request, but we got one still image, drop it");
                return;
            }

            Log.i(TAG, "got one still image, size: " + data.length);
            int error = 0;
            String orig = null;
            boolean needCompose = false;

            // Stitching needs the flag, an offset and a live composer; otherwise the raw frame is
            // written to path as is. With path "/x/a.jpg", the raw data goes to "/x/a.jpg.origin"
            // and the stitched image to "/x/a.jpg".
            if (mStitchingImage && mOffset != null && mComposer != null) {
                orig = path + ".origin";
                needCompose = true;
            } else if (mStitchingImage) {
                if (mOffset == null) {
                    Log.w(TAG, "no offset provided, cannot stitch image");
                } else {
                    Log.w(TAG, "arcompose is not available, cannot stitch image");
                }
            }

            try {
                // A write failure is logged and reported as -30.
                FileOutputStream fos = new FileOutputStream(needCompose ? orig : path);
                try {
                    fos.write(data);
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                Log.e(TAG, String.format("failed write still image to: %s(%s)", needCompose ? orig : path, e));
                error = -30;
            }

            // Without stitching, or after a failed write, the result is posted at once, 0 meaning
            // success; a stitch attempt whose write failed also removes its ".origin" file.
            if (!needCompose || error != 0) {
                if (needCompose) {
                    deleteFile(orig);
                }
                notifyCaptured(error, path);
                return;
            }

            // The output size comes from mStillImageHeight, so the vendor preset of 1504 gives a
            // 3008 x 1504 image.
            setupComposeParam(mComposer, mStillImageHeight);

            String finalOrig = orig;
            mComposer.setDataSource(finalOrig, mOffset);
            String finalPath = path;
            mComposer.setOutput(finalPath);
            // These listeners call mCallbacks directly instead of posting. Both reset the composer
            // and delete the ".origin" file, so the composer can serve the next capture; a stitch
            // error is reported as -4.
            mComposer.setOnCompleteListener(new ARCompose.OnCompleteListener() {
                @Override
                public void onComplete() {

                    mCallbacks.onStillImageCaptured(0, finalPath);

                    mComposer.reset();

                    deleteFile(finalOrig);
                }
            });
            mComposer.setOnErrorListener(new ARCompose.OnErrorListener() {
                @Override
                public void onError(int error) {

                    mCallbacks.onStillImageCaptured(-4, finalPath);

                    mComposer.reset();

                    deleteFile(finalOrig);
                }
            });

            // Starts the compose; its result arrives through one of the two listeners set above.
            mComposer.open();
        }

        /**
         * Returns -20 while an earlier request is still pending; otherwise it stores the path and
         * stitch flag and returns 0.
         */
        int captureStillImage(String path, boolean stitchImage) {
            synchronized (mStillImageSyncObj) {
                if (mStillImageCapturePath != null) {
                    Log.e(TAG, "has still image capture request running, cannot capture the new one");
                    return -20;
                }

                mStillImageCapturePath = path;
                mStitchingImage = stitchImage;

                return 0;
            }
        }

        /**
         * After a cancel, a still frame that arrives late is logged and dropped.
         */
        void cancelCaptureStillImage() {
            synchronized (mStillImageSyncObj) {
                mStillImageCapturePath = null;
            }
        }

        /**
         * Sets the quit flag and joins the thread, so no frame reaches the pipeline or muxer once
         * this returns. The composer is freed only after the join because processStillImage uses
         * it on the reader thread. Calling this from the reader thread would wait for itself
         * forever.
         */
        void release() {
            Log.i(TAG, "release camera source");

            mQuit = true;
            try {
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (mComposer != null) {
                mComposer.release();
                mComposer = null;
            }

            mReleased = true;
            Log.i(TAG, "camera source released");
        }


        private void notifyError(final int error, final int errorCode, final String text) {
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbacks.onError(error, errorCode, text);
                }
            });
        }

        private void notifyCaptured(final int error, final String path) {
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbacks.onStillImageCaptured(error, path);
                }
            });
        }

        /**
         * Sets the composer to produce a single mono spherical MJPEG image with a thumbnail, twice
         * as wide as it is high.
         */
        private void setupComposeParam(ARCompose composer, int height) {
            composer.setOption("ARCompose:GenerateThumbnail=1");
            composer.setOption("FFMuxer:OutputFormat=image2");
            composer.setOption("FFMuxer:SphericalType=mono");
            composer.setOption("FFEncoder:VideoCodec=mjpeg");
            composer.setOption("FFEncoder:VideoBitrate=5000000");

            composer.setOption(String.format(Locale.US, "ARCompose:TargetWidth=%d", height * 2));
            composer.setOption(String.format(Locale.US, "ARCompose:TargetHeight=%d", height));
        }

        /**
         * Last-resort cleanup if the owner never called release.
         */
        @Override
        protected void finalize() throws Throwable {
            if (!mReleased) {
                release();
            }

            super.finalize();
        }
    }

    /**
     * Used both to find the device in open and to register this object as the listener for it.
     */
    private UsbDeviceFilter mDeviceFilter = new UsbDeviceFilter() {
        @Override
        public boolean filter(UsbDevice device) {
            return isDeviceSupport(device);
        }
    };


    /**
     * @param panoOffset panorama offset
     */
    public void open(String panoOffset) {
        // Failures are reported through onError, not thrown; later steps happen in
        // onDeviceOpenComplete and init.
        Log.i(TAG, "open camera");

        mOffset = panoOffset;

        // A fresh UsbService is made on each open; close destroys it.
        mUsbService = new UsbService(mContext);

        // With no matching device, error -1 is posted and the camera state stays Idle.
        UsbDevice device = mUsbService.findDevice(mDeviceFilter);
        if (device == null) {
            Log.e(TAG, "no device found");
            notifyError(-1);
            return;
        }


        mUsbService.addDeviceListener(mDeviceFilter, this);

        // Vendor presets apply only to settings the user has not set.
        if (!mCameraVideoParamSetByUser) {
            setVideoParamAccordingVendor(device.getVendorId());
        }

        if (!mCameraStillImageParamSetByUser) {
            setStillImageParamAccordingVendor(device.getVendorId());
        }

        // The state becomes Open before permission is requested, so onDeviceOpenComplete accepts
        // the result; mOpenComplete stays false until init opens the driver.
        mCameraState = CameraState.Open;

        mOpenComplete = false;

        mDevice = device;

        // Nothing else happens here; the result comes back through onDeviceOpenComplete.
        mUsbService.requestPermission(device);
    }

    /**
     * start get streaming from camera
     */
    public int startStreaming() {
        // Throws IllegalStateException unless open has finished with onOpenComplete; returns the
        // driver's nonzero code on failure and 0 on success.
        Log.i(TAG, "start streaming");

        if (mCameraState != CameraState.Open) {
            throw new IllegalStateException("camera not open");
        }

        if (!mOpenComplete) {
            throw new IllegalStateException("camera not open complete");
        }

        int scene;
        if (mTimestampCarryOption == TimestampCarryOption.NOT_CONTROL) {
            scene = -1;
        } else if (mTimestampCarryOption == TimestampCarryOption.ON) {
            scene = 1;
        } else {
            scene = 0;
        }

        // With timestamps ON, the camera time is fetched and logged along with how long the fetch
        // took.
        if (mTimestampCarryOption == TimestampCarryOption.ON) {
            long start = System.nanoTime();
            long cameraTimestampMs = mDriver.getCameraTime();
            long end = System.nanoTime();
            Log.i(TAG, "camera time: " + cameraTimestampMs + ", to fetch time, cost " + (end - start) / 1000000 + "ms");
        }


        // On failure nothing else has changed, so mStreaming stays false and the call can be tried
        // again.
        int ret = mDriver.startStreaming(mCameraStreamFormat,
                mCameraVideoWidth, mCameraVideoHeight, mCameraVideoFps,
                mCameraStreamBitrate, scene, mStillImageFormat, mStillImageWidth,
                mStillImageHeight);
        if (ret != 0) {
            Log.e(TAG, "failed start streaming: " + ret);
            return ret;
        }

        mStreaming = true;

        Log.i(TAG, "streaming started");

        Log.i(TAG, "set image pipeline parameters");
        // The pipeline is set up after the driver starts and before the reader starts, so the
        // first putImage finds it open. A format other than the two known codes leaves the
        // pipeline input format unchanged.
        mImagePipeline.setInputFps(mCameraVideoFps);
        if (mCameraStreamFormat == UVC_FRAME_FORMAT_FRAME_BASED_H264) {
            mImagePipeline.setInputFormat("h264");
        } else if (mCameraStreamFormat == UVC_FRAME_FORMAT_MJPEG) {
            mImagePipeline.setInputFormat("mjpeg");
        }

        Log.i(TAG, "open image pipeline");
        mImagePipeline.open(mOffset);

        // The reader always starts last, after the driver and the pipeline are ready.
        mCameraReader = new CameraReader();
        mCameraReader.start();

        return 0;
    }

    /**
     * The steps run in reverse order of startStreaming: the reader is joined first so no frame
     * reaches a closed pipeline, then the pipeline closes, then the driver stops. The extradata is
     * cleared so the next session reads it again.
     */
    public void stopStreaming() {
        Log.i(TAG, "stop streaming");

        if (mCameraState != CameraState.Open) {
            Log.e(TAG, "camera not open, no need stop streaming ");
            return;
        }

        if (!mStreaming) {
            Log.e(TAG, "camera not steaming, no need stop streaming");
            return;
        }

        Log.i(TAG, "set camera reader to null: " + mCameraReader.hashCode() + "(MiniCamera:" + hashCode() + ")");

        mCameraReader.release();
        mCameraReader = null;

        mImagePipeline.close();
        mDriver.stopStreaming();
        mStreaming = false;
        mVideoExtradata = null;
    }

    /**
     * The four listed vendor IDs are always accepted. Any other device is accepted only if its
     * first interface has the USB video class; a device with no interfaces is rejected.
     */
    private boolean isDeviceSupport(UsbDevice device) {
        boolean support = true;

        int vid = device.getVendorId();
        if (vid != VENDOR_ID_ET
                && vid != VENDOR_ID_AIR_TEST
                && vid != VENDOR_ID_AIR_INSTA360
                && vid != VENDOR_ID_LG) {
            if (device.getInterfaceCount() <= 0 || device.getInterface(0).getInterfaceClass() != UsbConstants.USB_CLASS_VIDEO) {
                support = false;
            }
        }

        Log.i(TAG, "device support ? " + (support ? "yes" : "no") +
                ", vendor id: " + vid + "(" + vid + ")");
        return support;
    }

    /**
     * Takes effect at the next startStreaming, and from then on open no longer applies vendor
     * presets.
     */
    public void setVideoParam(int width, int height, int fps, int format, int bitrate, TimestampCarryOption timestampCarryOption) {
        mCameraVideoWidth = width;
        mCameraVideoHeight = height;
        mCameraVideoFps = fps;
        mCameraStreamFormat = format;
        mCameraStreamBitrate = bitrate;
        mTimestampCarryOption = timestampCarryOption;

        mCameraVideoParamSetByUser = true;
    }

    /**
     * Takes effect at the next startStreaming, and from then on open no longer applies still-image
     * presets.
     */
    public void setStillImageParam(int format, int width, int height) {
        mStillImageFormat = format;
        mStillImageWidth = width;
        mStillImageHeight = height;

        mCameraStillImageParamSetByUser = true;
    }

    /**
     * An unknown vendor leaves the current values unchanged, which on a first open means 0 x 0 at
     * 0 fps.
     */
    private void setVideoParamAccordingVendor(int vendor) {
        if (vendor == VENDOR_ID_ET) {
            mCameraVideoWidth = 2048;
            mCameraVideoHeight = 960;
            mCameraVideoFps = 30;
            mCameraStreamFormat = UVC_FRAME_FORMAT_MJPEG;

            Log.i(TAG, "et, resolution set to: " + mCameraVideoWidth + "x" + mCameraVideoHeight);

        } else if (vendor == VENDOR_ID_AIR_TEST || vendor == VENDOR_ID_AIR_INSTA360) {
            mCameraVideoWidth = 1920;
            mCameraVideoHeight = 960;
            mCameraVideoFps = 30;
            mCameraStreamFormat = UVC_FRAME_FORMAT_FRAME_BASED_H264;

            Log.i(TAG, "air, resolution set to: " + mCameraVideoWidth + "x" + mCameraVideoHeight);
        } else if (vendor == VENDOR_ID_LG) {
            mCameraVideoWidth = 1920;
            mCameraVideoHeight = 1080;
            mCameraVideoFps = 30;
            mCameraStreamFormat = UVC_FRAME_FORMAT_FRAME_BASED_H264;

        } else {
            Log.e(TAG, "unknown camera vendor");
        }
    }

    /**
     * Only the two listed vendors get a still-image preset; all others keep format 0 and size -1 x
     * -1.
     */
    private void setStillImageParamAccordingVendor(int vendor) {
        if (vendor == VENDOR_ID_AIR_TEST || vendor == VENDOR_ID_AIR_INSTA360) {
            mStillImageWidth = 3008;
            mStillImageHeight = 1504;
            mStillImageFormat = UVC_FRAME_FORMAT_MJPEG;
        }

    }

    /**
     * Opens the driver by device name. On failure it posts error -3 and leaves mOpenComplete
     * false, so startStreaming keeps throwing.
     */
    private void init() {

        Log.i(TAG, "init device: " + mDevice);

        Log.i(TAG, "camera init, stream format: " + (mCameraStreamFormat == UVC_FRAME_FORMAT_FRAME_BASED_H264 ? "H.264" : "MJPEG")
                + ", resolution: " + mCameraVideoWidth + "x" + mCameraVideoHeight
                + ", fps: " + mCameraVideoFps
                + ", bitrate: " + mCameraStreamBitrate);

        mDriver = new Driver();

        UsbDeviceConnection connection = mUsbService.getConnection();

        int ret = mDriver.open(mDevice.getDeviceName());
        if (ret != 0) {
            Log.e(TAG, "failed open camera: " + ret);
            notifyError(-3);
            return;
        }

        mOpenComplete = true;
        notifyComplete();
    }

    /**
     * Posted so that onOpenComplete runs on the caller's handler thread.
     */
    private void notifyComplete() {
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallbacks.onOpenComplete();
            }
        });
    }

    /**
     * Used for -1 (no device), -3 (driver open failed) and -6 (device open error), each with
     * errorCode 0.
     */
    private void notifyError(final int error) {
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallbacks.onError(error, 0, "Camera Error");
            }
        });
    }

    private void notifyStillImageCaptureResult(final int error, final String path) {
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallbacks.onStillImageCaptured(error, path);
            }
        });
    }

    /**
     * The state returns to Idle on the handler thread just before the callback runs, so a new
     * recording can start only after this runnable has run.
     */
    private void notifyRecordResult(final RecordType recordType, final int error) {
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mRecordState = RecordState.Idle;
                mCallbacks.onRecordComplete(recordType, error);
            }
        });
    }

    /**
     * An original-stream recording is stopped immediately; streaming stops before its muxer is
     * released. Streaming stops before the driver closes, and the device closes before the USB
     * service is destroyed. The cached build date and the offset are cleared, so the next open
     * must supply an offset again.
     */
    public void close() {
        Log.i(TAG, "close");

        if (mRecordState == RecordState.Recording && mIsRecordOriginStream) {
            Log.e(TAG, "close camera while camera is still recording");
            stopOriginalRecord(true);
        }

        if (mMuxing != null) {
            mMuxing.release();
            mMuxing = null;
        }
        // Setting Idle here also drops a Stopping state left by a panoramic recording.
        mRecordState = RecordState.Idle;

        if (mStreaming) {
            Log.w(TAG, "closing camera, streaming is on, stop it");
            stopStreaming();
        }

        if (mDriver != null) {
            mDriver.close();
            mDriver = null;
        }

        if (mUsbService != null) {
            if (mDevice != null) {
                mUsbService.closeDevice(mDevice);
                mDevice = null;
            }

            mUsbService.destroy();
            mUsbService = null;
        }

        // With these reset, the object is back to its state before open, and only the pipeline and
        // user parameters remain.
        mOpenComplete = false;

        mCameraState = CameraState.Idle;

        mFwBuildDate = null;

        mOffset = null;
    }

    /**
     * Closes first if still open, then frees the pipeline; mImagePipeline is null afterwards.
     */
    public void release() {
        Log.i(TAG, "release");

        if (mCameraState != CameraState.Idle) {
            close();
        }

        if (mImagePipeline != null) {
            mImagePipeline.release();
            mImagePipeline = null;
        }

        mReleased = true;
    }

    @Override
    protected void finalize() throws Throwable {
        if (!mReleased) {
            release();
        }

        super.finalize();
    }

    /**
     * Both raw camera-info methods always throw IOException.
     */
    public void writeCameraInfoBytes(int offset, ByteBuf buf) throws IOException {
        throw new IOException("not suuport");
    }

    public ByteBuf readCameraInfoBytes(int length) throws IOException {
        throw new IOException("not suuport");
    }

    /**
     * These driver pass-throughs need an open driver, which exists from init until close.
     */
    public CameraDataLayoutVersion readCameraDataLayoutVersion() throws IOException {
        return mDriver.readDataLayoutVersion();
    }

    public void writeCameraDataLayoutVersion(CameraDataLayoutVersion dataLayoutVersion) throws IOException {
        mDriver.writeDataLayoutVersion(dataLayoutVersion);
    }

    public void writeCameraPanoOffset(String offset) throws IOException {
        mDriver.writeCameraPanoOffset(offset);
    }

    public String readCameraPanoOffset() throws IOException {
        return mDriver.readCameraPanoOffset();
    }

    public void writeUUID(String offset) throws IOException {
        mDriver.writeCameraUUID(offset);
    }

    public String readUUID() throws IOException {
        return mDriver.readCameraUUID();
    }

    public String readCameraSerialInfo() throws IOException {
        return mDriver.readCameraSerialInfo();
    }

    public void writeCameraSerialInfo(String serialInfo) throws IOException {
        mDriver.writeCameraSerialInfo(serialInfo);
    }

    public String readCameraActivationInfo() throws IOException {
        return mDriver.readCameraActivationInfo();
    }

    public void writeCameraActivationInfo(String activationInfo) throws IOException {
        mDriver.writeCameraActivationInfo(activationInfo);
    }

    public String readCameraAppData() throws IOException {
        return mDriver.readCameraAppData();
    }

    public void writeCameraAppData(String data) throws IOException {
        mDriver.writeCameraAppData(data);
    }

    /**
     * Writes the marker "cleaned" with a fixed tag value into the storage slot given by input.
     */
    private void cleanCameraStorage(int input) throws IOException {
        mDriver.exWrite(input, 1131169134, "cleaned");
    }

    /**
     * Slot 0x04 holds the offset, slot 0x06 the serial number.
     */
    public void cleanCameraOffsetStorage() throws IOException {
        cleanCameraStorage(0x04);
    }

    public void cleanCameraSerialNo() throws IOException {
        cleanCameraStorage(0x06);
    }

    public void readFwVersion(FwVersionInfo version) throws IOException {
        mDriver.readVersion(version);
    }

    /**
     * Only the first call queries the driver; a null result is not cached, so the next call asks
     * again.
     */
    public String readFwBuildDate() {
        if (mFwBuildDate != null) {
            return mFwBuildDate;
        }

        mFwBuildDate = mDriver.readBuildDate();

        return mFwBuildDate;
    }

    /**
     * Both exposure setters return the driver's status code unchanged.
     */
    public int setAutoExposure(boolean auto) {
        return mDriver.setAutoExposeXU(auto);
    }

    public int setExposureValue(int ev) {
        return mDriver.setEVXU(ev);
    }

    public enum LedColor {
        Red,
        Green,
        Blue
    }

    /**
     * Driver values for each LedColor, chosen by getColorValue.
     */
    private static final int LED_VALUE_RED = 0x27;
    private static final int LED_VALUE_GREEN = 0x28;
    private static final int LED_VALUE_BLUE = 0x32;

    /**
     * A null color matches no branch and throws IllegalArgumentException.
     */
    private int getColorValue(LedColor color) {
        int value;
        if (color == LedColor.Red) {
            value = LED_VALUE_RED;
        } else if (color == LedColor.Green) {
            value = LED_VALUE_GREEN;
        } else if (color == LedColor.Blue) {
            value = LED_VALUE_BLUE;
        } else {
            throw new IllegalArgumentException("led color not support: " + color);
        }
        return value;
    }

    /**
     * The driver gets 1 for on, the color value, 1 or 0 for twinkling, and the interval as given;
     * ledOff passes 0 for all three.
     */
    public int ledOn(LedColor color, boolean twinkling, int interval) {
        return mDriver.ledCtrl(1, getColorValue(color), twinkling ? 1 : 0, interval);
    }

    public int ledOff(LedColor color) {
        return mDriver.ledCtrl(0, getColorValue(color), 0, 0);
    }

    /**
     * The flag is read when startOriginalRecord begins, so changing it during an original
     * recording has no effect on that recording.
     */
    public void enableRecordAudio(boolean enable) {
        Log.i(TAG, "enable audio ? " + (enable ? "yes" : "no"));
        mImagePipeline.enableRecordAudio(enable);
        mUseAudioRecorder = enable;
    }


    /**
     * Needs streaming on and no recording in progress, or it throws. The state becomes Recording
     * before the pipeline starts and goes back to Idle only through onPipelineRecordComplete.
     */
    public void startRecord(int width, int height, int fps, int bitrate, String type, String format, String path) {
        if (!mStreaming) {
            throw new IllegalStateException("streaming is not on");
        }

        if (mRecordState != RecordState.Idle) {
            throw new IllegalStateException("Record state: " + mRecordState);
        }

        Log.i(TAG, "start record: " + path);

        mRecordState = RecordState.Recording;
        mIsRecordOriginStream = false;

        ImagePipeline.RecordParam param = new ImagePipeline.RecordParam(width, height, fps, bitrate,
                type, format);

        mImagePipeline.startRecordVideo(param, path);
    }

    /**
     * Throws unless Recording; the state stays Stopping until the pipeline reports completion.
     */
    public void stopRecord() {
        if (mRecordState != RecordState.Recording) {
            throw new IllegalStateException("Record state: " + mRecordState);
        }

        Log.i(TAG, "aysncStop record");

        mRecordState = RecordState.Stopping;
        mImagePipeline.stopRecordVideo();
    }

    /**
     * Pipeline errors reach the caller through the same onError callback as camera errors.
     */
    @Override
    public void onPipelineError(ImagePipeline imagePipeline, final int error, final int errorCode, final String text) {
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallbacks.onError(error, errorCode, text);
            }
        });
    }

    @Override
    public void onPipelineRecordComplete(ImagePipeline imagePipeline, int error) {
        notifyRecordResult(RecordType.Panoramic, error);
    }

    /**
     * The pipeline's capture result goes to onPhotoCaptured with its path.
     */
    @Override
    public void onPipelineImageCaptured(ImagePipeline imagePipeline, int error, int width, int height, final String path) {
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallbacks.onPhotoCaptured(0, path);
            }
        });
    }

    /**
     * Only info 1, the record fps, is forwarded; other info values, and all info while no handler
     * is set, are dropped.
     */
    @Override
    public void onPipelineInfo(int info, final int detail, final Object object) {
        if (mInfoHandler == null) {
            return;
        }

        switch (info) {
            case 1:
                mInfoHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mInfoUpdateListener.onRecordFpsUpdate(detail);
                    }
                });
                break;
        }
    }

    /**
     * Needs streaming on, the Idle state and an H.264 stream, or it throws. A muxer left from an
     * earlier recording is released first.
     */
    public void startOriginalRecord(String path) {
        if (!mStreaming) {
            throw new IllegalStateException("streaming is not on");
        }

        if (mRecordState != RecordState.Idle || mCameraStreamFormat != UVC_FRAME_FORMAT_FRAME_BASED_H264) {
            throw new IllegalStateException("Record state: " + mRecordState
                    + ", stream format: " + mCameraStreamFormat);
        }

        Log.i(TAG, "start original record: " + path);

        if (mMuxing != null) {
            mMuxing.release();
            mMuxing = null;
        }

        // Set before the extradata check; the reader still posts nothing until the state becomes
        // Recording.
        mIsRecordOriginStream = true;

        // Without extradata the muxer cannot be set up, so -30 is posted and no recording starts.
        if (mVideoExtradata == null) {
            Log.e(TAG, "capture extradata error");
            mRecordState = RecordState.Idle;
            notifyRecordResult(RecordType.Origin, -30);
            return;
        }

        // A muxing error also stops the audio recorder; both outcomes reach onRecordComplete as
        // RecordType.Origin through notifyRecordResult.
        Muxing.Callbacks muxingCallbacks = new Muxing.Callbacks() {
            @Override
            public void onError(final int error) {
                Log.e(TAG, "Muxing error:" + error);
                releaseAudioRecorder();
                notifyRecordResult(RecordType.Origin, error);
            }

            @Override
            public void onMuxComplete() {
                notifyRecordResult(RecordType.Origin, 0);
            }
        };

        mMuxing = new Muxing(muxingCallbacks, mCallbackHandler);

        if (mUseAudioRecorder) {
            Log.i(TAG, "init and start audio record");
            initAudioRecorder();
            Log.i(TAG, "audio record started");
        } else {
            Log.i(TAG, "audio not enabled");
        }

        // The start time is taken after the audio recorder starts and before the muxer starts.
        mStartRecordTime = System.nanoTime();

        if (mUseAudioRecorder) {
            Log.i(TAG, "get audio info");
            AudioInfo audioInfo = mAudioRecorder.getAudioInfo();
            Log.i(TAG, "audio info got");

            mMuxing.setAudioInfo(audioInfo.channelCount, audioInfo.sampleRate, audioInfo.csd0, 0, audioInfo.csd0.length);
        }

        mMuxing.setOutput(path);
        mMuxing.setVideoInfo(mCameraVideoFps, mCameraVideoWidth, mCameraVideoHeight, mVideoExtradata, mVideoExtradata.length);
        mMuxing.start();

        Log.i(TAG, "muxer started");

        // The state becomes Recording only after the muxer has started, so the reader thread never
        // posts to a muxer that is not ready.
        mRecordState = RecordState.Recording;
    }

    public void stopOriginalRecord() {
        stopOriginalRecord(false);
    }

    /**
     * Throws unless an original-stream recording is Recording. Normally the muxer stops
     * asynchronously and reports through onMuxComplete. The immediate path, used by close, stops
     * streaming first so the reader can post no more frames, then releases the muxer.
     */
    private void stopOriginalRecord(boolean immediate) {
        if (mRecordState != RecordState.Recording) {
            throw new IllegalStateException("Record state: " + mRecordState);
        }

        if (!mIsRecordOriginStream) {
            throw new IllegalStateException("Recording type is not origin stream");
        }

        Log.i(TAG, "Stop record");

        mRecordState = RecordState.Stopping;

        // The audio recorder stops first; putAudioData also drops data now, because the state is
        // already Stopping.
        if (mAudioRecorder != null) {
            Log.i(TAG, "stop and release audio recorder");
            mAudioRecorder.stopAndRelease();
            mAudioRecorder = null;
            Log.i(TAG, "audio recorder released");
        }

        if (!immediate) {
            mMuxing.aysncStop();
        } else {
            if (mStreaming) {
                stopStreaming();
            }
            mMuxing.release();
            mMuxing = null;
        }
    }


    /**
     * Captures through the pipeline at quality 100; the result comes back through
     * onPipelineImageCaptured.
     */
    public void takePhoto(int width, int height, String path) {
        Log.i(TAG, "take photo");

        if (!mStreaming) {
            throw new IllegalStateException("streaming is not on");
        }

        mImagePipeline.captureImage(width, height, 100, path);
    }

    public void captureStillImage(String path) {
        captureStillImage(path, false);
    }

    /**
     * capture still image
     * @param path output file path
     * @param stitchImage specify whether stitch image or not
     */
    public void captureStillImage(String path, boolean stitchImage) {
        // The request is booked with the reader before the driver is asked for the frame, so the
        // still frame cannot come back before it is expected. A busy reader reports -20; a driver
        // failure cancels the booking and reports -30. Otherwise the result comes later from the
        // reader thread.
        Log.i(TAG, "capture still image");

        if (!mStreaming) {
            throw new IllegalStateException("streaming is not on");
        }

        int ret = mCameraReader.captureStillImage(path, stitchImage);
        if (ret != 0) {
            notifyStillImageCaptureResult(ret, path);
            return;
        }

        ret = mDriver.captureStillImage();
        if (ret != 0) {
            Log.e(TAG, "capture still image failed: " + ret);
            mCameraReader.cancelCaptureStillImage();
            notifyStillImageCaptureResult(-30, path);
        }
    }

    /**
     * Only reports the detach; the caller must close the camera itself.
     */
    private void onDetached() {
        if (mCameraState == CameraState.Open) {
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbacks.onDetached();
                }
            });
        }
    }

    @Override
    public void onDeviceDetached(UsbDevice usbDevice, UsbDeviceFilter usbDeviceFilter) {
        onDetached();
    }

    /**
     * A result that comes after close is ignored. A device error posts -6; otherwise init opens
     * the driver.
     */
    @Override
    public void onDeviceOpenComplete(UsbDevice device, UsbDeviceConnection connection, UsbDeviceFilter filter, int error) {
        if (mCameraState != CameraState.Open) {
            return;
        }

        if (error != 0) {
            notifyError(-6);
            return;
        }

        mDevice = device;

        init();
    }

    /**
     * Most of these are posted on the constructor's handler; stitched still-image results come
     * straight from the composer listeners.
     */
    public interface Callbacks {

        void onError(int error, int errorCode, String text);

        void onOpenComplete();

        void onPhotoCaptured(int error, String path);

        void onRecordComplete(RecordType type, int error);

        void onStillImageCaptured(int error, String path);

        void onDetached();
    }

    /**
     * Empty default methods, so a subclass overrides only what it needs.
     */
    public static class InfoUpdateListener {

        public void onRecordFpsUpdate(int recordFps) {}
    }

    /**
     * Moves from Idle to Recording to Stopping, then back to Idle through notifyRecordResult or
     * close.
     */
    private enum RecordState {
        Idle,
        Recording,
        Stopping,
    }

    private enum CameraState {
        Idle,
        Open
    }

    public enum TimestampCarryOption {
        NOT_CONTROL,
        ON,
        OFF
    }

    /**
     * Audio goes to the muxer only during an original-stream recording in the Recording state.
     */
    @Override
    public void putAudioData(AudioData audioData) {
        if (mRecordState != RecordState.Recording) {
            return;
        }

        if (!mIsRecordOriginStream) {
            return;
        }

        mMuxing.postAudioPacket(audioData.data, audioData.dataOffset, audioData.dataSize, audioData.ptsUs);
    }

    /**
     * A recorder error stops it and reports -10 for the original-stream recording; the error
     * listener runs on the callback handler.
     */
    private void initAudioRecorder() {
        mAudioRecorder = new AudioStreamingRecorder(this);
        AudioStreamingRecorder.ErrorListener errorListener =
                new AudioStreamingRecorder.ErrorListener() {
                    @Override
                    public void onError(AudioStreamingRecorder recorder) {
                        Log.i(TAG, "audio recorder met error");
                        releaseAudioRecorder();
                        notifyRecordResult(RecordType.Origin, -10);
                    }
                };
        mAudioRecorder.setErrorListener(errorListener, mCallbackHandler);
        try {
            mAudioRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseAudioRecorder() {
        if (mAudioRecorder != null) {
            mAudioRecorder.stopAndRelease();
            mAudioRecorder = null;
        }
    }

    /**
     * The result of delete is not checked, so a missing file is ignored.
     */
    private static void deleteFile(String path) {
        File file = new File(path);
        file.delete();
    }


    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * len is cut to the end of the array, so a 4-byte frame 00 00 01 67 with len 8 prints as
     * "00000167".
     */
    private static String bytesToHex(byte[] bytes, int offset, int len) {
        if (offset + len > bytes.length) {
            len = bytes.length - offset;
        }

        char[] hexChars = new char[len * 2];
        for ( int j = 0; j < len; j++ ) {
            int v = bytes[j+offset] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

}
