package com.melsatra.insta360.sdk.render.player;

import android.content.Context;

/**
 * What a player reports back to the renderer that made it.
 */
public interface PlayerCallback {

    Context getContext();

    void onPlayerPrepareOK();

    void onPlayerError(int playerErrorCode, int extraErrorCode);
}
