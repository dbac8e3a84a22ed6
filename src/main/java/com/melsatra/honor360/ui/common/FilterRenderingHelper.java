/*
 * Puts a beauty filter and a style filter onto a panorama renderer as one post-processing pass.
 * Each setBeautyAndFilter call first removes and destroys the pass from the previous call. It then
 * builds a new pass from the non-null filters, so at most one such pass is ever attached.
 */
package com.melsatra.honor360.ui.common;

import com.melsatra.android.gpuimage.GPUImageFilter;
import com.melsatra.android.gpuimage.GPUImageFilterGroup;
import com.melsatra.honor360.log.Logger;
import com.melsatra.insta360.sdk.render.renderer.BasePanoRenderer;
import com.melsatra.insta360.sdk.render.renderer.filter.RajawaliFilterAdapter;

public class FilterRenderingHelper {

    public static final Logger logger = Logger.getLogger(FilterRenderingHelper.class, true);

    private BasePanoRenderer renderer;
    private RajawaliFilterAdapter filterAdapter;

    public FilterRenderingHelper(BasePanoRenderer renderer) {
        this.renderer = renderer;
    }

    public void setBeautyAndFilter(GPUImageFilter beautify, GPUImageFilter style) {
        logger.d("setBeautyAndFilter:beautify", beautify);
        logger.d("setBeautyAndFilter:style", style);
        // The pass is removed from the pipeline before it is destroyed. The reference is then
        // dropped so a later call does not tear it down again.
        if (null != filterAdapter) {
            renderer.getPostProcessingManager().removePass(filterAdapter);
            filterAdapter.onDestroy();
            filterAdapter = null;
        }
        // With both filters null, no pass is added; the renderer is only told to send its last
        // component to the screen.
        if (null == beautify && null == style) {
            renderer.setLastComponentRenderToScreen();
            return;
        }

        // Beautify is added before style, so it runs first in the group.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        if (null != beautify) {
            group.addFilter(beautify);
        }
        if (null != style) {
            group.addFilter(style);
        }
        filterAdapter = new RajawaliFilterAdapter(renderer, group);
        renderer.getPostProcessingManager().addPass(filterAdapter);
        renderer.setLastComponentRenderToScreen();
    }
}
