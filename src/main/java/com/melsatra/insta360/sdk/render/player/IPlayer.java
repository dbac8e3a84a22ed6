/*
 * Declares a video player that draws into a StreamingTexture and receives the Surface it renders
 * to as the texture's surface listener. It takes media from a path, a Uri or a file descriptor,
 * and controls playback, volume and named options. Results and events come back through the nested
 * listener interfaces, each registered by its own setter.
 */
package com.melsatra.insta360.sdk.render.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import org.rajawali3d.materials.textures.StreamingTexture;

import java.io.FileDescriptor;

/**
 * The video player that a StreamingTexture draws from: it gets its Surface through
 * setSurface once the texture exists.
 */
public interface IPlayer extends StreamingTexture.ISurfaceListener {

    void initPlayer();

    void setDataSource(String dataSource);

    void setDataSource(Context context, Uri uri);

    void setDataSource(FileDescriptor fd);

    /**
     * The descriptor overloads read the media from an open file, this one from the part of it
     * given by offset and length.
     */
    void setDataSource(FileDescriptor fd, long offset, long length);

    Surface getSurface();

    String getGyro();

    boolean isPlaying();

    void start();

    void stop();

    void pause();

    void resume();

    /**
     * Takes the target as an int of milliseconds, while getDuration returns a long.
     */
    void seekTo(int msec);

    void setLooping(boolean looping);

    long getDuration();

    int getCurrentPosition();

    void setVolume(float volume);

    float getVolume();

    void destroy();

    /**
     * Options are set by name, with one overload for each value type.
     */
    void setOption(String name, boolean value);

    void setOption(String name, int value);

    void setOption(String name, long value);

    void setOption(String name, double value);

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnRenderingFpsUpdateListener(OnRenderingFpsUpdateListener listener);

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IPlayer player, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IPlayer player);
    }

    interface OnErrorListener {
        void onError(IPlayer player, int what, int extra);
    }

    interface OnInfoListener {
        void onInfo(IPlayer player, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IPlayer player);
    }

    interface OnRenderingFpsUpdateListener {
        void onRenderingFpsUpdate(IPlayer player, int fps);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IPlayer player);
    }

    interface OnStateChangedListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        /**
         * Delivers the position together with the duration, so a listener can show progress
         * without querying the player.
         */
        void onPositionChanged(long position, long duration);
    }
}
