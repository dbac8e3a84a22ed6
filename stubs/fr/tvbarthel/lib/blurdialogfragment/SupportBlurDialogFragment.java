// Stand-in for BlurDialogFragment's SupportBlurDialogFragment: a support DialogFragment; the background is not blurred.
package fr.tvbarthel.lib.blurdialogfragment;

import android.support.v4.app.DialogFragment;

public abstract class SupportBlurDialogFragment extends DialogFragment {

    /**
     * Unread in this stub; the library's blur engine uses them.
     */
    protected boolean isDebugEnable() {
        return false;
    }

    protected boolean isDimmingEnable() {
        return false;
    }

    protected boolean isActionBarBlurred() {
        return false;
    }

    protected float getDownScaleFactor() {
        return 4.0f;
    }

    protected int getBlurRadius() {
        return 8;
    }

    protected boolean isRenderScriptEnable() {
        return false;
    }
}
