/*
 * Lifecycle states MediaPlayerImpl checks before allowing each player call.
 */
package com.melsatra.insta360.sdk.render.player;

enum PlayerState {
    IDLE,
    INITIALIZED,
    PREPARED,
    STARTED,
    STOPPED,
    PAUSED,
    PREPARING,
    PLAYBACKCOMPLETED,
    ERROR,
    END
}
