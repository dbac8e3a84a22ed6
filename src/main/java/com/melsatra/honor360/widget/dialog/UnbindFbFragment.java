/*
 * Shows a confirmation dialog over a blurred background, built on SupportBlurDialogFragment.
 * newInstance packs the blur settings into the arguments bundle, onAttach copies them into fields,
 * and the protected overrides hand those fields to the blur base class. onCreateDialog inflates
 * the alert layout and fills the title, description and two buttons. Each button dismisses the
 * dialog first and then calls the optional OnClickListener. setAccount must run before the dialog
 * is created, because the description text uses the account only at that moment.
 */
package com.melsatra.honor360.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melsatra.honor360.R;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

public class UnbindFbFragment extends SupportBlurDialogFragment {

    /**
     * Bundle keys shared by newInstance, which writes them, and onAttach, which reads them back.
     */
    private static final String KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
    private static final String KEY_BLUR_RADIUS = "bundle_key_blur_radius";
    private static final String KEY_DIMMING_EFFECT = "bundle_key_dimming_effect";
    private static final String KEY_DEBUG_EFFECT = "bundle_key_debug_effect";
    private static final String KEY_BLURRED_ACTION_BAR = "bundle_key_blurred_action_bar";
    private static final String KEY_USE_RENDERSCRIPT = "bundle_key_use_renderscript";
    /**
     * Filled in onAttach from the arguments and returned unchanged by the overrides near the end
     * of the class.
     */
    private float downScaleFactor;
    private int blurRadius;
    private boolean dimmingEnable;
    private boolean debugEnable;
    private boolean blurredActionBar;
    private boolean useRenderScript;
    private OnClickListener clickListener;
    /**
     * Holds the live dialog between onCreateDialog and dismissal; the dismiss listener sets it
     * back to null.
     */
    public Dialog mDialog;
    public TextView descText;
    public Button activeBtn;
    public TextView activeText;
    private Button cancelButton;
    private CheckBox showTipCheckBox;
    private String logTag = UnbindFbFragment.class.getName();
    private String account;

    /**
     * @param blurRadius       radius used for the blur effect
     * @param downScaleFactor  down scale factor used to create the scaled bitmap
     * @param dimmingEffect    dimming option, true to enable, false otherwise
     * @param debugEffect      debug option, true to enable, false otherwise
     * @param blurredActionBar {@code true} if background behind the actionbar should be blurred too,
     *                         {@code false} otherwise.
     * @param useRenderscript  whether RenderScript should be used
     * @return a new instance of UnbindFbFragment
     */
    public static UnbindFbFragment newInstance(int blurRadius, float downScaleFactor, boolean dimmingEffect, boolean debugEffect, boolean blurredActionBar, boolean useRenderscript) {
        // Creating the fragment any other way leaves it without arguments, so onAttach's reads
        // would fail on a null bundle.
        UnbindFbFragment fragment = new UnbindFbFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_BLUR_RADIUS, blurRadius);
        args.putFloat(KEY_DOWN_SCALE_FACTOR, downScaleFactor);
        args.putBoolean(KEY_DIMMING_EFFECT, dimmingEffect);
        args.putBoolean(KEY_DEBUG_EFFECT, debugEffect);
        args.putBoolean(KEY_BLURRED_ACTION_BAR, blurredActionBar);
        args.putBoolean(KEY_USE_RENDERSCRIPT, useRenderscript);

        // Storing the settings as arguments rather than fields lets them survive the fragment
        // being recreated by the framework, when onAttach reads them again.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments is expected to be the bundle from newInstance; missing keys read back as 0,
        // 0f or false.
        final Bundle arguments = getArguments();
        blurRadius = arguments.getInt(KEY_BLUR_RADIUS);
        downScaleFactor = arguments.getFloat(KEY_DOWN_SCALE_FACTOR);
        dimmingEnable = arguments.getBoolean(KEY_DIMMING_EFFECT);
        debugEnable = arguments.getBoolean(KEY_DEBUG_EFFECT);
        blurredActionBar = arguments.getBoolean(KEY_BLURRED_ACTION_BAR);
        useRenderScript = arguments.getBoolean(KEY_USE_RENDERSCRIPT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();


    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Log.i("ShareActivity2", "onCreateDialog: ---------");
        mDialog = new Dialog(getActivity(), R.style.activity_translucent);
        // Clearing the reference on dismiss means any code reading mDialog afterwards sees null.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mDialog = null;
            }
        });
        // inflated without a root layout
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.activealertview, null);

        // title
        TextView titleText = (TextView) view.findViewById(R.id.active_text);
        //desc
        descText = (TextView) view.findViewById(R.id.desc_text);

        // sure
        activeBtn = (Button) view.findViewById(R.id.active_btn);
        // Both buttons and the title use 16sp while the description uses 14sp, which sets the
        // description apart visually.
        activeBtn.setText(getString(R.string.sure));
        activeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);

        // cancel
        cancelButton = (Button) view.findViewById(R.id.sureOrCancel);
        cancelButton.setText(R.string.cancel);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);

        //title
        titleText.setText(R.string.cancel_authorization);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);

        //description
        descText.setText(getString(R.string.cancel_authorization_desc, account));
        // The description above was formatted with account at this point, so a null account goes
        // into the string as is, and calling setAccount after creation does not update it.
        descText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f);
        descText.setVisibility(View.VISIBLE);

        // sure
        activeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed before the callback runs, so the listener sees it
                // already closing, and mDialog has been nulled by the dismiss listener.
                mDialog.dismiss();

                // The listener is optional; without one, either button only closes the dialog.
                if (clickListener != null) {
                    Log.i(logTag, "onClick: --------- sure");
                    clickListener.onSureClick();
                }

            }

        });

        // cancel
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();

                if (clickListener != null) {
                    Log.i(logTag, "onClick: ---------cancel");
                    clickListener.onCancelClick();
                }

            }

        });

        // Outside taps do not close the dialog, so the two buttons are the only way to dismiss it
        // from this screen.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);

        return mDialog;
    }


    /**
     * descText is assigned only in onCreateDialog, so this must be called after the dialog exists
     * or it hits a null field.
     */
    public void setdescText(String content) {
        descText.setText(content);
    }


    public boolean getIsShowTip() {
        // activealertview has no tip checkbox, so showTipCheckBox stays null and reads as unchecked.
        return showTipCheckBox != null && showTipCheckBox.isChecked();
    }

    /**
     * Replaces any earlier listener; it is read only when a button is tapped, so it may be set
     * before or after the dialog is shown.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * These overrides hand the base class the values read in onAttach, so they reflect whatever
     * newInstance was given.
     */
    @Override
    protected boolean isDebugEnable() {
        return debugEnable;
    }

    @Override
    protected boolean isDimmingEnable() {
        return dimmingEnable;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return blurredActionBar;
    }

    @Override
    protected float getDownScaleFactor() {
        return downScaleFactor;
    }

    @Override
    protected int getBlurRadius() {
        return blurRadius;
    }

    @Override
    protected boolean isRenderScriptEnable() {
        return useRenderScript;
    }

    /**
     * Must be called before onCreateDialog runs, because that is the only place where account is
     * read.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Each callback fires after the dialog has already been dismissed by the matching button.
     */
    public interface OnClickListener {
        void onSureClick();

        void onCancelClick();
    }

}
