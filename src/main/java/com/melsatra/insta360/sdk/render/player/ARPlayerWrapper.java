/*
 * Adapts ARPlayer to the IPlayer interface. It keeps its own PlayerState, which decides which
 * calls reach the native player, and it forwards ARPlayer events to the PlayerCallback and the
 * registered IPlayer listeners. A Handler on the main looper has two jobs: it runs this object as
 * a 50 ms tick that reports playback position while playing, and it posts the onPlaying, onPaused
 * and onStopped notifications. The expected order is construction, which builds the player; then
 * setDataSource, which starts async preparation; then start once onPrepared has moved the state to
 * PREPARED; then pause, resume, seekTo or stop; and finally destroy.
 */
package com.melsatra.insta360.sdk.render.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.melsatra.arplayer.ARPlayer;
import com.melsatra.insta360.arutils.utils.ArLog;

import com.melsatra.insta360.sdk.render.player.IPlayer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

/**
 * Runnable is implemented so the object itself can be posted to the handler as the repeating
 * position tick.
 */
class ARPlayerWrapper implements Runnable, IPlayer {

    private PlayerCallback callback;
    private ARPlayer player;
    /**
     * Read only by the completion handler; when true, reaching the end seeks back to 0 instead of
     * resting paused there.
     */
    private boolean looping = false;
    /**
     * Stored and returned by getVolume; starts at 1.0.
     */
    private float volume = 1.0f;
    /**
     * Wrapper-side state that every control method checks before calling ARPlayer. Once it is
     * ERROR it leaves only through direct assignments in initPlayer, setDataSource and destroy,
     * because setState refuses to overwrite ERROR.
     */
    private PlayerState state = PlayerState.IDLE;
    /**
     * Bound to the main looper; it carries the position tick and the listener notifications, and
     * its looper is given to ARPlayer.
     */
    private Handler handler;
    private OnStateChangedListener stateChangedListener;
    private OnCompletionListener completionListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnRenderingFpsUpdateListener renderingFpsUpdateListener;
    private OnInfoListener infoListener;

    /**
     * Last surface handed to ARPlayer; this wrapper releases it when it is replaced, or in
     * destroy.
     */
    private Surface surface;

    public PlayerCallback getCallback() {
        return callback;
    }

    public ARPlayerWrapper(PlayerCallback callback) {
        this.callback = callback;
        // The handler must exist before initPlayer, which posts to it and passes its looper to the
        // new ARPlayer.
        this.handler = new Handler(Looper.getMainLooper());
        initPlayer();
    }

    @Override
    public void initPlayer() {
        // Schedules the first position tick 50 ms out; run() reposts itself, so the tick repeats
        // until destroy removes it.
        handler.postDelayed(this, 50);
        if (player != null) {
            try {
                player.stop();
                setState(PlayerState.STOPPED);
                player.release();
                player = null;
            } catch (Exception e) {
                ArLog.error("error", "InstaARPlayer release has error !!!");
            }
        }
        player = new ARPlayer(null,handler.getLooper());
        // Assigned directly rather than through setState, so a rebuilt player leaves a previous
        // ERROR behind.
        state = PlayerState.INITIALIZED;
        player.setOnErrorListener(new ARPlayer.OnErrorListener() {
            @Override
            public void onError(ARPlayer arPlayer, int what, int extra) {
                ArLog.info("InstaARPlayer", "(what, extra)=(" + what + "," + extra + ")");
                // ERROR is sticky: later setState calls are refused until a new data source, a
                // rebuild or destroy resets the state directly.
                setState(PlayerState.ERROR);
                if (getCallback() != null) {
                    getCallback().onPlayerError(what, extra);
                }
                if (errorListener != null) {
                    errorListener.onError(ARPlayerWrapper.this, what, extra);
                }
            }
        });

        player.setOnCompletionListener(new ARPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(ARPlayer arPlayer) {
                // 循环播放模式 亦或是显示回调
                ArLog.info("InstaARPlayer", "onCompletion:" + arPlayer.isPlaying());
                // Marking PLAYBACKCOMPLETED first lets the following seekTo(0) pass its state
                // check.
                setState(PlayerState.PLAYBACKCOMPLETED);
                if (looping) {
                    // Looping end: rewind to 0 and mark the state STARTED.
                    seekTo(0);
                    setState(PlayerState.STARTED);
                } else {
                    if (player != null) {
                        // Non-looping end: rewind, then force STARTED because pause() only acts
                        // from STARTED, so the player rests paused at position 0.
                        seekTo(0);
                        setState(PlayerState.STARTED);
                        pause();
                        setState(PlayerState.PAUSED);
                    }
                    if (stateChangedListener != null) {
                        // Reports position equal to duration, e.g. (12000, 12000), so listeners
                        // see the end reached even though the player was already rewound.
                        stateChangedListener.onPositionChanged(getDuration(), getDuration());
                    }
                    if (completionListener != null) {
                        completionListener.onCompletion(ARPlayerWrapper.this);
                    }
                }
            }
        });
        player.setOnSeekCompleteListener(new ARPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(ARPlayer arPlayer) {
                ArLog.info("InstaARPlayer", "onSeekComplete:" + arPlayer.isPlaying());
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(ARPlayerWrapper.this);
                }
            }
        });
        player.setOnPreparedListener(new ARPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(ARPlayer arPlayer) {
                ArLog.info("InstaARPlayer", "setOnPreparedListener:" + arPlayer.isPlaying());
                setState(PlayerState.PREPARED);
                if (getCallback() != null) {
                    getCallback().onPlayerPrepareOK();
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(ARPlayerWrapper.this);
                }
            }
        });
        player.setOnInfoListener(new ARPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(ARPlayer arPlayer, int what, int extra) {
                if (infoListener != null) {
                    infoListener.onInfo(ARPlayerWrapper.this, what, extra);
                }
                // Always answers false to ARPlayer, whether or not a listener is set.
                return false;
            }
        });
        player.setOnBufferingUpdateListener(new ARPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(ARPlayer arPlayer, int percent) {
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdate(ARPlayerWrapper.this, percent);
                }
            }
        });
        player.setOnRenderingFpsUpdateListener(new ARPlayer.OnRenderingFpsUpdateListener() {
            @Override
            public void onRenderingFpsUpdate(ARPlayer arPlayer, int newFps) {
                if (renderingFpsUpdateListener != null) {
                    renderingFpsUpdateListener.onRenderingFpsUpdate(ARPlayerWrapper.this, newFps);
                }
            }
        });
    }

    /**
     * Nearly every state change goes through here. Once state is ERROR the request is dropped and
     * logged, so for example pause() after an error leaves ERROR in place.
     */
    private void setState(PlayerState st) {
        if (state != PlayerState.ERROR) {
            state = st;
        } else {
            logStateError(" can't set player state to " + st);
        }
    }

    @Override
    public void run() {
        if (stateChangedListener != null && isPlaying()) {
            stateChangedListener.onPositionChanged(getCurrentPosition(), getDuration());
        }
        handler.postDelayed(this, 50);
    }

    @Override
    public void setSurface(Surface surface) {
        if (player != null) {
            if (this.surface != null) {
                if (surface == null || !this.surface.equals(surface)) {
                    this.surface.release();
                    ArLog.debug("InstaARPlayer", "Surface release");
                }
            }
            this.surface = surface;
            ArLog.debug("InstaARPlayer", "=========================");
            ArLog.debug("InstaARPlayer", "setSurface:" + this.surface);
            ArLog.debug("InstaARPlayer", "=========================");
            player.setSurface(surface);
        }
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public boolean isPlaying() {
        if (player != null && (
                state == PlayerState.STARTED ||
                        state == PlayerState.PAUSED ||
                        state == PlayerState.PLAYBACKCOMPLETED
        )) {
            return player.isPlaying();
        }
        return false;
    }

    @Override
    public String getGyro() {
        // Returns the player's gyro buffer decoded as UTF-8, or null without a player or when
        // decoding fails.
        return player != null ? decodeUtf8(player.getGyro()) : null;
    }

    private static String decodeUtf8(ByteBuffer bb) {
        // Decoding consumes the buffer up to its limit. flip then sets the limit to that end and
        // the position back to 0, so the same bytes can be read again. Any exception, such as
        // malformed input, is printed and yields null.
        String gyro = null;
        try {
            CharsetDecoder charsetDecoder = Charset.forName("UTF-8").newDecoder();
            CharBuffer parse = charsetDecoder.decode(bb);
            ((Buffer) bb).flip();
            gyro = parse.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gyro;
    }

    @Override
    public void destroy() {
        ArLog.info("InstaARPlayer", "destroy");
        if (player != null) {
            if (handler != null) {
                // Removed first so no queued tick calls into the player being released.
                handler.removeCallbacks(this);
            }
            try {
                player.stop();
                player.setOnPreparedListener(null);
                player.setOnErrorListener(null);
                player.setOnCompletionListener(null);
                player.setOnSeekCompleteListener(null);
                player.setOnInfoListener(null);
                player.setOnRenderingFpsUpdateListener(null);
                player.setOnBufferingUpdateListener(null);
                player.release();
                state = PlayerState.IDLE;
                player = null;
            } catch (Exception e) {
                ArLog.error("error", "InstaARPlayer release has error !!!");
            }
            // setSurface(null) after this finds no player, so the surface is released here.
            if (surface != null) {
                surface.release();
                surface = null;
            }
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (stateChangedListener != null) {
                        stateChangedListener.onStopped();
                    }
                }
            });
        }
    }

    @Override
    public void setDataSource(String dataSource) {
        ArLog.info("InstaARPlayer", "setDataSource :" + dataSource);
        if (player != null) {
            if (getCallback() != null) {
                // Stream volumes are read only to be logged.
                AudioManager audioManager = (AudioManager) getCallback().getContext().getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                ArLog.info("AudioManager", "current:" + curVolume + " max:" + maxVolume);
            }
            player.setDataSource(dataSource);
            if (state == PlayerState.INITIALIZED ||
                    state == PlayerState.ERROR) {
                player.prepareAsync();
                // add state change
                state = PlayerState.PREPARING;
            } else {
                logStateError(" can't to prepareAsync!!");
            }
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        ArLog.info("InstaARPlayer", "setDataSource :" + uri.toString());
        if (player != null) {
            if (getCallback() != null) {
                AudioManager audioManager = (AudioManager) getCallback().getContext().getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                ArLog.info("AudioManager", "current:" + curVolume + " max:" + maxVolume);
            }
            try {
                player.setDataSource(context, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (state == PlayerState.INITIALIZED ||
                    state == PlayerState.ERROR) {
                player.prepareAsync();
                // add state change
                state = PlayerState.PREPARING;
            } else {
                logStateError(" can't to prepareAsync!!");
            }
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd) {
        ArLog.info("InstaARPlayer", "setDataSource :" + fd.toString());
        if (player != null) {
            if (getCallback() != null) {
                AudioManager audioManager = (AudioManager) getCallback().getContext().getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                ArLog.info("AudioManager", "current:" + curVolume + " max:" + maxVolume);
            }
            player.setDataSource(fd);
            if (state == PlayerState.INITIALIZED ||
                    state == PlayerState.ERROR) {
                player.prepareAsync();
                // add state change
                state = PlayerState.PREPARING;
            } else {
                logStateError(" can't to prepareAsync!!");
            }
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {
        ArLog.info("InstaARPlayer", "setDataSource :" + fd.toString());
        if (player != null) {
            if (getCallback() != null) {
                AudioManager audioManager = (AudioManager) getCallback().getContext().getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                ArLog.info("AudioManager", "current:" + curVolume + " max:" + maxVolume);
            }
            player.setDataSource(fd, offset, length);
            if (state == PlayerState.INITIALIZED ||
                    state == PlayerState.ERROR) {
                player.prepareAsync();
                // add state change
                state = PlayerState.PREPARING;
            } else {
                logStateError(" can't to prepareAsync!!");
            }
        }
    }

    @Override
    public void start() {
        ArLog.info("InstaARPlayer", "start");
        if (player != null) {
            // the player can only start from PREPARED, PAUSED or PLAYBACKCOMPLETED
            if (state == PlayerState.PREPARED ||
                    state == PlayerState.PAUSED ||
                    state == PlayerState.PLAYBACKCOMPLETED) {
                player.start();
                // add state change
                setState(PlayerState.STARTED);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateChangedListener != null) {
                            stateChangedListener.onPlaying();
                        }
                    }
                });
            } else {
                logStateError(" can't to start!!");
            }
        }
    }

    @Override
    public void stop() {
        Log.i("InstaARPlayer", "stop");
        if (this.player != null) {
            seekTo(0);
            setState(PlayerState.STARTED);
            pause();
            setState(PlayerState.PAUSED);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (stateChangedListener != null) {
                        stateChangedListener.onStopped();
                    }
                }
            });
        }
    }

    @Override
    public void setLooping(boolean looping) {
        ArLog.info("InstaARPlayer", "setLooping:" + looping);
        this.looping = looping;
    }

    @Override
    public void seekTo(int msec) {
        if (this.player != null) {
            if ((state == PlayerState.PREPARED ||
                    state == PlayerState.STARTED ||
                    state == PlayerState.PAUSED ||
                    state == PlayerState.PLAYBACKCOMPLETED) && player.canSeekBackward()) {
                ArLog.info("InstaARPlayer", "seekTo :" + msec);
                ArLog.info("InstaARPlayer", "onPositionChanged seekTo" + msec);
                this.player.seekTo(msec);
                ArLog.info("InstaARPlayer", "onPositionChanged getCurrentPosition" + player.getCurrentPosition());
            } else {
                if (state == PlayerState.INITIALIZED) {
                    ArLog.info("error", "mState:" + state + " can't seekto position!!");
                } else {
                    logStateError(" can't seekto position!!");
                }
            }
        }
    }

    /**
     * Prints the current state followed by msg between separator lines.
     */
    private void logStateError(String msg){
        ArLog.error("error", "========================================");
        ArLog.error("error", "====mState:" + state + msg);
        ArLog.error("error", "========================================");
    }

    @Override
    public long getDuration() {
        return player != null ? (int) player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return player != null ? (int) player.getCurrentPosition() : 0;
    }

    @Override
    public void pause() {
        if (this.player != null) {
            if (state == PlayerState.STARTED &&
                    player.canPause()
                    ) {
                ArLog.info("InstaARPlayer", "pause");
                player.pause();
                // add state change
                setState(PlayerState.PAUSED);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateChangedListener != null) {
                            stateChangedListener.onPaused();
                        }
                    }
                });
            } else {
                logStateError(" can't to pause!!");
            }
        }
    }

    @Override
    public void resume() {
        ArLog.info("InstaARPlayer", "resume");
        if (this.player != null) {
            if (state == PlayerState.PREPARED ||
                    state == PlayerState.PAUSED ||
                    state == PlayerState.PLAYBACKCOMPLETED) {
                player.start();
                // add state change
                setState(PlayerState.STARTED);
            }
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (stateChangedListener != null) {
                        stateChangedListener.onPlaying();
                    }
                }
            });
        }
    }

    @Override
    public void setVolume(float volume) {
        ArLog.info("InstaARPlayer", "setVolume");
        ArLog.info("AudioManager", "setVolume:" + volume);
        // the volume is only stored, the player itself is left unchanged
        this.volume = volume;
        if (this.player != null) {
        }
    }

    @Override
    public float getVolume() {
        ArLog.info("InstaARPlayer", "getVolume");
        ArLog.info("AudioManager", "getVolume:" + volume);
        return this.volume;
    }

    /**
     * Always posts, even when already on the main thread, so the runnable runs on a later pass of
     * the main loop.
     */
    private void runOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.stateChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public void setOnRenderingFpsUpdateListener(OnRenderingFpsUpdateListener listener) {
        this.renderingFpsUpdateListener = listener;
    }

    @Override
    public void setOption(String name, boolean value) {
        if (player != null) {
            player.setOption(name, value);
        }
    }

    @Override
    public void setOption(String name, int value) {
        if (player != null) {
            player.setOption(name, value);
        }
    }

    @Override
    public void setOption(String name, long value) {
        if (player != null) {
            player.setOption(name, value);
        }
    }

    @Override
    public void setOption(String name, double value) {
        if (player != null) {
            player.setOption(name, value);
        }
    }
}
