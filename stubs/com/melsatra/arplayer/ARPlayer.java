// Stand-in for the maker's native 360 video player (ARPlayer): keeps the player state and clock, decodes nothing.
package com.melsatra.arplayer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class ARPlayer {

    // as MediaPlayer's MEDIA_ERROR_IO
    public static final int ERROR_IO = -1004;

    private final Handler handler;
    private final Map<String, Object> options = new HashMap<>();
    private String path;
    private FileDescriptor fd;
    private Surface surface;
    private boolean prepared;
    private boolean playing;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    // Playback clock: position at the last start or seek, and when that was.
    private long basePosition;
    private long baseTime;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnInfoListener infoListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnRenderingFpsUpdateListener renderingFpsUpdateListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (playing && getCurrentPosition() >= duration) {
                playing = false;
                basePosition = duration;
                if (completionListener != null) {
                    completionListener.onCompletion(ARPlayer.this);
                }
            }
        }
    };

    public ARPlayer(Context context, Looper looper) {
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setDataSource(String path) {
        this.path = path;
        this.fd = null;
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(uri.getPath());
    }

    public void setDataSource(FileDescriptor fd) {
        this.fd = fd;
        this.path = null;
    }

    public void setDataSource(FileDescriptor fd, long offset, long length) {
        setDataSource(fd);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setOption(String name, boolean value) {
        options.put(name, value);
    }

    public void setOption(String name, int value) {
        options.put(name, value);
    }

    public void setOption(String name, long value) {
        options.put(name, value);
    }

    public void setOption(String name, double value) {
        options.put(name, value);
    }

    /**
     * Reads the length and size of the source and reports prepared, or an error when it can't be
     * read.
     */
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!readSource()) {
                    if (errorListener != null) {
                        errorListener.onError(ARPlayer.this, ERROR_IO, 0);
                    }
                    return;
                }
                prepared = true;
                basePosition = 0;
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdate(ARPlayer.this, 100);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(ARPlayer.this);
                }
            }
        });
    }

    private boolean readSource() {
        // A missing file is an error; other addresses (streams, live sources) are played as they come.
        if (path != null && path.startsWith("/") && !new File(path).isFile()) {
            return false;
        }
        if (path == null && fd == null) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (fd != null) {
                retriever.setDataSource(fd);
            } else {
                retriever.setDataSource(path);
            }
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // a stream, or a format the platform can't read: played with unknown length
            duration = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
        return true;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void start() {
        if (prepared && !playing) {
            if (duration > 0 && basePosition >= duration) {
                basePosition = 0;
            }
            playing = true;
            baseTime = SystemClock.uptimeMillis();
            scheduleCompletion();
            if (renderingFpsUpdateListener != null) {
                renderingFpsUpdateListener.onRenderingFpsUpdate(this, 30);
            }
        }
    }

    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    public void stop() {
        pause();
        prepared = false;
        basePosition = 0;
    }

    public void reset() {
        stop();
        path = null;
        fd = null;
        duration = 0;
        options.clear();
    }

    public void release() {
        reset();
        surface = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void seekTo(int msec) {
        basePosition = duration > 0 ? Math.max(0, Math.min(msec, duration)) : Math.max(0, msec);
        baseTime = SystemClock.uptimeMillis();
        scheduleCompletion();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(ARPlayer.this);
                }
            }
        });
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing && duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - getCurrentPosition()));
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean canPause() {
        return prepared;
    }

    public boolean canSeekBackward() {
        return prepared && duration > 0;
    }

    public long getCurrentPosition() {
        long position = playing ? basePosition + SystemClock.uptimeMillis() - baseTime : basePosition;
        return duration > 0 ? Math.min(position, duration) : position;
    }

    public long getDuration() {
        return duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * The gyro track of the current frame as UTF-8 text; none is decoded here.
     */
    public ByteBuffer getGyro() {
        return ByteBuffer.allocate(0);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    public void setOnRenderingFpsUpdateListener(OnRenderingFpsUpdateListener listener) {
        renderingFpsUpdateListener = listener;
    }

    public interface OnPreparedListener {
        void onPrepared(ARPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(ARPlayer player);
    }

    public interface OnErrorListener {
        void onError(ARPlayer player, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(ARPlayer player);
    }

    public interface OnInfoListener {
        boolean onInfo(ARPlayer player, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(ARPlayer player, int percent);
    }

    public interface OnRenderingFpsUpdateListener {
        void onRenderingFpsUpdate(ARPlayer player, int fps);
    }
}
