/*
 * Pano display that changes only the logo behaviour: isLogoOnlyOnce returns true, and everything
 * else comes from the shared base display.
 */
package com.melsatra.honor360.widget.pano;

import android.content.Context;
import android.util.AttributeSet;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;

@LayoutId(R.layout.widget_pano_full_display)
public class PreviewPanoDisplay extends PanoDisplay {

    public PreviewPanoDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isLogoOnlyOnce() {
        return true;
    }
}
