/*
 * Runs a native seamless blend on a new background thread and posts the outcome as a
 * SeamlessBlenderEvent on the default EventBus. The single instance is created eagerly, and
 * callers learn of completion only through that event.
 */
package com.melsatra.honor360.service.display;

import com.melsatra.arblender.SeamlessBlender;
import com.melsatra.honor360.event.SeamlessBlenderEvent;
import com.melsatra.honor360.log.Logger;

import org.greenrobot.eventbus.EventBus;

public class SeamlessBlenderManager {
    public static final Logger mLogger = Logger.getLogger(SeamlessBlenderManager.class);

    private static final SeamlessBlenderManager instance = new SeamlessBlenderManager();

    public static SeamlessBlenderManager getInstance() {
        return instance;
    }

    private void noop() {
    }

    /**
     * Returns at once; each call starts its own thread and its own SeamlessBlender, so concurrent
     * calls do not share a blender.
     */
    public void startSeamlessBlend(final int width, final int height, final int num_of_threads, final int blending_method, final String calib_path, final String json_path,
            final String stitch_path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SeamlessBlender blender = new SeamlessBlender();
                mLogger.i("SeamlessBlender", "blender init");
                // init must run before blendImage, and release after it, on the same blender.
                blender.init(width, height, num_of_threads, blending_method, calib_path);
                mLogger.i("SeamlessBlender", "blending...");
                int result = blender.blendImage(json_path, stitch_path);
                mLogger.i("SeamlessBlender", "blender result: " + result);
                mLogger.i("SeamlessBlender", "blender release");
                blender.release();
                mLogger.i("SeamlessBlender", "blender finish");
                // Posted from the worker thread after release, carrying the blendImage result
                // code.
                EventBus.getDefault().post(new SeamlessBlenderEvent(result));
            }
        }).start();
    }
}
