/*
 * Wraps an IjkMediaPlayer behind the IPlayer interface and keeps its own PlayerState field, which
 * each control call checks before touching the native player; calls made in the wrong state are
 * logged and skipped. The constructor calls initPlayer, which builds the native player and routes
 * its error, completion, seek, prepared, info and buffering events to the PlayerCallback and to
 * any IPlayer listeners set through the setters. A setDataSource overload starts asynchronous
 * preparation, and onPrepared moves the state to PREPARED so start, seekTo and pause can act. A
 * main-looper Handler runs this object every 50 ms to report position and posts the playing,
 * paused and stopped notifications. destroy cancels that tick and releases the native player.
 */
package com.melsatra.insta360.sdk.render.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.melsatra.insta360.arutils.utils.ArLog;

import com.melsatra.insta360.sdk.render.player.IPlayer;

import java.io.FileDescriptor;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements Runnable so the same instance can be posted to the handler as the repeating position
 * tick.
 */
class IjkVideoPlayer implements IPlayer, Runnable {
    private PlayerCallback callback;
    /**
     * Bound to the main looper, so the position tick and every runnable posted by postToMainThread
     * run on the main thread whichever thread the caller is on.
     */
    private Handler handler;
    /**
     * Null after destroy; every public control method checks for null first and then does nothing.
     */
    private IjkMediaPlayer mediaPlayer;
    private Surface surface;
    private IPlayer.OnStateChangedListener stateListener;
    private IPlayer.OnErrorListener errorListener;
    private IPlayer.OnPreparedListener preparedListener;
    private IPlayer.OnSeekCompleteListener seekCompleteListener;
    private IPlayer.OnCompletionListener completionListener;
    private IPlayer.OnBufferingUpdateListener bufferingListener;
    private IPlayer.OnInfoListener infoListener;
    /**
     * Read only in the completion callback, where it decides between restarting and reporting
     * completion.
     */
    private boolean looping;
    /**
     * Kept separately from the native player so the value can be applied again once preparation
     * finishes.
     */
    private float volume;
    /**
     * Gate for start, pause, seekTo, getDuration and getCurrentPosition; it is set only by this
     * class, so it changes only when this wrapper or one of the native callbacks set in initPlayer
     * assigns it.
     */
    private PlayerState state;

    /**
     * The handler must exist before initPlayer runs, because initPlayer posts the first tick to
     * it; the IDLE state set here is replaced by INITIALIZED inside initPlayer.
     */
    public IjkVideoPlayer(PlayerCallback callback) {
        this.looping = false;
        this.volume = 1.0F;
        this.state = PlayerState.IDLE;
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper());
        this.initPlayer();
    }

    /**
     * Can be called again to swap in a fresh native player: an existing one is stopped and
     * released first, and if that throws, the error is logged and a new player is still created.
     */
    public void initPlayer() {
        // Schedules the first position tick 50 ms ahead; run then reposts itself on each pass.
        this.handler.postDelayed(this, 50L);
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
                this.state = PlayerState.STOPPED;
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            } catch (Exception e) {
                ArLog.error("error", "IJKPlayer release has error !!!");
            }
        }

        this.mediaPlayer = new IjkMediaPlayer();
        this.state = PlayerState.INITIALIZED;
        // Options are set before any data source is given; with start-on-prepared at 0, playback
        // begins through start() after onPrepared has moved the state to PREPARED.
        this.mediaPlayer.setOption(4, "mediacodec", 1L);
        this.mediaPlayer.setOption(4, "start-on-prepared", 0L);
        this.mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                ArLog.info("InstaIJKPlayer", "(what, extra)=(" + what + "," + extra + ")");
                // ERROR is one of the two states from which setDataSource will call prepareAsync,
                // so a failed player can be given a new source.
                IjkVideoPlayer.this.state = PlayerState.ERROR;
                if (IjkVideoPlayer.this.callback != null) {
                    IjkVideoPlayer.this.callback.onPlayerError(what, extra);
                }

                if (IjkVideoPlayer.this.errorListener != null) {
                    IjkVideoPlayer.this.errorListener.onError(IjkVideoPlayer.this, what, extra);
                }

                return false;
            }
        });
        this.mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            public void onCompletion(IMediaPlayer mp) {
                ArLog.info("InstaIJKPlayer", "onCompletion:" + IjkVideoPlayer.this.isPlaying());
                // Completion is recorded first, because start() accepts PLAYBACKCOMPLETED and so
                // can restart a looping clip.
                IjkVideoPlayer.this.state = PlayerState.PLAYBACKCOMPLETED;
                if (IjkVideoPlayer.this.looping) {
                    IjkVideoPlayer.this.start();
                    IjkVideoPlayer.this.state = PlayerState.STARTED;
                } else {
                    if (IjkVideoPlayer.this.stateListener != null) {
                        // Reports the position as equal to the duration so observers see the end;
                        // for a 10000 ms clip the call is onPositionChanged(10000, 10000), which
                        // works because getDuration answers in PLAYBACKCOMPLETED.
                        IjkVideoPlayer.this.stateListener.onPositionChanged(IjkVideoPlayer.this.getDuration(), IjkVideoPlayer.this.getDuration());
                    }

                    if (IjkVideoPlayer.this.completionListener != null) {
                        IjkVideoPlayer.this.completionListener.onCompletion(IjkVideoPlayer.this);
                    }
                }

            }
        });
        this.mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(IMediaPlayer mp) {
                ArLog.info("InstaIJKPlayer", "onSeekComplete:" + IjkVideoPlayer.this.isPlaying());
                if (IjkVideoPlayer.this.seekCompleteListener != null) {
                    IjkVideoPlayer.this.seekCompleteListener.onSeekComplete(IjkVideoPlayer.this);
                }

            }
        });
        this.mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer mp) {
                ArLog.info("InstaIJKPlayer", "setOnPreparedListener:" + IjkVideoPlayer.this.isPlaying());
                // Set before the callback and listener run, so a start() issued from inside them
                // passes the PREPARED check.
                IjkVideoPlayer.this.state = PlayerState.PREPARED;
                if (IjkVideoPlayer.this.callback != null) {
                    IjkVideoPlayer.this.callback.onPlayerPrepareOK();
                }

                if (IjkVideoPlayer.this.preparedListener != null) {
                    IjkVideoPlayer.this.preparedListener.onPrepared(IjkVideoPlayer.this);
                }

                // Applies the stored volume after preparation, so a value given to setVolume
                // earlier is in effect when playback begins.
                IjkVideoPlayer.this.mediaPlayer.setVolume(IjkVideoPlayer.this.volume, IjkVideoPlayer.this.volume);
            }
        });
        this.mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (IjkVideoPlayer.this.infoListener != null) {
                    IjkVideoPlayer.this.infoListener.onInfo(IjkVideoPlayer.this, what, extra);
                }

                return false;
            }
        });
        this.mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if (IjkVideoPlayer.this.bufferingListener != null) {
                    IjkVideoPlayer.this.bufferingListener.onBufferingUpdate(IjkVideoPlayer.this, percent);
                }

            }
        });
    }

    // Reports the playback position every 50 ms while playing.
    public void run() {
        // isPlaying asks the native player directly, so no position is reported while paused,
        // stopped, or after destroy.
        if (this.stateListener != null && this.isPlaying()) {
            this.stateListener.onPositionChanged(this.getCurrentPosition(), this.getDuration());
        }

        // Reposted on every pass, playing or not; only destroy removes it from the handler.
        this.handler.postDelayed(this, 50L);
    }

    public String getGyro() {
        return null;
    }

    /**
     * Does nothing, not even storing the surface, when no native player exists.
     */
    public void setSurface(Surface surface) {
        if (this.mediaPlayer != null) {
            // The old surface is released only when it is replaced by a different one or cleared
            // with null; passing the same surface again keeps it.
            if (this.surface != null && (surface == null || !this.surface.equals(surface))) {
                this.surface.release();
                ArLog.debug("InstaIJKPlayer", "Surface release");
            }

            this.surface = surface;
            ArLog.debug("InstaIJKPlayer", "=========================");
            ArLog.debug("InstaIJKPlayer", "setSurface:" + this.surface);
            ArLog.debug("InstaIJKPlayer", "=========================");
            this.mediaPlayer.setSurface(surface);
        }
    }

    public Surface getSurface() {
        return this.surface;
    }

    public boolean isPlaying() {
        return this.mediaPlayer != null ? this.mediaPlayer.isPlaying() : false;
    }

    /**
     * A second call finds mediaPlayer null and does nothing, so onStopped is posted at most once
     * per native player.
     */
    public void destroy() {
        ArLog.info("InstaIJKPlayer", "destroy");
        if (this.mediaPlayer != null) {
            if (this.handler != null) {
                // Removed first so the tick cannot query the player while it is being released.
                this.handler.removeCallbacks(this);
            }

            try {
                this.mediaPlayer.stop();
                this.state = PlayerState.STOPPED;
                // Listeners are detached before release so no late native event reaches this
                // wrapper.
                this.mediaPlayer.setOnPreparedListener(null);
                this.mediaPlayer.setOnErrorListener(null);
                this.mediaPlayer.setOnCompletionListener(null);
                this.mediaPlayer.setOnSeekCompleteListener(null);
                this.mediaPlayer.setOnInfoListener(null);
                this.mediaPlayer.setOnBufferingUpdateListener(null);
                this.mediaPlayer.release();
                this.state = PlayerState.IDLE;
                this.mediaPlayer = null;
            } catch (Exception e) {
                Log.e("error", "IJKPlayer release has error !!!");
            }

            // Posted even when release threw, so observers still learn that playback has stopped.
            this.postToMainThread(new Runnable() {
                public void run() {
                    if (IjkVideoPlayer.this.stateListener != null) {
                        IjkVideoPlayer.this.stateListener.onStopped();
                    }

                }
            });
        }
    }

    /**
     * The callback and its context are dereferenced here, so both must be non-null; the stream
     * volumes are only logged.
     */
    public void setDataSource(String path) {
        ArLog.info("InstaIJKPlayer", "setDataSource :" + path);
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.setScreenOnWhilePlaying(true);
                this.mediaPlayer.setAudioStreamType(3);
                AudioManager audioManager = (AudioManager) this.callback.getContext().getSystemService("audio");
                int maxVolume = audioManager.getStreamMaxVolume(3);
                ArLog.info("AudioManager", "current:" + audioManager.getStreamVolume(3) + " max:" + maxVolume);
                this.mediaPlayer.setDataSource(path);
                // The source is handed to the native player before this check, so in any other
                // state it is set but never prepared, and the state stays unchanged.
                if (this.state != PlayerState.INITIALIZED && this.state != PlayerState.ERROR) {
                    this.logStateError(" can't to prepareAsync!!");
                } else {
                    this.mediaPlayer.prepareAsync();
                    this.state = PlayerState.PREPARING;
                }
            } catch (IOException e) {
                // On IOException the state stays as it was and no prepare is started.
                e.printStackTrace();
            }
        }

    }

    /**
     * Same steps as the path overload; the given context resolves the Uri, while the AudioManager
     * still comes from the callback's context.
     */
    public void setDataSource(Context context, Uri uri) {
        ArLog.info("InstaIJKPlayer", "setDataSource :" + uri.toString());
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.setScreenOnWhilePlaying(true);
                this.mediaPlayer.setAudioStreamType(3);
                AudioManager audioManager = (AudioManager) this.callback.getContext().getSystemService("audio");
                int maxVolume = audioManager.getStreamMaxVolume(3);
                ArLog.info("AudioManager", "current:" + audioManager.getStreamVolume(3) + " max:" + maxVolume);
                this.mediaPlayer.setDataSource(context, uri);
                if (this.state != PlayerState.INITIALIZED && this.state != PlayerState.ERROR) {
                    this.logStateError(" can't to prepareAsync!!");
                } else {
                    this.mediaPlayer.prepareAsync();
                    this.state = PlayerState.PREPARING;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same steps as the path overload, with the descriptor passed straight to the native player.
     */
    public void setDataSource(FileDescriptor fd) {
        ArLog.info("InstaIJKPlayer", "setDataSource :" + fd.toString());
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.setScreenOnWhilePlaying(true);
                this.mediaPlayer.setAudioStreamType(3);
                AudioManager audioManager = (AudioManager) this.callback.getContext().getSystemService("audio");
                int maxVolume = audioManager.getStreamMaxVolume(3);
                ArLog.info("AudioManager", "current:" + audioManager.getStreamVolume(3) + " max:" + maxVolume);
                this.mediaPlayer.setDataSource(fd);
                if (this.state != PlayerState.INITIALIZED && this.state != PlayerState.ERROR) {
                    this.logStateError(" can't to prepareAsync!!");
                } else {
                    this.mediaPlayer.prepareAsync();
                    this.state = PlayerState.PREPARING;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    // Offset and length are ignored; the whole descriptor is used.
    public void setDataSource(FileDescriptor fd, long offset, long length) {
        ArLog.info("InstaIJKPlayer", "setDataSource :" + fd.toString());
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.setScreenOnWhilePlaying(true);
                this.mediaPlayer.setAudioStreamType(3);
                AudioManager audioManager = (AudioManager) this.callback.getContext().getSystemService("audio");
                int maxVolume = audioManager.getStreamMaxVolume(3);
                ArLog.info("AudioManager", "current:" + audioManager.getStreamVolume(3) + " max:" + maxVolume);
                this.mediaPlayer.setDataSource(fd);
                if (this.state != PlayerState.INITIALIZED && this.state != PlayerState.ERROR) {
                    this.logStateError(" can't to prepareAsync!!");
                } else {
                    this.mediaPlayer.prepareAsync();
                    this.state = PlayerState.PREPARING;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Puts the current state in front of the message so the rejected transition can be read from
     * the log.
     */
    private void logStateError(String info) {
        ArLog.error("error", "========================================");
        ArLog.error("error", "====mState:" + this.state + info);
        ArLog.error("error", "========================================");
    }

    /**
     * Accepted only from PREPARED, PAUSED or PLAYBACKCOMPLETED; calling it while already STARTED
     * is logged as an error.
     */
    public void start() {
        ArLog.info("InstaIJKPlayer", "start");
        if (this.mediaPlayer != null) {
            if (this.state != PlayerState.PREPARED && this.state != PlayerState.PAUSED && this.state != PlayerState.PLAYBACKCOMPLETED) {
                this.logStateError(" can't to start!!");
            } else {
                this.mediaPlayer.start();
                this.state = PlayerState.STARTED;
                // Posted, so onPlaying arrives after this method has returned.
                this.postToMainThread(new Runnable() {
                    public void run() {
                        if (IjkVideoPlayer.this.stateListener != null) {
                            IjkVideoPlayer.this.stateListener.onPlaying();
                        }

                    }
                });
            }
        }

    }

    // Stopping rewinds to the start and pauses; the state is forced to STARTED so pause() is accepted.
    public void stop() {
        ArLog.info("InstaIJKPlayer", "stop");
        if (this.mediaPlayer != null) {
            // The rewind happens only if seekTo accepts the current state; pause then always runs
            // because the state was just set to STARTED.
            this.seekTo(0);
            this.state = PlayerState.STARTED;
            this.pause();
            this.state = PlayerState.PAUSED;
            // Since pause() has already posted onPaused, listeners get onPaused and then
            // onStopped, in that order.
            this.postToMainThread(new Runnable() {
                public void run() {
                    if (IjkVideoPlayer.this.stateListener != null) {
                        IjkVideoPlayer.this.stateListener.onStopped();
                    }

                }
            });
        }

    }

    /**
     * Takes effect at the next completion; nothing is passed to the native player.
     */
    public void setLooping(boolean looping) {
        ArLog.info("InstaIJKPlayer", "setLooping:" + looping);
        this.looping = looping;
    }

    /**
     * These overloads accept and ignore options; the only options the native player gets are the
     * two set in initPlayer.
     */
    public void setOption(String name, boolean value) {
    }

    public void setOption(String name, int value) {
    }

    public void setOption(String name, long value) {
    }

    public void setOption(String name, double value) {
    }

    public void seekTo(int milliseconds) {
        ArLog.info("InstaIJKPlayer", "seekTo :" + milliseconds);
        if (this.mediaPlayer != null) {
            // Seeking needs a prepared player: PREPARED, STARTED, PAUSED or PLAYBACKCOMPLETED.
            if (this.state != PlayerState.PREPARED && this.state != PlayerState.STARTED && this.state != PlayerState.PAUSED && this.state != PlayerState.PLAYBACKCOMPLETED) {
                // An INITIALIZED player is reported at info level, while other rejected states
                // such as PREPARING or ERROR go through the boxed error log.
                if (this.state == PlayerState.INITIALIZED) {
                    ArLog.info("error", "mState:" + this.state + " can't seekto position!!");
                } else {
                    this.logStateError(" can't seekto position!!");
                }
            } else {
                ArLog.info("InstaIJKPlayer", "onPositionChanged seekTo" + milliseconds);
                this.mediaPlayer.seekTo(milliseconds);
                ArLog.info("InstaIJKPlayer", "onPositionChanged getCurrentPosition" + this.mediaPlayer.getCurrentPosition());
            }
        }

    }

    /**
     * Returns 0 outside STARTED, PAUSED and PLAYBACKCOMPLETED, including while PREPARED; the
     * native long is narrowed to int before being returned as long.
     */
    public long getDuration() {
        int duration = 0;
        if (this.mediaPlayer != null) {
            if (this.state == PlayerState.STARTED || this.state == PlayerState.PAUSED || this.state == PlayerState.PLAYBACKCOMPLETED) {
                duration = (int) this.mediaPlayer.getDuration();
            }
        }

        return duration;
    }

    /**
     * Gated on the same three states as getDuration, so before the first start the tick and
     * callers see 0.
     */
    public int getCurrentPosition() {
        int position = 0;
        if (this.mediaPlayer != null) {
            long currentPosition = 0L;
            if (this.state == PlayerState.STARTED || this.state == PlayerState.PAUSED || this.state == PlayerState.PLAYBACKCOMPLETED) {
                currentPosition = this.mediaPlayer.getCurrentPosition();
            }

            position = (int) currentPosition;
        }

        return position;
    }

    /**
     * Only a STARTED player can pause; PREPARED or PLAYBACKCOMPLETED is logged and left alone.
     */
    public void pause() {
        ArLog.info("InstaIJKPlayer", "pause");
        if (this.mediaPlayer != null) {
            if (this.state != PlayerState.STARTED) {
                this.logStateError(" can't to pause!!");
            } else {
                this.mediaPlayer.pause();
                this.state = PlayerState.PAUSED;
                this.postToMainThread(new Runnable() {
                    public void run() {
                        if (IjkVideoPlayer.this.stateListener != null) {
                            IjkVideoPlayer.this.stateListener.onPaused();
                        }

                    }
                });
            }
        }

    }

    /**
     * Starts the native player only from PREPARED, PAUSED or PLAYBACKCOMPLETED, but posts
     * onPlaying in every case; in PREPARING, for example, observers get onPlaying while nothing
     * plays.
     */
    public void resume() {
        ArLog.info("InstaIJKPlayer", "resume");
        if (this.mediaPlayer != null) {
            if (this.state == PlayerState.PREPARED || this.state == PlayerState.PAUSED || this.state == PlayerState.PLAYBACKCOMPLETED) {
                this.mediaPlayer.start();
                this.state = PlayerState.STARTED;
            }

            this.postToMainThread(new Runnable() {
                public void run() {
                    if (IjkVideoPlayer.this.stateListener != null) {
                        IjkVideoPlayer.this.stateListener.onPlaying();
                    }

                }
            });
        }

    }

    /**
     * The value is stored even without a native player and applied to both channels equally; no
     * range is checked here.
     */
    public void setVolume(float volume) {
        ArLog.info("InstaIJKPlayer", "setVolume");
        ArLog.info("AudioManager", "setVolume:" + volume);
        this.volume = volume;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(volume, volume);
        }

    }

    public float getVolume() {
        ArLog.info("InstaIJKPlayer", "getVolume");
        ArLog.info("AudioManager", "getVolume:" + this.volume);
        return this.volume;
    }

    /**
     * Runs the task on the next main-loop pass, so notifications never run inside the call that
     * caused them.
     */
    private void postToMainThread(Runnable runnable) {
        this.handler.post(runnable);
    }

    /**
     * The state listener is read by the tick and by posted runnables; passing null stops those
     * notifications.
     */
    public void setOnStateChangedListener(IPlayer.OnStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnBufferingUpdateListener(IPlayer.OnBufferingUpdateListener listener) {
        this.bufferingListener = listener;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    /**
     * Not supported by this player; the listener is dropped and an error is logged.
     */
    public void setOnRenderingFpsUpdateListener(IPlayer.OnRenderingFpsUpdateListener listener) {
        ArLog.error("InstaIJKPlayer", "this player does not implement this interface!!");
    }
}
