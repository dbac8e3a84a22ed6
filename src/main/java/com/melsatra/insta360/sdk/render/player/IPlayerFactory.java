/*
 * Creates IPlayer instances; the default factory picks an implementation by an integer type code
 * and makes ARPlayerWrapper unless another code is given.
 */
package com.melsatra.insta360.sdk.render.player;

import com.melsatra.insta360.sdk.render.player.IPlayer;

public interface IPlayerFactory {

    IPlayer makePlayer(PlayerCallback callback);

    static class DefaultPlayerFactory implements IPlayerFactory {

        public static int TYPE_IJKPLAYER = 101;
        public static int TYPE_ARPLAYER = 102;
        public static int TYPE_MEDIAPLAYER = 103;

        private int playerType = TYPE_ARPLAYER;

        public DefaultPlayerFactory() {
        }

        public DefaultPlayerFactory(int playerType) {
            this.playerType = playerType;
        }

        @Override
        public IPlayer makePlayer(PlayerCallback callback) {
            // An unrecognised type code yields null rather than a default player.
            return playerType == TYPE_IJKPLAYER ? new IjkVideoPlayer(callback)
                    : playerType == TYPE_ARPLAYER ? new ARPlayerWrapper(callback)
                    : playerType == TYPE_MEDIAPLAYER ? new MediaPlayerImpl(callback) : null;
        }

    }

}
