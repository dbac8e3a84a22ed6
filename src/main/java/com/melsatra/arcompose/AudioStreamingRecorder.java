/*
 * Captures mono 16-bit PCM from the microphone at 44.1 kHz and feeds it to an AAC-LC MediaCodec
 * encoder on one worker thread started by start(). encodeLoop alternates between filling one input
 * buffer from AudioRecord and draining every ready output buffer into the sink. Config buffers are
 * dropped because getAudioInfo builds the codec config itself. mRunning is the shared stop flag:
 * stopAndRelease clears it, joins the thread, and only then stops and releases the codec and
 * recorder. Failures inside the loop reach the error listener on its handler only while the
 * recorder is still meant to run.
 */
package com.melsatra.arcompose;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the microphone and encodes it to AAC on its own thread. Each encoded packet goes to the
 * sink, with a timestamp in microseconds since start().
 */
public class AudioStreamingRecorder {

    private static final String TAG = "AudioStreamingRecorder";
    private static final String MIME = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_COUNT = 1;
    private static final int BITRATE = 64000;
    /**
     * AAC sampling-frequency table; the position of a rate in it is the 4-bit index written into
     * the AudioSpecificConfig.
     */
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};

    public interface AudioDataSink {
        void putAudioData(AudioData audioData);
    }

    public interface ErrorListener {
        void onError(AudioStreamingRecorder audioRecorder);
    }

    private AudioDataSink mSink;
    private ErrorListener mErrorListener;
    private Handler mErrorHandler;
    private AudioRecord mAudioRecord;
    private MediaCodec mCodec;
    private Thread mThread;
    /**
     * Written by start and stopAndRelease on the caller's thread and read by the worker thread,
     * hence volatile.
     */
    private volatile boolean mRunning;
    /**
     * System.nanoTime() taken at start; every input timestamp is measured from it.
     */
    private long mStartTimeNs;

    public AudioStreamingRecorder(AudioDataSink sink) {
        mSink = sink;
    }

    public void setErrorListener(ErrorListener listener, Handler handler) {
        mErrorListener = listener;
        mErrorHandler = handler;
    }

    public void start() throws IOException {
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer holds at least two 4096-byte chunks, or twice the device minimum if that is
        // larger; for example, a minimum of 3584 gives 8192 bytes.
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096) * 2);
        // When the device refuses the microphone the record is not initialised; it is released
        // here so that no half-built recorder stays in the field.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.release();
            mAudioRecord = null;
            throw new IOException("microphone not available");
        }

        MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, CHANNEL_COUNT);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BITRATE);
        try {
            mCodec = MediaCodec.createEncoderByType(MIME);
            mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mCodec.start();
        } catch (IOException | RuntimeException e) {
            // Releases the recorder built above and any partly created codec; mThread is still
            // null, so nothing is joined.
            stopAndRelease();
            throw new IOException("aac encoder not available: " + e);
        }

        // Taken just before recording starts, so the first packet's timestamp is near 0.
        mStartTimeNs = System.nanoTime();
        mAudioRecord.startRecording();
        mRunning = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                encodeLoop();
            }
        }, TAG);
        mThread.start();
    }

    /**
     * The AAC-LC AudioSpecificConfig of the stream: object type, sample rate index and channels.
     */
    public AudioInfo getAudioInfo() {
        // Finds SAMPLE_RATE in the table; 44100 gives index 4. The search has no upper bound, so
        // SAMPLE_RATE must be one of SAMPLE_RATES.
        int rateIndex = 0;
        while (SAMPLE_RATES[rateIndex] != SAMPLE_RATE) {
            rateIndex++;
        }
        AudioInfo info = new AudioInfo();
        info.channelCount = CHANNEL_COUNT;
        info.sampleRate = SAMPLE_RATE;
        // Packs 5 bits of object type, the 4-bit rate index split over both bytes, 4 bits of
        // channel count and 3 zero bits. With LC (2), index 4 and 1 channel: (2<<3)|(4>>1) = 18,
        // and ((4&1)<<7)|(1<<3) = 8.
        info.csd0 = new byte[]{
                (byte) ((MediaCodecInfo.CodecProfileLevel.AACObjectLC << 3) | (rateIndex >> 1)),
                (byte) (((rateIndex & 1) << 7) | (CHANNEL_COUNT << 3))};
        return info;
    }

    private void encodeLoop() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        try {
            while (mRunning) {
                // Waits up to 10 ms for an input buffer; on timeout the loop still drains output
                // and rechecks mRunning.
                int in = mCodec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    ByteBuffer buffer = mCodec.getInputBuffer(in);
                    buffer.clear();
                    // A negative result is an AudioRecord error code; a positive one may be less
                    // than the buffer's capacity.
                    int read = mAudioRecord.read(buffer, buffer.capacity());
                    if (read < 0) {
                        throw new IOException("microphone read failed: " + read);
                    }
                    // Presentation time in microseconds since start, taken when the read returns.
                    mCodec.queueInputBuffer(in, 0, read, (System.nanoTime() - mStartTimeNs) / 1000, 0);
                }
                int out;
                // A timeout of 0 takes only what is ready now; any negative result, such as
                // try-later or a format change, ends this drain until the next pass.
                while ((out = mCodec.dequeueOutputBuffer(bufferInfo, 0)) >= 0) {
                    // the codec config is given by getAudioInfo, only media packets go on
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && bufferInfo.size > 0) {
                        // Copied out because the codec buffer is handed back below and reused.
                        byte[] data = new byte[bufferInfo.size];
                        ByteBuffer buffer = mCodec.getOutputBuffer(out);
                        buffer.position(bufferInfo.offset);
                        buffer.get(data);
                        mSink.putAudioData(new AudioData(data, 0, data.length, bufferInfo.presentationTimeUs));
                    }
                    // Every dequeued buffer is returned, including config and empty ones, or the
                    // codec would run out of output buffers.
                    mCodec.releaseOutputBuffer(out, false);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "audio recording failed: " + e);
            // No report follows a stop that has already cleared mRunning; the listener runs on the
            // handler that was given along with it.
            if (mRunning && mErrorListener != null) {
                mErrorHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mErrorListener.onError(AudioStreamingRecorder.this);
                    }
                });
            }
        }
    }

    public void stopAndRelease() {
        // Cleared first so the loop exits at its next check; join then waits for the current pass
        // to finish.
        mRunning = false;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mThread = null;
        }
        // Codec and recorder are torn down only after the thread has ended, so encodeLoop never
        // uses them once released.
        if (mCodec != null) {
            try {
                mCodec.stop();
            } catch (IllegalStateException ignore) {
                // never started
            }
            mCodec.release();
            mCodec = null;
        }
        if (mAudioRecord != null) {
            // stop is skipped when recording never began, as on start's failure paths.
            if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                mAudioRecord.stop();
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }
}
