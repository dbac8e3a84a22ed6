/*
 * Builds a RendererWrapper for each renderer request and chooses the panorama model by whether an
 * offset string is given. The wrapper gets a callback instead of a renderer, so the
 * Insta360PanoRenderer is created only when the wrapper's init runs. That init call is also the
 * point where a GL context is current.
 */
package com.melsatra.honor360.service.camera.device.render;

import android.content.Context;
import android.text.TextUtils;

import com.melsatra.arcompose.Renderer;
import com.melsatra.arcompose.RendererFactory;
import com.melsatra.insta360.sdk.render.renderer.Insta360PanoRenderer;
import com.melsatra.insta360.sdk.render.renderer.model.PlanarModel;
import com.melsatra.insta360.sdk.render.renderer.model.PlanarStitchModel;
import com.melsatra.insta360.sdk.render.renderer.screen.SingleScreen;
import com.melsatra.insta360.sdk.render.renderer.strategy.FishEyeStrategy;

public class MyRendererFactory implements RendererFactory {

    private Context context;

    public MyRendererFactory(Context context) {
        this.context = context;
    }

    @Override
    public Renderer newRenderer(int width, int height, String offset, boolean flip, boolean mirror, OutputSize outSize) {
        // The requested size is written back into outSize unchanged, so the reported output size
        // always equals the input width and height.
        outSize.width = width;
        outSize.height = height;
        // TextUtils.isEmpty is true for null or "", and that case selects the flat fisheye model
        // with no stitching. Any other offset selects the stitched model. The offset is also
        // passed to the wrapper, which uses it as the texture source path.
        if (TextUtils.isEmpty(offset)) {
            // 原始鱼眼
            return new RendererWrapper(context, offset, outSize.width, outSize.height, flip, mirror, new RendererWrapper.Callback() {
                @Override
                public Insta360PanoRenderer getRenderer() {
                    Insta360PanoRenderer renderer = new Insta360PanoRenderer(context);
                    renderer.init(new FishEyeStrategy(), null, new PlanarModel(renderer.getId()), new SingleScreen());
                    return renderer;
                }
            });
        } else {
            // 全景
            return new RendererWrapper(context, offset, outSize.width, outSize.height, flip, mirror, new RendererWrapper.Callback() {
                @Override
                public Insta360PanoRenderer getRenderer() {
                    Insta360PanoRenderer renderer = new Insta360PanoRenderer(context);
                    // Both branches use the fisheye strategy, no second argument and a single
                    // screen. Only the model passed in differs.
                    renderer.init(new FishEyeStrategy(), null, new PlanarStitchModel(renderer.getId()), new SingleScreen());
                    return renderer;
                }
            });
        }
    }

}
