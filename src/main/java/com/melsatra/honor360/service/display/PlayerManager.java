/*
 * Lazily created single holder for player state shared across screens: the VR mode flag, the work
 * being played and the playlist it belongs to. It also hands out one list of render effect
 * strategies, built on first request and kept in a static field, so every caller gets the same
 * strategy objects. Callers set the playing work and playlist before reading them, since both
 * start as null.
 */
package com.melsatra.honor360.service.display;

import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.insta360.sdk.render.renderer.strategy.FishEyeStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.IRenderEffectStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.LittleStarStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.MagicBallStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.PerspectiveStrategy;

import java.util.Arrays;
import java.util.List;

public class PlayerManager {

    private static PlayerManager instance;

    private static List<IRenderEffectStrategy> supportedRenderEffectStrategies;

    private boolean vrModeOpen;

    private LocalWork playingWork;
    private List<LocalWork> playlist;

    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * Built once and then reused; Arrays.asList gives a fixed-size list, so adding or removing
     * entries throws UnsupportedOperationException.
     */
    public List<IRenderEffectStrategy> getSupportedRenderEffectStrategy() {
        if (supportedRenderEffectStrategies == null) {
            supportedRenderEffectStrategies = Arrays.asList(
                    new FishEyeStrategy(),
                    new PerspectiveStrategy(),
                    new LittleStarStrategy(),
                    new MagicBallStrategy(-1.0, 1588.0)
            );
        }
        return supportedRenderEffectStrategies;
    }

    /**
     * Clears only the VR flag; the playing work and playlist keep their values.
     */
    public void reset() {
        vrModeOpen = false;
    }

    public boolean isVrModeOpen() {
        return vrModeOpen;
    }

    public void setVrModeOpen(boolean vrModeOpen) {
        this.vrModeOpen = vrModeOpen;
    }

    public void toggleVrModeOpen() {
        vrModeOpen = !vrModeOpen;
    }

    public LocalWork getPlayingWork() {
        return playingWork;
    }

    public void setPlayingWork(LocalWork playingWork) {
        this.playingWork = playingWork;
    }

    public List<LocalWork> getPlaylist() {
        return playlist;
    }

    /**
     * Stores the given reference, so later changes to that list show through getPlaylist.
     */
    public void setPlaylist(List<LocalWork> playlist) {
        this.playlist = playlist;
    }
}
