/*
 * Gives IPlayer a do-nothing body so that a view fed by the camera can use it. Only setSurface and
 * isPlaying stay abstract; every other method ignores its arguments or returns null, 0 or 0f.
 * Listener setters drop their listener, so this class never delivers a state, error, prepared or
 * completion callback. Data-source and playback calls likewise change nothing.
 */
package com.melsatra.honor360.camera;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.melsatra.insta360.sdk.render.player.IPlayer;

import java.io.FileDescriptor;

/**
 * The player behind the capture view: the camera draws into the view's surface itself, so there
 * is nothing to load or play. Subclasses take the surface and say whether frames flow.
 */
public abstract class SurfacePlayerAdapter implements IPlayer {

    @Override
    public abstract void setSurface(Surface surface);

    @Override
    public abstract boolean isPlaying();

    @Override
    public void initPlayer() {
    }

    @Override
    public void setDataSource(String dataSource) {
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
    }

    @Override
    public void setDataSource(FileDescriptor fd) {
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {
    }

    @Override
    public Surface getSurface() {
        // Null: the surface is handed in through setSurface and not kept by this class.
        return null;
    }

    @Override
    public String getGyro() {
        // Null, so callers get no gyro string from this player.
        return null;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void seekTo(int msec) {
    }

    @Override
    public void setLooping(boolean looping) {
    }

    @Override
    public long getDuration() {
        // Duration and position are always 0, and seekTo and setLooping are ignored, so nothing
        // here has a timeline.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void setVolume(float volume) {
    }

    @Override
    public float getVolume() {
        // Reads 0 whatever setVolume was given.
        return 0;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setOption(String name, boolean value) {
    }

    @Override
    public void setOption(String name, int value) {
    }

    @Override
    public void setOption(String name, long value) {
    }

    @Override
    public void setOption(String name, double value) {
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }

    @Override
    public void setOnRenderingFpsUpdateListener(OnRenderingFpsUpdateListener listener) {
    }
}
