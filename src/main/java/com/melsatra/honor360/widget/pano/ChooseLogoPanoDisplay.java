/*
 * Shows a panorama on a spherical model, whatever stitchEnabled is, with a fisheye effect built
 * from fixed parameters; all other setup, playback and logo handling comes from PanoDisplay.
 */
package com.melsatra.honor360.widget.pano;

import android.content.Context;
import android.util.AttributeSet;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.insta360.sdk.render.renderer.model.RenderModel;
import com.melsatra.insta360.sdk.render.renderer.model.SphericalModel;
import com.melsatra.insta360.sdk.render.renderer.strategy.FishEyeStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.IRenderEffectStrategy;

@LayoutId(R.layout.widget_pano_full_display)
public class ChooseLogoPanoDisplay extends PanoDisplay {

    public ChooseLogoPanoDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RenderModel createRenderModel() {
        return new SphericalModel(renderer.getId());
    }

    @Override
    protected IRenderEffectStrategy createEffectStrategy() {
        // Replaces the base class's parameterless FishEyeStrategy with one built from these
        // explicit values.
        return new FishEyeStrategy(-1.0, -1.0, -1.0, -1.0, -90.0);
    }

}
