/*
 * Adds a bound panoDisplay to BaseActivity and forwards pause, resume and destroy to it. A
 * subclass returning false from shouldControlPanoDisplay takes over pause and resume itself, while
 * destroy is forwarded whenever the view was bound.
 */
package com.melsatra.honor360.ui.base;

import butterknife.Bind;

import com.melsatra.honor360.R;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.widget.pano.PanoDisplay;
import com.melsatra.insta360.arutils.source.SourceFactory;

public abstract class BasePanoActivity extends BaseActivity {

    public static final Logger logger = Logger.getLogger(BasePanoActivity.class);

    @Bind(R.id.panoDisplay)
    protected PanoDisplay panoDisplay;

    @Override
    protected void onPause() {
        super.onPause();
        if (panoDisplay != null && shouldControlPanoDisplay()) {
            panoDisplay.onContextPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (panoDisplay != null && shouldControlPanoDisplay()) {
            panoDisplay.onContextResume();
        }
    }

    @Override
    protected void onDestroy() {
        // This must run before super.onDestroy. That call unbinds the views, and the binder sets
        // panoDisplay to null, so after it the display could no longer be destroyed.
        if (panoDisplay != null) {
            panoDisplay.onContextDestroy();
        }
        super.onDestroy();
    }

    protected boolean isPanoramaWork(LocalWork localWork) {
        // A work counts as a panorama when the source created from its URL reports itself loaded.
        return SourceFactory.createFromPath(localWork.getUrl()).isLoaded();
    }

    protected boolean shouldControlPanoDisplay() {
        return true;
    }
}
