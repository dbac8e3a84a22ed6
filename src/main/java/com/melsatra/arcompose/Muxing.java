/*
 * Feeds encoded audio and video packets into a native muxer through a bounded queue that one
 * background thread drains. Callers set the output and stream formats, call start, then post
 * packets from any thread; a post blocks while 30 packets are waiting. The worker passes each
 * packet to the matching native call until it meets a stop marker or sees mIsRunning cleared, and
 * then stops the native muxer. A stop marker from aysncStop leads to onMuxComplete on the given
 * Handler, while release wakes the worker, waits for it and frees the native instance.
 */
package com.melsatra.arcompose;

import android.os.Handler;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;

public class Muxing {
    private static final String TAG = "Muxing";

    private static final int PACKET_TYPE_NONE = -1;
    private static final int PACKET_TYPE_VIDEO = 0;
    private static final int PACKET_TYPE_AUDIO = 1;
    private static final int PACKET_TYPE_RELEASE = -2;
    private static final int MUXING_NOTIFICATION_ERROR = 1;

    /**
     * Native handle from nativeCreate; release sets it back to zero, and start checks for that.
     */
    private long mNativeInstance = 0;
    private Callbacks mCallbacks;
    private Handler mHandler;
    private boolean mReleased;

    // 控制 packet 的投递和复用
    private volatile boolean mIsRunning;
    /**
     * Set by aysncStop and cleared on the Handler thread just before onMuxComplete; release only
     * reads it to warn that queued packets may be lost.
     */
    private volatile boolean mStoping;

    // 输出文件路径
    private String mOutputPath;

    // 工作线程
    private Thread mWorkThread = new WorkThread();

    // 保存待复用 packet 的缓冲区
    private LinkedBlockingQueue<Packet> mBuff = new LinkedBlockingQueue<>(30);

    public interface Callbacks {
        void onError(int err);
        void onMuxComplete();
    }

    static {
        NativeLibsLoader.load();
    }


    /**
     * The native instance is created at once, so each Muxing must eventually be released; every
     * callback is delivered through the given Handler.
     */
    public Muxing(Callbacks callbacks, Handler handler) {
        mCallbacks = callbacks;
        mHandler = handler;
        mNativeInstance = nativeCreate();
    }

    public void setOutput(String outputPath) {
        mOutputPath = outputPath;
        nativeSetOutput(mNativeInstance, outputPath);
    }

    public void setAudioInfo(int channelCount, int sampleRate, byte[] csd0, int csd0Offset, int csd0Size) {
        nativeSetAudioInfo(mNativeInstance, channelCount, sampleRate, csd0, csd0Offset, csd0Size);
    }

    public void setVideoInfo(int fps, int width, int height, byte[] csd0, int csd0Size) {
        nativeSetVideoInfo(mNativeInstance, fps, width, height, csd0, csd0Size);
    }

    /**
     * Packets are dropped silently unless start has run and release has not. Packet keeps the
     * caller's array itself, so its bytes must stay unchanged until the worker has handed them to
     * native code.
     */
    public void postAudioPacket(byte[] data, int offset, int size, long ptsUs) {
        if (mIsRunning) {
            try {
                mBuff.put(new Packet(PACKET_TYPE_AUDIO, data, offset, size, ptsUs));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void postFrame(byte[] data, int offset, int size, long ptsUs) {
        if (mIsRunning) {
            try {
                mBuff.put(new Packet(PACKET_TYPE_VIDEO, data, offset, size, ptsUs));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始复用
     */
    public void start() {
        if (mNativeInstance == 0) {
            throw new RuntimeException("object released");
        }
        // Set before the worker starts, because its loop exits at once when this flag is false.
        mIsRunning = true;
        nativeStart(mNativeInstance);
        // A Java Thread can be started only once, so each Muxing supports a single muxing session.
        mWorkThread.start();
    }

    /**
     * 异步停止并回调通知, 确保将残留 packet 复用完
     */
    public void aysncStop() {
        // Queues a stop marker behind the packets already waiting, so all of them are muxed first.
        // mIsRunning stays true, so a later release still goes through the join path.
        if (mIsRunning) {
            mStoping = true;
            try {
                mBuff.put(new Packet(PACKET_TYPE_NONE, null, 0, 0, 0));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 同步释放该对象
     */
    public void release() {
        // Clearing mIsRunning and then queueing a release marker wakes a worker blocked in take.
        // The loop exits after at most the packet it is handling, and the rest of the queue is not
        // muxed. The join returns at once if the worker already ended after aysncStop.
        if (mIsRunning) {
            if (mStoping) {
                Log.w(TAG, "release muxer before stopping mux complete, some packet may lost!");
            }
            mIsRunning = false;
            try {
                mBuff.put(new Packet(PACKET_TYPE_RELEASE, null, 0, 0, 0));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                mWorkThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The native instance is released only after the worker has been joined, so no native post
        // can run on a freed handle.
        if (mNativeInstance != 0) {
            nativeRelease(mNativeInstance);
            mNativeInstance = 0;
        }
        mReleased = true;
    }

    /**
     * callback from native
     */
    private void notifyEvent(int what, int errorCode, int extra) {
        // Only error events are known. The error code is posted to onError on the Handler, so the
        // callback does not run on the thread that called notifyEvent.
        switch (what) {
            case MUXING_NOTIFICATION_ERROR:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallbacks.onError(errorCode);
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
        // Releases as a last resort, which joins the worker thread from the finalizer thread.
        if (!mReleased) {
            Log.e(TAG, "Muxing finalizing: found it's not released. MUST manually release it");
            release();
        }
        super.finalize();
    }

    /**
     * Runs on the worker after nativeStop. mStoping is cleared on the Handler thread, so it stays
     * set until the app is notified.
     */
    private void notifyMuxComplete() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mStoping = false;
                mCallbacks.onMuxComplete();
            }
        });
    }

    private native long nativeCreate();
    private native void nativeSetOutput(long instance, String outputPath);
    private native void nativeSetAudioInfo(long instance, int channelCount, int sampleRate, byte[] csd0, int csd0Offset, int csd0Size);
    private native void nativeSetVideoInfo(long instance, int fps, int width, int height, byte[] csd0, int csd0Size);

    private native void nativePostAudioPacket(long instance, byte[] data, int offset, int size, long ptsUs);
    private native void nativePostFramePacket(long instance, byte[] data, int offset, int size, long ptsUs);

    private native void nativeStart(long instance);
    private native void nativeStop(long instance);
    private native void nativeRelease(long instance);

    private class WorkThread extends Thread {
        @Override
        public void run() {
            Log.i(TAG, "work thread start");
            boolean triggerStop = false;
            // The loop ends on a stop marker or when release clears mIsRunning. A release marker
            // matches no branch; its only job is to wake take.
            while (mIsRunning) {
                try {
                    Packet packet = mBuff.take();
                    if (packet.type == PACKET_TYPE_AUDIO) {
                        nativePostAudioPacket(mNativeInstance, packet.data, packet.offset, packet.size, packet.ptsUs);
                    } else if (packet.type == PACKET_TYPE_VIDEO) {
                        nativePostFramePacket(mNativeInstance, packet.data, packet.offset, packet.size, packet.ptsUs);
                    } else if (packet.type == PACKET_TYPE_NONE) {
                        triggerStop = true;
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Runs on both exits, so the native muxer is stopped before release can free the
            // handle.
            nativeStop(mNativeInstance);

            // triggerStop separates a normal stop, which gets the completion callback, from a
            // release without a prior stop, which only logs a warning.
            if (triggerStop) {
                notifyMuxComplete();
            } else {
                Log.w(TAG, "releasing muxer without aysncStop muxing, file still saved: " + mOutputPath);
            }
            Log.i(TAG, "work thread end");
        }
    }

    /**
     * A queue entry; type is one of the PACKET_TYPE constants, and the two marker types carry no
     * data.
     */
    private class Packet {
        public int type;
        public byte[] data;
        public int offset;
        public int size;
        public long ptsUs;

        public Packet(int type, byte[] data, int offset, int size, long ptsUs) {
            this.type = type;
            this.data = data;
            this.offset = offset;
            this.size = size;
            this.ptsUs = ptsUs;
        }
    }
}
