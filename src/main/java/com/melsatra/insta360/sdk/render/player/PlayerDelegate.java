/*
 * Forwards playback calls to a replaceable IPlayer, making each a no-op or a fixed fallback value
 * when no player is set. Start, pause and resume first consult isPlaying so they skip a call that
 * would repeat the current state. Listener setters reach only the current player, so setPlayer has
 * to come before them.
 */
package com.melsatra.insta360.sdk.render.player;

import com.melsatra.insta360.arutils.utils.ArLog;

import com.melsatra.insta360.sdk.render.player.IPlayer;

public class PlayerDelegate {

    private IPlayer player;

    public IPlayer getPlayer() {
        return player;
    }

    /**
     * Listeners already given to the previous player are not carried over to the new one.
     */
    public void setPlayer(IPlayer player) {
        this.player = player;
    }



    public void setLooping(boolean looping) {
        ArLog.info("PlayerDelegate", "setLooping");
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * Skips the call when already playing, so a second start does nothing.
     */
    public void start() {
        ArLog.info("PlayerDelegate", "start");
        if (!isPlaying()) {
            if (player != null) {
                player.start();
            }
        }
    }

    public String getGyro() {
        if (player != null) {
            return player.getGyro();
        }
        return null;
    }

    /**
     * While playing, delegates to the player's stop; otherwise it only rewinds to 0, so
     * ARPlayerWrapper's onStopped is not posted in that case.
     */
    public void stop() {
        ArLog.info("PlayerDelegate", "stop");
        if (isPlaying()) {
            if (player != null) {
                player.stop();
            }
        } else {
            if (player != null) {
                player.seekTo(0);
            }
        }
    }

    /**
     * Only pauses while playing.
     */
    public void pause() {
        ArLog.info("PlayerDelegate", "pause");
        if (isPlaying()) {
            if (player != null) {
                player.pause();
            }
        }
    }

    /**
     * Only resumes when not playing.
     */
    public void resume() {
        ArLog.info("PlayerDelegate", "resume");
        if (!isPlaying()) {
            if (player != null) {
                player.resume();
            }
        }
    }

    public void destroy() {
        ArLog.info("PlayerDelegate", "destroy");
        if (player != null) {
            player.destroy();
        }
    }

    /**
     * Returns -1 without a player, while ARPlayerWrapper itself returns 0 when its own ARPlayer is
     * gone.
     */
    public long getDuration() {
        ArLog.info("PlayerDelegate", "getDuration");
        if (player != null) {
            return player.getDuration();
        }
        return -1;
    }

    public int getCurrentPosition() {
        ArLog.info("PlayerDelegate", "getCurrentPosition");
        if (player != null) {
            return (int) player.getCurrentPosition();
        }
        // -1 marks the absence of a player, as in getDuration.
        return -1;
    }

    public void seekTo(int position) {
        ArLog.info("PlayerDelegate", "seekTo");
        ArLog.info("PlayerDelegate", "onPositionChanged seekTo" + position);
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void setVolume(float volume) {
        ArLog.info("PlayerDelegate", "setVolume");
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /**
     * Falls back to 1.0, the same starting volume ARPlayerWrapper holds.
     */
    public float getVolume() {
        ArLog.info("PlayerDelegate", "getVolume");
        if (player != null) {
            return player.getVolume();
        }
        return 1.0f;
    }

    /**
     * Dropped silently when no player is set; a later setPlayer does not apply them.
     */
    public void setOnStateChangedListener(IPlayer.OnStateChangedListener listener) {
        if (player != null) {
            player.setOnStateChangedListener(listener);
        }
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        if (player != null) {
            player.setOnErrorListener(listener);
        }
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        if (player != null) {
            player.setOnPreparedListener(listener);
        }
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        if (player != null) {
            player.setOnSeekCompleteListener(listener);
        }
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        if (player != null) {
            player.setOnCompletionListener(listener);
        }
    }

    public void setOnBufferingUpdateListener(IPlayer.OnBufferingUpdateListener listener) {
        if (player != null) {
            player.setOnBufferingUpdateListener(listener);
        }
    }

    public void setOnRenderingFpsUpdateListener(IPlayer.OnRenderingFpsUpdateListener listener){
        if (player != null) {
            player.setOnRenderingFpsUpdateListener(listener);
        }
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener){
        if (player != null) {
            player.setOnInfoListener(listener);
        }
    }

}
