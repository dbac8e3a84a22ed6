/*
 * Runs a dedicated looper thread that owns a player, which decodes either a live byte stream
 * pushed through putImage or a video file, and receives each decoded frame as a texture through a
 * SurfaceSpirit. Each frame serves at most one queued image capture, feeds the texture encoder
 * while recording, and is drawn onto the output Surface through an EGL core sharing the frame
 * texture's context. open creates the thread and its handler, which updatePanoOffset, the fake
 * player controls and the record methods post to, and close tears everything down on that thread
 * and joins it. Capture, record and info events reach Callbacks through the callback handler, or
 * inline when none is given.
 */
package com.melsatra.arcompose;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.melsatra.arplayer.ARPlayer;
import com.melsatra.arplayer.LiveHttpSource;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLSurface;

public class ImagePipeline {

    private static final String TAG = "ImagePipeline";

    public interface Callbacks {

        void onPipelineError(ImagePipeline pipeline, int errCode, int fatal, String errMsg);

        void onPipelineInfo(int infoCode, int arg1, Object arg2);

        void onPipelineImageCaptured(ImagePipeline pipeline, int width, int height, int quality, String path);

        void onPipelineRecordComplete(ImagePipeline pipeline, int err);

    }

    /**
     * startRecordVideo requires NotStart; stopRecordVideo moves Recording to Stopping, and
     * performEncoderComplete later returns either state to NotStart.
     */
    private static enum RecordState {
        NotStart,
        Recording,
        Stopping,
    }

    /**
     * Gates the player listeners: a prepared event counts only in Prepare, while errors and
     * completion count in Prepare or Start.
     */
    private static enum PlayerState {
        Idle,
        Prepare,
        Start,
    }

    /**
     * One pending capture request, queued by captureImage and consumed by the next frame that
     * reaches performTextureUpdate.
     */
    public static class ImageCaptureParam {

        public int width, height;
        public int quality;
        public String path;

        public ImageCaptureParam(int width, int height, int quality, String path) {
            this.width = width;
            this.height = height;
            this.quality = quality;
            this.path = path;
        }

    }

    /**
     * Handed field by field to TextureEncoder.setOutput when recording starts.
     */
    public static class RecordParam {

        public int fps;
        public int width, height;
        public int bitrate;
        public String format;
        public String sphericalType;

        public RecordParam(int width, int height, int fps, int bitrate, String format, String sphericalType) {
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.bitrate = bitrate;
            this.format = format;
            this.sphericalType = sphericalType;
        }

    }

    private Context mContext;
    private Handler mHandler;
    private Looper mLooper;
    private Thread mThread;
    /**
     * Guards mPlayer and mPlayerSource between reInitPlayer on the pipeline thread and putImage on
     * the caller's thread, so a frame is never pushed into a source while it is being replaced.
     */
    private final Object mPlayerSyncObj = new Object();
    private ARPlayer mPlayer;
    private LiveHttpSource mPlayerSource;
    private PlayerState mPlayerState = PlayerState.Idle;
    private RecordState mRecordState = RecordState.NotStart;
    /**
     * Window surface over mOutSurface; EGL_NO_SURFACE means the next frame must create it, along
     * with a renderer sized to the output.
     */
    private EGLSurface mEglSurface = EGL10.EGL_NO_SURFACE;
    private Surface mOutSurface;
    /**
     * Holds a surface set before open, so open can apply it once the thread exists.
     */
    private Surface mPendingSurface;
    private RendererFactory mStage0RendererFactory;
    private Renderer mRenderer;
    private SurfaceSpirit mSurfaceSpirit;
    private ImageCapture mImageCapture;
    private TextureEncoder mTextureEncoder;
    private EglCore mEglCore;
    private Callbacks mCallbacks;
    private Handler mCallbackHandler;
    private int mOutSurfaceWidth, mOutSurfaceHeight;
    private String mPanoOffset;
    private boolean mEnableRecordAudio;
    private String mInputFormat;
    /**
     * Concurrent because captureImage adds on any thread while performTextureUpdate removes on the
     * pipeline thread.
     */
    private ConcurrentLinkedQueue<ImageCaptureParam> mImageCaptureRequests = new ConcurrentLinkedQueue<>();
    private int mVideoWidth, mVideoHeight;
    /**
     * Context of the texture last used to build mEglCore; a frame carrying a different context
     * forces the EGL core to be rebuilt.
     */
    private EGLContext mSharedEglContext;
    private String mVideoPath;
    private boolean mFakeMode;
    /**
     * Fake mode prepares the file player but starts it only once both prepared and fake-started
     * are true, whichever happens last.
     */
    private volatile boolean mFakePrepared;
    private volatile boolean mFakeStarted;
    private long mRenderTime;
    private boolean mOpened;
    private boolean mReleased;
    private double mInputVideoFps;

    public ImagePipeline(Context context, RendererFactory rendererFactory, Callbacks callbacks, Handler callbackHandler, String videoPath) {
        mSharedEglContext = EGL10.EGL_NO_CONTEXT;
        mInputVideoFps = 0;
        mContext = context;
        mStage0RendererFactory = rendererFactory;
        mCallbacks = callbacks;
        mCallbackHandler = callbackHandler;
        mVideoPath = videoPath;
        // A non-null path selects file playback instead of a live source and turns on fake mode.
        if (mVideoPath != null)
            mFakeMode = true;
    }

    public ImagePipeline(Context context, RendererFactory rendererFactory, Callbacks callbacks, Handler callbackHandler) {
        this(context, rendererFactory, callbacks, callbackHandler, null);
    }

    /**
     * Starts the pipeline thread and blocks the caller until init has run, so mLooper, mHandler
     * and the player exist when open continues.
     */
    private void initLooper() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        mThread = new Thread(new Runnable() {

            @Override
            public void run() {
                Log.i(TAG, "GL thread start");
                Thread.currentThread().setName("ImagePipeline");
                Looper.prepare();

                mLooper = Looper.myLooper();
                mHandler = new Handler(Looper.myLooper());

                // Runs before the latch is released and after the looper exists, so the player is
                // built with this thread's looper.
                init();

                countDownLatch.countDown();

                /* Loop. */
                Looper.loop();
                Log.i(TAG, "GL thread end");
            }

        });
        mThread.start();

        /* Wait for thread initialization. */
        try {
            // If interrupted, the stack trace is printed and the method returns, possibly before
            // init has finished.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void open(String panoOffset) {
        mOpened = true;
        mPanoOffset = panoOffset;
        initLooper();
        // mOpened is already true here, so setSurface posts to the new thread and waits instead of
        // storing the surface again.
        if (mPendingSurface != null) {
            setSurface(mPendingSurface);
        }
    }

    /**
     * Posts deInit and the looper quit to the pipeline thread, then joins it so every resource is
     * freed before returning; called from that thread itself, the join would wait on its own
     * thread.
     */
    public void close() {
        if (mOpened) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        deInit();
                        Looper looper = Looper.myLooper();
                        if (looper != null) {
                            looper.quit();
                        }
                    }

                });
                try {
                    mThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler = null;
                mThread = null;
            }
            mOpened = false;
            mPanoOffset = null;
        }
    }

    /**
     * Runs at init and after every player error: an existing player is reset and its live source
     * stopped and dropped, otherwise a new player is made on mLooper.
     */
    private void reInitPlayer() {
        synchronized (mPlayerSyncObj) {
            if (mPlayer != null) {
                mPlayer.reset();
                if (mPlayerSource != null) {
                    mPlayerSource.stop();
                    mPlayerSource = null;
                }
            } else {
                mPlayer = new ARPlayer(mContext, mLooper);
            }

            mPlayer.setOption("enable_convert_to_yv12", false);
            mPlayer.setOption("pause_playback_when_no_surface", true);
            mPlayer.setOption("software_video_decoding_thread_count", 4);
            mPlayer.setOption("suggest_no_delay", true);

            if (mVideoPath == null) {
                mPlayerSource = new LiveHttpSource();
                if (mInputFormat != null) {
                    mPlayerSource.setFormat(mInputFormat);
                }
                // Zero means no fps was set through setInputFps, so the source keeps its own
                // default.
                if (mInputVideoFps != 0) {
                    mPlayerSource.setFps(mInputVideoFps);
                }
                // The live source exposes an address the player reads from, while putImage feeds
                // it bytes.
                String liveSrcAddr = mPlayerSource.getAddress();
                mPlayer.setDataSource(liveSrcAddr);
                Log.i(TAG, "live src addr: " + liveSrcAddr);
            } else {
                mPlayer.setDataSource(mVideoPath);
            }

            mPlayer.setOnPreparedListener(new ARPlayer.OnPreparedListener() {
                
                @Override
                public void onPrepared(ARPlayer player) {
                    // Comparing both state and identity drops events from a player state that no
                    // longer applies.
                    if (mPlayerState == PlayerState.Prepare && mPlayer == player) {
                        performPlayerPrepared();
                    }
                }
                
            });
            mPlayer.setOnErrorListener(new ARPlayer.OnErrorListener() {
                
                @Override
                public void onError(ARPlayer player, int err, int arg) {
                    if ((mPlayerState == PlayerState.Prepare || mPlayerState == PlayerState.Start) && mPlayer == player) {
                        performPlayerError(err);
                    }
                }
                
            });
            mPlayer.setOnCompletionListener(new ARPlayer.OnCompletionListener() {
                
                @Override
                public void onCompletion(ARPlayer player) {
                    if ((mPlayerState == PlayerState.Prepare || mPlayerState == PlayerState.Start) && mPlayer == player) {
                        // End of input loops playback back to the start.
                        mPlayer.seekTo(0);
                    }
                }
                
            });
            mPlayer.prepareAsync();
            // Listeners test this state, so prepared events only count after this assignment.
            mPlayerState = PlayerState.Prepare;
        }
    }

    private TextureEncoder createTextureEncoder() {
        TextureEncoder textureEncoder = new TextureEncoder(new TextureEncoder.Callbacks() {

            @Override
            public void onError(int err) {
                performEncoderError(err);
            }

            @Override
            public void onComplete() {
                performEncoderComplete();
            }

            @Override
            public void onInfo(int infoCode, int arg1, Object arg2) {
                performEncoderInfoUpdate(infoCode, arg1, arg2);
            }

        }, mHandler);
        return textureEncoder;
    }

    /**
     * Runs on the pipeline thread with mHandler already set, so capture callbacks post back to
     * this thread.
     */
    private void init() {
        mImageCapture = new ImageCapture(new ImageCapture.Callbacks() {

            @Override
            public void onImageCaptured(int width, int height, int quality, String path) {
                performImageCaptured(width, height, quality, path);
            }

        }, mHandler);

        reInitPlayer();
    }

    /**
     * The live source receives end of stream before it is stopped, and the EGL window surface is
     * destroyed before its EglCore is released; both surface fields are cleared so a later open
     * starts without a surface.
     */
    private void deInit() {
        if (mPlayerSource != null) {
            mPlayerSource.putEOS();
            mPlayerSource.stop();
            mPlayerSource = null;
        }

        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

        if (mImageCapture != null) {
            mImageCapture.release();
            mImageCapture = null;
        }

        if (mTextureEncoder != null) {
            mTextureEncoder.release();
            mTextureEncoder = null;
        }

        if (mRenderer != null) {
            mRenderer.deInit();
            mRenderer = null;
        }

        if (mEglSurface != EGL10.EGL_NO_SURFACE) {
            mEglCore.destroyEglSurface(mEglSurface);
            mEglSurface = EGL10.EGL_NO_SURFACE;
        }

        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }

        if (mSurfaceSpirit != null) {
            mSurfaceSpirit.release();
            mSurfaceSpirit = null;
        }

        mOutSurface = null;
        mPendingSurface = null;
    }

    /**
     * Idempotent: close does nothing once mOpened is false, and mReleased lets finalize skip a
     * second call.
     */
    public void release() {
        Log.i(TAG,"release");
        if (mOpened) {
            close();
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
     * Compares against mPanoOffset on the caller's thread, with two nulls counting as equal: null
     * then "a" posts an update, "a" then "a" posts nothing.
     */
    public void updatePanoOffset(final String panoOffset) {
        boolean panoOffsetChanged = (panoOffset == null) ?
                (mPanoOffset != null) : ((mPanoOffset == null) || !panoOffset.equals(mPanoOffset));
        if (panoOffsetChanged) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mPanoOffset = panoOffset;
                    if (mSurfaceSpirit != null) {
                        mSurfaceSpirit.updatePanoOffset(mPanoOffset);
                    }
                }

            });
        }
    }

    /**
     * Reads the decoded resolution, replaces any older SurfaceSpirit with one sized to it, and
     * routes the player's output into its input surface.
     */
    private void performPlayerPrepared() {
        mVideoWidth = mPlayer.getVideoWidth();
        mVideoHeight = mPlayer.getVideoHeight();
        Log.i(TAG, "video resolution: " + mVideoWidth + "x" + mVideoHeight);
        if (mSurfaceSpirit != null) {
            mSurfaceSpirit.release();
        }
        mSurfaceSpirit = new SurfaceSpirit(mVideoWidth, mVideoHeight, mPanoOffset, mStage0RendererFactory,
                new SurfaceSpirit.Callbacks() {

            @Override
            public void onTextureUpdate(SurfaceSpirit self, ARTexture inputTexture) {
                // Frames from a SurfaceSpirit already replaced by a later prepare are ignored.
                if (self == mSurfaceSpirit) {
                    performTextureUpdate(inputTexture);
                }
            }

        }, mHandler);
        mPlayer.setSurface(mSurfaceSpirit.getInputSurface());
        mFakePrepared = true;
        // Outside fake mode the player starts at once; in fake mode it starts here only if
        // fakeStartPlayer already ran, otherwise fakeStartPlayer starts it because mFakePrepared
        // is now set.
        if (!mFakeMode || mFakeStarted) {
            mPlayer.start();
            mPlayerState = PlayerState.Start;
        }
    }

    public void fakeStartPlayer() {
        if (mFakeMode) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mFakeStarted = true;
                    if (mFakePrepared) {
                        mPlayer.start();
                        mPlayerState = PlayerState.Start;
                    }
                }

            });
        }
    }

    /**
     * Clearing the flag stops a later prepare from auto-starting; mPlayerState stays Start after
     * the pause.
     */
    public void fakePausePlayer() {
        if (mFakeMode) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mFakeStarted = false;
                    if (mPlayerState == PlayerState.Start) {
                        mPlayer.pause();
                    }
                }

            });
        }
    }

    /**
     * With no callback handler, callbacks run inline on the pipeline thread.
     */
    private void invokeCallback(Runnable runnable) {
        if (mCallbackHandler != null) {
            mCallbackHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * The error code is not used; the player and its live source are rebuilt, and a new prepare
     * creates a new SurfaceSpirit.
     */
    private void performPlayerError(final int err) {
        Log.e(TAG, "player met error, re-init it");
        reInitPlayer();
    }

    /**
     * Runs once per decoded frame on the pipeline thread, serving capture, recording and display
     * in that order.
     */
    private void performTextureUpdate(ARTexture texture) {
        long startTime = System.currentTimeMillis();
        try {
            // remove throws on an empty queue, which is caught and ignored; each frame serves at
            // most one request, so three requests span three frames.
            ImageCaptureParam imageCaptureParam = mImageCaptureRequests.remove();
            mImageCapture.capture(texture, imageCaptureParam.width, imageCaptureParam.height,
                    imageCaptureParam.quality, imageCaptureParam.path);
        } catch (NoSuchElementException e) {
        }

        if (mRecordState == RecordState.Recording) {
            mTextureEncoder.postFrame(texture);
        }

        // On the first frame mEglCore is null and is created here; later, a texture from another
        // context tears down the window surface and core so both are rebuilt against it.
        if (mEglCore != null && mSharedEglContext != texture.eglContext) {
            if (mEglSurface != EGL10.EGL_NO_SURFACE) {
                mEglCore.destroyEglSurface(mEglSurface);
                mEglSurface = EGL10.EGL_NO_SURFACE;
            }
            mEglCore.release();
            mEglCore = null;
        }
        if (mEglCore == null) {
            mSharedEglContext = texture.eglContext;
            mEglCore = new EglCore(mSharedEglContext, false);
        }

        // Runs after a new output surface or an EGL rebuild: the buffer size is set to the
        // SurfaceSpirit output size and the renderer is recreated at that size.
        if (mOutSurface != null && mEglSurface == EGL10.EGL_NO_SURFACE) {
            mOutSurfaceWidth = mSurfaceSpirit.getOutputWidth();
            mOutSurfaceHeight = mSurfaceSpirit.getOutputHeight();
            Log.i(TAG, "set out surface buffer size to " + mOutSurfaceWidth + "x" + mOutSurfaceHeight);
            JniUtils.setSurfaceBufferSize(mOutSurface, mOutSurfaceWidth, mOutSurfaceHeight);
            mEglSurface = mEglCore.createWindowSurface(mOutSurface);
            mEglCore.makeCurrent(mEglSurface, mEglSurface);
            if (mRenderer != null) {
                mRenderer.deInit();
            }
            mRenderer = new DefaultTexRenderer(TextureType.GL2_2D, mOutSurfaceWidth, mOutSurfaceHeight, false);
            mRenderer.init();
        }

        // Without an output surface, frames are still captured and encoded but not drawn.
        if (mEglSurface != EGL10.EGL_NO_SURFACE) {
            mEglCore.makeCurrent(mEglSurface, mEglSurface);
            mRenderer.render(texture.textureId, texture.matrix);
            mEglCore.swapBuffers(mEglSurface);
        }
        long endTime = System.currentTimeMillis();
        long renderTime = endTime - startTime;
        long intervalTime = endTime - mRenderTime;
        // Keeps this frame's end time as the start of the next frame interval.
        mRenderTime = endTime;
    }

    private void performImageCaptured(final int width, final int height, final int quality, final String path) {
        invokeCallback(new Runnable() {

            @Override
            public void run() {
                mCallbacks.onPipelineImageCaptured(ImagePipeline.this, width, height, quality, path);
            }

        });
    }

    /**
     * Reports success once, whether recording ended from Recording or from Stopping.
     */
    private void performEncoderComplete() {
        if (mRecordState != RecordState.NotStart) {
            mRecordState = RecordState.NotStart;
            invokeCallback(new Runnable() {

                @Override
                public void run() {
                    mCallbacks.onPipelineRecordComplete(ImagePipeline.this, 0);
                }

            });
        }
    }

    /**
     * Errors count only while Recording; the encoder is released and the error code is passed to
     * onPipelineRecordComplete.
     */
    private void performEncoderError(final int err) {
        if (mRecordState == RecordState.Recording) {
            mRecordState = RecordState.NotStart;
            mTextureEncoder.release();
            mTextureEncoder = null;

            invokeCallback(new Runnable() {

                @Override
                public void run() {
                    mCallbacks.onPipelineRecordComplete(ImagePipeline.this, err);
                }

            });
        }
    }

    private void performEncoderInfoUpdate(final int infoCode, final int arg1, final Object arg2) {
        invokeCallback(new Runnable() {

            @Override
            public void run() {
                mCallbacks.onPipelineInfo(infoCode, arg1, arg2);
            }

        });
    }

    /**
     * Reports error code -2 with fatal set to 0 and no message.
     */
    private void performAudioRecordingError() {
        invokeCallback(new Runnable() {

            @Override
            public void run() {
                mCallbacks.onPipelineError(ImagePipeline.this, -2, 0, null);
            }

        });
    }

    /**
     * The same surface is a no-op; a new or null one drops the EGL window surface, so the next
     * frame rebuilds it at the right size, or with null draws nothing.
     */
    private void performSetSurface(Surface surface) {
        if (mOutSurface != surface) {
            mOutSurface = surface;
            mOutSurfaceWidth = 0;
            mOutSurfaceHeight = 0;
            if (mEglSurface != EGL10.EGL_NO_SURFACE) {
                mEglCore.destroyEglSurface(mEglSurface);
                mEglSurface = EGL10.EGL_NO_SURFACE;
            }
        }
    }

    /**
     * Takes effect at the next reInitPlayer, which runs at open or after a player error.
     */
    public void setInputFormat(String inputFormat) {
        mInputFormat = inputFormat;
    }

    /**
     * Zero keeps the live source's default rate; like the format, it applies at the next
     * reInitPlayer.
     */
    public void setInputFps(double inputFps) {
        mInputVideoFps = inputFps;
    }

    /**
     * Before a live source exists, or in file mode, the bytes are dropped with a log.
     */
    public void putImage(byte[] byteBuffer, int length, int duration) {
        synchronized (mPlayerSyncObj) {
            if (mPlayerSource == null) {
                Log.i(TAG, "drop images before surface init.");
            } else {
                mPlayerSource.put(byteBuffer, length, duration);
            }
        }
    }

    /**
     * After open, blocks until the pipeline thread has switched surfaces, so once it returns the
     * old surface is no longer drawn to.
     */
    public void setSurface(final Surface surface) {
        if (!mOpened) {
            Log.i(TAG, "pending set surface: " + surface);
            mPendingSurface = surface;
        } else {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    performSetSurface(surface);
                    countDownLatch.countDown();
                }

            });

            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read when startRecordVideo runs on the pipeline thread, not when this is called.
     */
    public void enableRecordAudio(boolean enableRecordAudio) {
        mEnableRecordAudio = enableRecordAudio;
    }

    /**
     * The state check throws on the pipeline thread, not to the caller.
     */
    public void startRecordVideo(final RecordParam recordParam, final String recordPath) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mRecordState != RecordState.NotStart) {
                    throw new IllegalStateException("Record state: " + mRecordState);
                }

                if (mTextureEncoder != null) {
                    Log.w(TAG, "clean old texture encoder");
                    mTextureEncoder.release();
                    mTextureEncoder = null;
                }

                boolean network = (recordPath.toLowerCase().startsWith("rtmp") || recordPath.toLowerCase().startsWith("rtsp"));
                mTextureEncoder = createTextureEncoder();
                mTextureEncoder.setOutput(recordParam.fps, recordParam.width, recordParam.height, recordParam.bitrate,
                        recordParam.format, recordParam.sphericalType, recordPath, network);
                mTextureEncoder.start(mEnableRecordAudio);
                mRecordState = RecordState.Recording;
            }

        });
    }

    /**
     * Stops and releases the encoder at once, then waits in Stopping for the encoder's completion
     * callback to report the result.
     */
    public void stopRecordVideo() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mRecordState == RecordState.Recording) {
                    mTextureEncoder.stop();
                    mTextureEncoder.release();
                    mTextureEncoder = null;
                    mRecordState = RecordState.Stopping;
                }
            }

        });
    }

    /**
     * The request is served by a later frame, and the result arrives through
     * onPipelineImageCaptured.
     */
    public void captureImage(int width, int height, int quality, String savePath) {
        mImageCaptureRequests.add(new ImageCaptureParam(width, height, quality, savePath));
    }

}
