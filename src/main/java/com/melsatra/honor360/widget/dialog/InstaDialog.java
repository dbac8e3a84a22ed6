/*
 * Provides the common base for the app's blurred dialogs: a subclass names its layout with
 * @LayoutId and fills its views in initViews. The constructor reads the annotation and stores
 * default blur settings as fragment arguments, and onAttach copies those arguments into fields.
 * onCreateDialog then builds a dialog that ignores outside touches, inflates the layout, binds
 * annotated fields with ButterKnife and calls initViews. The live Dialog is kept in mDialog until
 * dismissal clears it.
 */
package com.melsatra.honor360.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.ui.base.LayoutId;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

public abstract class InstaDialog extends SupportBlurDialogFragment {

    public static final String SHOW_TAG = "active";

    public static final Logger logger = Logger.getLogger(InstaDialog.class);

    private static final String KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
    private static final String KEY_BLUR_RADIUS = "bundle_key_blur_radius";
    private static final String KEY_DIMMING_EFFECT = "bundle_key_dimming_effect";
    private static final String KEY_DEBUG_EFFECT = "bundle_key_debug_effect";
    private static final String KEY_BLURRED_ACTION_BAR = "bundle_key_blurred_action_bar";
    private static final String KEY_USE_RENDERSCRIPT = "bundle_key_use_renderscript";

    protected Dialog mDialog;

    private int blurRadius;
    private float downScaleFactor;
    private boolean dimmingEffect;
    private boolean debugEffect;
    private boolean blurredActionBar;
    private boolean useRenderscript;

    protected int layoutId;

    public InstaDialog() {
        // Only an annotated subclass gets a layout id and the default arguments. Without the
        // annotation, layoutId stays 0 and setArguments is not called here.
        LayoutId layoutIdAnno = getClass().getAnnotation(LayoutId.class);
        if (layoutIdAnno != null) {
            layoutId = layoutIdAnno.value();
            setDefaultArguments();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        final Bundle args = getArguments();
        blurRadius = args.getInt(KEY_BLUR_RADIUS);
        downScaleFactor = args.getFloat(KEY_DOWN_SCALE_FACTOR);
        dimmingEffect = args.getBoolean(KEY_DIMMING_EFFECT);
        debugEffect = args.getBoolean(KEY_DEBUG_EFFECT);
        blurredActionBar = args.getBoolean(KEY_BLURRED_ACTION_BAR);
        useRenderscript = args.getBoolean(KEY_USE_RENDERSCRIPT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.InstaDialogStyle);
        mDialog = dialog;
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cleared both here and in onDismiss, so getmDialog returns null once the dialog
                // is gone.
                mDialog = null;
            }
        });

        dialog.setCanceledOnTouchOutside(false);

        // The layout is inflated without a parent. Binding comes before initViews so the subclass
        // finds its @Bind fields filled; calling initViews earlier would meet null views.
        View rootContainer = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        ButterKnife.bind(this, rootContainer);

        initViews(rootContainer);

        dialog.setContentView(rootContainer);

        return dialog;
    }

    public Dialog getmDialog() {
        return mDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mDialog = null;
    }

    public void show(FragmentManager manager) {
        // All subclasses share the tag "active", so the tag does not tell one dialog from another
        // in the FragmentManager.
        super.show(manager, SHOW_TAG);
    }

    private void setDefaultArguments() {
        Bundle arguments = new Bundle();
        // The defaults are a blur radius of 20 and a down-scale factor of 4.0 applied before
        // blurring, with dimming, debug, blurred action bar and RenderScript all off.
        arguments.putInt(KEY_BLUR_RADIUS, 20);
        arguments.putFloat(KEY_DOWN_SCALE_FACTOR, 4.0f);
        arguments.putBoolean(KEY_DIMMING_EFFECT, false);
        arguments.putBoolean(KEY_DEBUG_EFFECT, false);
        arguments.putBoolean(KEY_BLURRED_ACTION_BAR, false);
        arguments.putBoolean(KEY_USE_RENDERSCRIPT, false);
        setArguments(arguments);
    }

    /**
     * Called from onCreateDialog after binding and before the view becomes the dialog's content.
     * Subclasses copy their stored state into their views here.
     */
    protected abstract void initViews(View rootContainer);

}
