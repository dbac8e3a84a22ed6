/*
 * Wraps a native texture encoder that records textures, and optionally microphone audio, into an
 * output file. setOutput configures the encoder. start launches the audio recorder if asked,
 * passes its format to native code, then prepares and starts the encoder. Frames and audio packets
 * are forwarded only while mRecordStarted is true, and frame times are measured from start. stop
 * ends recording asynchronously; completion and errors come back through notifyEvent and are
 * posted to the Handler, and release frees the audio recorder and the native encoder.
 */
package com.melsatra.arcompose;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;

public class TextureEncoder implements AudioStreamingRecorder.AudioDataSink, AudioStreamingRecorder.ErrorListener {
    public interface Callbacks {
        void onError(int err);
        void onInfo(int what, int arg1, Object obj);
        void onComplete();
    }

    private static final String TAG = "TextureEncoder-java";
    private static final int TEXTUREENCODER_NOTIFICATION_ERROR = 1;
    private static final int TEXTUREENCODER_NOTIFICATION_COMPLETE = 2;
    private static final int TEXTUREENCODER_NOTIFICATION_FPS = 3;

    private long mNativeInstance;
    private Callbacks mCallbacks;
    private Handler mHandler;
    private boolean mReleased;

    // encoder status
    private volatile boolean mRecordStarted;

    // audio
    private AudioStreamingRecorder mAudioRecorder;

    // timing
    private long mRecordStartTimeUs;

    static {
        NativeLibsLoader.load();
    }


    public TextureEncoder(Callbacks cb, Handler handler) {
        mCallbacks = cb;
        mHandler = handler;
        nativeCreate();
    }

    /**
     * @param includePanoMeta 是否在视频流中注入全景 metadata。
     */
    public void setOutput(int outWidth, int outHeight, int outBps, int outFps, String outputPath, String videoMime, String audioMime, boolean includePanoMeta) {
        nativeSetOutput(outWidth, outHeight, outBps, outFps, outputPath, videoMime, audioMime, includePanoMeta);
    }

    /**
     * 开始录制
     * @param recordAudio 是否录制音频
     */
    public void start(boolean recordAudio) {
        // Start time in microseconds from the monotonic clock; frame timestamps are offsets from
        // it.
        mRecordStartTimeUs = System.nanoTime() / 1000;

        // Audio is optional. If the recorder fails to start, no audio info is passed and recording
        // goes on without an audio track.
        if (recordAudio) {
            mAudioRecorder = new AudioStreamingRecorder(this);
            mAudioRecorder.setErrorListener(this, mHandler);

            boolean micAvail = false;
            try {
                mAudioRecorder.start();
                micAvail = true;
            } catch (IOException e) {
                Log.e(TAG, "audio recorder start failed, won't add audio track");
            }
            if (micAvail) {
                Log.i(TAG, "get audio info...");
                AudioInfo ai = mAudioRecorder.getAudioInfo();
                Log.i(TAG, "get audio info complete");
                setAudioInfo(ai.channelCount, ai.sampleRate,
                        ai.csd0,
                        0, ai.csd0.length);
            }
        }

        Log.i(TAG, "prepare texture encoder");
        // On failure the error is posted to onError and mRecordStarted stays false, so later
        // frames and audio are ignored.
        int ret = prepare();
        if (ret != 0) {
            Log.e(TAG, "failed prepare texture encoder: " + ret);
            performError(ret);
            return;
        }

        Log.i(TAG, "start texture encoder");
        mRecordStarted = true;
        nativeStart();
    }

    private void performError(final int err) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallbacks.onError(err);
            }
        });
    }

    /**
     * 异步停止录制并在编码完成后，通过回调通知应用。
     */
    public void stop() {
        Log.i(TAG, "stop encoder");
        // The flag is cleared before nativeStop so no new frames or audio are posted while the
        // encoder finishes. onComplete arrives later through notifyEvent.
        mRecordStarted = false;
        nativeStop();
    }

    /**
     * 同步释放录制对象
     */
    public void release() {
        Log.i(TAG, "release");
        // Releasing while still started only logs a warning. The audio recorder is stopped and
        // released before the native encoder.
        if (mRecordStarted) {
            Log.w(TAG, "release, encoding not stopped");
        }
        if (mAudioRecorder != null) {
            mAudioRecorder.stopAndRelease();
            mAudioRecorder = null;
        }
        nativeRelease();
        mReleased = true;
    }

    /**
     * 将纹理投进编码管线中。
     */
    public void postFrame(ARTexture texture) {
        if (mRecordStarted) {
            // Overwrites the caller's texture timestamp with the time since start, e.g. 33000 for
            // a frame posted 33 ms after start. The OES flag and the texture's native EGL context
            // are passed along with it.
            texture.timestampUs = System.nanoTime() / 1000 - mRecordStartTimeUs;
            nativePostFrame(texture.textureId, texture.type == ARTexture.Type.GLES2_OES,
                    texture.nativeEglContext, texture.timestampUs);
        }
    }

    /**
     * callback from native
     */
    private void notifyEvent(int what, final int fps, int extra) {
        // The second argument carries the error code for error events and the frame rate for FPS
        // events; FPS reaches onInfo with what set to 1. Each event is posted to the Handler.
        switch (what) {
            case TEXTUREENCODER_NOTIFICATION_ERROR:
                performError(fps);
                break;
            case TEXTUREENCODER_NOTIFICATION_COMPLETE:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallbacks.onComplete();
                    }
                });
                break;
            case TEXTUREENCODER_NOTIFICATION_FPS:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallbacks.onInfo(1, fps, null);
                    }
                });
                break;
            default:
                Log.e(TAG, "unknown message from jni: " + what);
            break;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases as a last resort from the finalizer thread, after logging that release was
        // never called.
        if (!mReleased) {
            Log.e(TAG, "TextureEncoder finalizing: found it's not released. MUST manually release it");
            release();
        }
        super.finalize();
    }

    private void setAudioInfo(int channelCount, int sampleRate, byte[] csd0, int csd0Offset, int csd0Size) {
        nativeSetAudioInfo(channelCount, sampleRate, csd0, csd0Offset, csd0Size);
    }

    private void postAudioPacket(byte[] data, int offset, int size, long ptsUs) {
        nativePostAudioPacket(data, offset, size, ptsUs);
    }

    private int prepare() { return nativePrepare(); }

    @Override
    public void putAudioData(AudioData data) {
        // Audio that arrives before start succeeds, or after stop, is dropped.
        if (mRecordStarted) {
            postAudioPacket(data.data, data.dataOffset, data.dataSize, data.ptsUs);
        }
    }

    @Override
    public void onError(AudioStreamingRecorder audioRecorder) {
        // 当前对音频录制的错误无处理
    }

    private native void nativeCreate();
    private native void nativeSetOutput(int outWidth, int outHeight, int outBps, int outFps, String outputPath, String videoMime, String audioMime, boolean includePanoMeta);
    private native void nativeSetAudioInfo(int channelCount, int sampleRate, byte[] csd0, int csd0Offset, int csd0Size);
    public native void nativePostAudioPacket(byte[] data, int offset, int size, long ts);
    private native int nativePrepare();
    private native void nativePostFrame(int textureId, boolean isOes, long nativeEglContext, long timestampUs);
    private native void nativeStart();
    private native void nativeStop();
    private native void nativeRelease();
}
