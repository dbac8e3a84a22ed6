/*
 * Wraps the Android MediaPlayer behind the IPlayer interface and keeps its own PlayerState, which
 * each control call checks before it touches the platform player. MediaPlayer callbacks are passed
 * on to the IPlayer listeners, and prepare and error events also reach the PlayerCallback. A
 * Handler on the main looper runs this object as a Runnable every 50 ms to report the playback
 * position, and it also posts the playing, paused and stopped notifications. The expected order of
 * calls is: construct, set listeners, setDataSource (which starts prepareAsync), wait for
 * onPrepared, then start, pause, seekTo or stop, and finally destroy.
 */
package com.melsatra.insta360.sdk.render.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.melsatra.insta360.arutils.utils.ArLog;

import com.melsatra.insta360.sdk.render.player.IPlayer;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * The Runnable side is the position ticker: run reschedules itself until destroy removes it.
 */
class MediaPlayerImpl implements Runnable, IPlayer {

    /**
     * Receives prepare-OK and error events, and supplies the Context that setDataSource uses to
     * reach the AudioManager.
     */
    private PlayerCallback callback;

    /**
     * Set to null only when destroy releases it successfully; every control method does nothing
     * while it is null.
     */
    private MediaPlayer mediaPlayer;

    private IPlayer.OnCompletionListener completionListener;

    private IPlayer.OnErrorListener errorListener;

    private IPlayer.OnSeekCompleteListener seekCompleteListener;

    private IPlayer.OnPreparedListener preparedListener;

    private IPlayer.OnStateChangedListener stateListener;

    private IPlayer.OnBufferingUpdateListener bufferingListener;

    private IPlayer.OnInfoListener infoListener;

    /**
     * Looping is done here, not by MediaPlayer: onCompletion restarts playback when this is true.
     */
    private boolean looping = false;

    /**
     * Bound to the main looper, so the ticker and all state-listener calls run on the main thread.
     */
    private Handler handler;

    /**
     * Kept so a volume set before preparation can be applied again in onPrepared; the default 1f
     * means full volume on both channels.
     */
    private float volume = 1f;

    /**
     * Local copy of the player lifecycle, used to reject calls that MediaPlayer would not accept
     * in its current state.
     */
    private PlayerState state = PlayerState.IDLE;

    /**
     * Owned here: it is released when setSurface replaces it with a different Surface or clears
     * it.
     */
    private Surface surface;

    /**
     * The handler has to exist before initPlayer, because initPlayer posts the ticker through it.
     */
    public MediaPlayerImpl(PlayerCallback callback) {
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper());

        initPlayer();
    }

    @Override
    public void initPlayer() {
        //该刷新频率主要控制进度条的变化
        handler.postDelayed(this, 50);
        // If stopping or releasing the old player throws, the error is only logged and the old
        // reference is still overwritten below.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                state = PlayerState.STOPPED;
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                ArLog.error("error", "MediaPlayer release has error !!!");
            }
        }
        mediaPlayer = new MediaPlayer();
        // INITIALIZED is the state that setDataSource needs before it calls prepareAsync.
        state = PlayerState.INITIALIZED;

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ArLog.info("InstaMediaPlayer", "(what, extra)=(" + what + "," + extra + ")");
                state = PlayerState.ERROR;
                if (callback != null) {
                    callback.onPlayerError(what, extra);
                }
                if (errorListener != null) {
                    errorListener.onError(MediaPlayerImpl.this, what, extra);
                }
                return false;
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ArLog.info("InstaMediaPlayer", "onCompletion:" + isPlaying());
                // Setting PLAYBACKCOMPLETED first lets start() pass its state check when looping
                // restarts playback from the beginning.
                state = PlayerState.PLAYBACKCOMPLETED;
                if (looping) {
                    start();
                    state = PlayerState.STARTED;
                } else {
                    if (stateListener != null) {
                        // Sends a final update at the full length so a progress bar reaches its
                        // end; for example, a 12000 ms clip reports (12000, 12000), and
                        // getDuration works here because the state is PLAYBACKCOMPLETED.
                        stateListener.onPositionChanged(getDuration(), getDuration());
                    }
                    if (completionListener != null) {
                        completionListener.onCompletion(MediaPlayerImpl.this);
                    }
                }
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                ArLog.info("InstaMediaPlayer", "onSeekComplete:" + isPlaying());
                // Only forwards the event; the state is left unchanged by a seek.
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(MediaPlayerImpl.this);
                }
            }
        });
        //设置数据源并进行了异步的缓冲准备后，就会被调用该方法
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ArLog.info("InstaMediaPlayer", "setOnPreparedListener:" + isPlaying());
                // PREPARED allows start, seekTo and resume, but getDuration still returns 0 in
                // this state, including inside preparedListener.
                state = PlayerState.PREPARED;
                mediaPlayer.setVolume(volume, volume);
                if (callback != null) {
                    callback.onPlayerPrepareOK();
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(MediaPlayerImpl.this);
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (infoListener != null) {
                    infoListener.onInfo(MediaPlayerImpl.this, what, extra);
                }
                // Returning false leaves the info event to MediaPlayer's default handling.
                return false;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (bufferingListener != null) {
                    // The percent value is passed on unchanged.
                    bufferingListener.onBufferingUpdate(MediaPlayerImpl.this, percent);
                }
            }
        });
    }

    @Override
    public void run() {
        // Reports only while actually playing, so a paused or idle player sends no position
        // updates, but the task is still rescheduled every 50 ms, about 20 times a second.
        if (stateListener != null && isPlaying()) {
            stateListener.onPositionChanged(getCurrentPosition(), getDuration());
        }
        handler.postDelayed(this, 50);
    }

    @Override
    public String getGyro() {
        // This player supplies no gyro data, so callers always get null.
        return null;
    }

    @Override
    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            // Passing the same Surface again keeps it; a different Surface or null releases the
            // old one first.
            if (this.surface != null && (surface == null || !this.surface.equals(surface))) {
                this.surface.release();
                ArLog.debug("InstaMediaPlayer", "Surface release");
            }
            this.surface = surface;

            ArLog.debug("InstaMediaPlayer", "=========================");
            ArLog.debug("InstaMediaPlayer", "setSurface:" + this.surface);
            ArLog.debug("InstaMediaPlayer", "=========================");

            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public boolean isPlaying() {
        // MediaPlayer is queried only in states where isPlaying is valid; any Throwable it raises
        // is swallowed and reported as false.
        if (mediaPlayer != null && (state == PlayerState.STARTED || state == PlayerState.PAUSED || state == PlayerState.PLAYBACKCOMPLETED)) {
            try {
                return mediaPlayer.isPlaying();
            } catch (Throwable e) {
            }
        }
        return false;
    }

    @Override
    public void destroy() {
        ArLog.info("InstaMediaPlayer", "destroy");
        if (mediaPlayer != null) {
            if (handler != null) {
                // Removing the ticker first stops run from querying a player that is about to be
                // released.
                handler.removeCallbacks(this);
            }
            try {
                mediaPlayer.stop();
                state = PlayerState.STOPPED;
                // Clearing the listeners before release means no platform callback reaches this
                // wrapper after destroy.
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnSeekCompleteListener(null);
                mediaPlayer.setOnInfoListener(null);
                mediaPlayer.setOnBufferingUpdateListener(null);
                mediaPlayer.release();
                state = PlayerState.IDLE;
                mediaPlayer = null;
            } catch (Exception e) {
                ArLog.error("error", "MediaPlayer release has error !!!");
            }
            // onStopped is posted even if stop or release threw; to use the object again,
            // initPlayer must be called, which posts the ticker again and builds a new
            // MediaPlayer.
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) {
                        stateListener.onStopped();
                    }
                }
            });
        }
    }

    @Override
    public void setDataSource(String url) {
        ArLog.info("InstaMediaPlayer", "setDataSource :" + url);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // callback is dereferenced without a check, so every setDataSource overload needs
                // a non-null callback; the AudioManager values are only logged.
                AudioManager am = (AudioManager) callback.getContext().getSystemService(Context.AUDIO_SERVICE);
                int audioMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                ArLog.info("AudioManager", "current:" + am.getStreamVolume(AudioManager.STREAM_MUSIC) + " max:" + audioMax);
                mediaPlayer.setDataSource(url);
                // Preparation starts only from INITIALIZED or ERROR; in any other state the source
                // is set but never prepared. An IOException is printed and leaves the state
                // unchanged, while other exceptions propagate.
                if (state != PlayerState.INITIALIZED && state != PlayerState.ERROR) {
                    logState(" can't to prepareAsync!!");
                } else {
                    mediaPlayer.prepareAsync();
                    state = PlayerState.PREPARING;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        ArLog.info("InstaMediaPlayer", "setDataSource :" + uri.toString());
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                AudioManager am = (AudioManager) callback.getContext().getSystemService(Context.AUDIO_SERVICE);
                int audioMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                ArLog.info("AudioManager", "current:" + am.getStreamVolume(AudioManager.STREAM_MUSIC) + " max:" + audioMax);
                mediaPlayer.setDataSource(context, uri);
                if (state != PlayerState.INITIALIZED && state != PlayerState.ERROR) {
                    logState(" can't to prepareAsync!!");
                } else {
                    mediaPlayer.prepareAsync();
                    state = PlayerState.PREPARING;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDataSource(FileDescriptor fileDescriptor) {
        ArLog.info("InstaMediaPlayer", "setDataSource :" + fileDescriptor.toString());
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                AudioManager am = (AudioManager) callback.getContext().getSystemService(Context.AUDIO_SERVICE);
                int audioMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                ArLog.info("AudioManager", "current:" + am.getStreamVolume(AudioManager.STREAM_MUSIC) + " max:" + audioMax);
                mediaPlayer.setDataSource(fileDescriptor);
                if (state != PlayerState.INITIALIZED && state != PlayerState.ERROR) {
                    logState(" can't to prepareAsync!!");
                } else {
                    mediaPlayer.prepareAsync();
                    state = PlayerState.PREPARING;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDataSource(FileDescriptor fileDescriptor, long ofs, long len) {
        ArLog.info("InstaMediaPlayer", "setDataSource :" + fileDescriptor.toString());
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                AudioManager am = (AudioManager) callback.getContext().getSystemService(Context.AUDIO_SERVICE);
                int audioMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                ArLog.info("AudioManager", "current:" + am.getStreamVolume(AudioManager.STREAM_MUSIC) + " max:" + audioMax);
                mediaPlayer.setDataSource(fileDescriptor, ofs, len);
                if (state != PlayerState.INITIALIZED && state != PlayerState.ERROR) {
                    logState(" can't to prepareAsync!!");
                } else {
                    mediaPlayer.prepareAsync();
                    state = PlayerState.PREPARING;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called whenever a state check rejects a call, so the current state is logged together with
     * the reason.
     */
    private void logState(String s) {
        ArLog.error("error", "========================================");
        ArLog.error("error", "====mState:" + state + s);
        ArLog.error("error", "========================================");
    }

    @Override
    public void start() {
        ArLog.info("InstaMediaPlayer", "start");
        if (mediaPlayer != null) {
            // A rejected call only logs; onPlaying is posted, so a main-thread caller sees it
            // after start returns.
            if (state != PlayerState.PREPARED && state != PlayerState.PAUSED && state != PlayerState.PLAYBACKCOMPLETED) {
                logState(" can't to start!!");
            } else {
                mediaPlayer.start();
                state = PlayerState.STARTED;
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onPlaying();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void stop() {
        ArLog.info("InstaMediaPlayer", "stop");
        if (mediaPlayer != null) {
            // MediaPlayer.stop is never called, so the player stays prepared: stop rewinds to 0
            // and pauses instead.
            seekTo(0);
            // Forcing STARTED makes pause() accept the call whatever the previous state was, so
            // onPaused is posted before onStopped.
            state = PlayerState.STARTED;
            pause();
            state = PlayerState.PAUSED;
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) {
                        stateListener.onStopped();
                    }
                }
            });
        }
    }

    @Override
    public void setLooping(boolean looping) {
        ArLog.info("InstaMediaPlayer", "setLooping:" + looping);
        this.looping = looping;
    }

    @Override
    public void seekTo(int mesc) {
        ArLog.info("InstaMediaPlayer", "seekTo :" + mesc);
        if (mediaPlayer != null) {
            if (state == PlayerState.PREPARED || state == PlayerState.STARTED ||
                    state == PlayerState.PAUSED || state == PlayerState.PLAYBACKCOMPLETED) {
                ArLog.info("InstaMediaPlayer", "onPositionChanged seekTo" + mesc);
                mediaPlayer.seekTo(mesc);
                ArLog.info("InstaMediaPlayer", "onPositionChanged getCurrentPosition" + mediaPlayer.getCurrentPosition());
            } else if (state == PlayerState.INITIALIZED) {
                ArLog.info("error", "mState:" + state + " can't seekto position!!");
            } else {
                logState(" can't seekto position!!");
            }
        }
    }

    @Override
    public long getDuration() {
        if (mediaPlayer != null) {
            int ret = 0;
            // PREPARED is not in this list, so the duration reads 0 until playback has started
            // once.
            if (state == PlayerState.STARTED || state == PlayerState.PAUSED || state == PlayerState.PLAYBACKCOMPLETED) {
                ret = mediaPlayer.getDuration();
            }
            return ret;
        } else {
            return 0;
        }
    }

    /**
     * Uses the same state check as getDuration and returns 0 outside it; the value goes through a
     * long and back to int without changing.
     */
    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            long ret = 0;
            if (state == PlayerState.STARTED || state == PlayerState.PAUSED || state == PlayerState.PLAYBACKCOMPLETED) {
                ret = mediaPlayer.getCurrentPosition();
            }
            return (int) ret;
        } else {
            return 0;
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            // Only a STARTED player can pause; any other state just logs.
            if (state == PlayerState.STARTED) {
                mediaPlayer.pause();
                state = PlayerState.PAUSED;
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onPaused();
                        }
                    }
                });
            } else {
                logState(" can't to pause!!");
            }
        }
    }

    @Override
    public void resume() {
        ArLog.info("InstaMediaPlayer", "resume");
        if (mediaPlayer != null) {
            if (state == PlayerState.PREPARED || state == PlayerState.PAUSED || state == PlayerState.PLAYBACKCOMPLETED) {
                mediaPlayer.start();
                state = PlayerState.STARTED;
            }
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) {
                        stateListener.onPlaying();
                    }
                }
            });
        }
    }

    @Override
    public void setVolume(float volume) {
        ArLog.info("InstaMediaPlayer", "setVolume");
        ArLog.info("AudioManager", "setVolume:" + volume);
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public float getVolume() {
        ArLog.info("InstaMediaPlayer", "getVolume");
        ArLog.info("AudioManager", "getVolume:" + volume);
        return volume;
    }

    /**
     * Notifications are queued on the main looper in call order, so the onPaused and onStopped
     * posts from stop arrive in that order.
     */
    private void postToHandler(Runnable r) {
        handler.post(r);
    }

    /**
     * Listeners are read only when an event fires, so they can be set or replaced at any time,
     * including after preparation.
     */
    @Override
    public void setOnStateChangedListener(IPlayer.OnStateChangedListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    @Override
    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(IPlayer.OnBufferingUpdateListener listener) {
        this.bufferingListener = listener;
    }

    @Override
    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public void setOnRenderingFpsUpdateListener(IPlayer.OnRenderingFpsUpdateListener f) {
        ArLog.error("InstaMediaPlayer", "this player does not implement this interface!!");
    }

    /**
     * All four setOption overloads ignore their arguments.
     */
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

}
