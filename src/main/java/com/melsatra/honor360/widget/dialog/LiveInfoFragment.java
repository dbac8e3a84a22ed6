/*
 * Shows a live stream's address in a blurred dialog, both as editable text and as a square QR
 * code. Two check boxes switch it between the watch and rtmp addresses. newInstance packs the blur
 * settings and the link object into the arguments, and onAttach unpacks them into fields.
 * onCreateDialog inflates the layout, and bindViews looks up the views, wires the clicks and calls
 * initData, which sizes and draws the first code. Arguments must be set before attach, and
 * liveInfo must be non-null when the dialog is built.
 */
package com.melsatra.honor360.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.api.apiresult.live.GetInsta360LiveInfoResultData;
import com.melsatra.honor360.util.QRUtil;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

/**
 * Blurred dialog that shows a live stream's link as editable text and as a QR code, with a copy
 * button. Blur settings and the link data travel in the arguments bundle.
 */
public class LiveInfoFragment extends SupportBlurDialogFragment {

    /**
     * newInstance and onAttach share these keys. A key changed in only one place would read back
     * as 0, false or null.
     */
    private static final String downScaleFactorKey = "bundle_key_down_scale_factor";
    private static final String blurRadiusKey = "bundle_key_blur_radius";
    private static final String dimmingEffectKey = "bundle_key_dimming_effect";
    private static final String debugEffectKey = "bundle_key_debug_effect";
    private static final String blurredActionBarKey = "bundle_key_blurred_action_bar";
    private static final String useRenderScriptKey = "bundle_key_use_renderscript";
    private static final String liveInfoKey = "bundle_key_live_info";

    private int blurRadius;
    private float downScaleFactor;
    private boolean dimmingEnable;
    private boolean debugEnable;
    private boolean actionBarBlurred;
    private boolean renderScriptEnable;

    @Bind(R.id.live_iv_back)
    ImageView liveIvBack;
    @Bind(R.id.http_type)
    CheckBox httpType;
    @Bind(R.id.rtmp_type)
    CheckBox rtmpType;
    @Bind(R.id.qr_iv)
    ImageView qrIv;
    @Bind(R.id.invitation_et)
    EditText invitationEt;
    @Bind(R.id.copy_btn)
    ImageView copyBtn;
    @Bind(R.id.share_btn)
    ImageView shareBtn;
    @Bind(R.id.live_type_layout)
    LinearLayout liveTypeLayout;
    @Bind(R.id.live_choose_tv)
    TextView liveChooseTv;
    @Bind(R.id.address_edit)
    LinearLayout addressEdit;

    /**
     * Public so callers can reach the dialog. It is null before onCreateDialog and again after
     * dismissal.
     */
    public Dialog mDialog;
    private OnClickListener clickListener;
    /**
     * Read from the arguments in onAttach, so a fragment the system restores after the process was
     * killed has it again before initData reads it.
     */
    private GetInsta360LiveInfoResultData liveInfo;

    private String tag = LiveInfoFragment.class.getName();
    /**
     * Side length in pixels of the QR bitmap. initData sets it before the first showQrCode call.
     */
    private int qrSize;

    public LiveInfoFragment() {
    }

    /**
     * Blur settings and the link data go into the arguments so onAttach can read them back, also
     * after the system recreates the fragment.
     */
    public static LiveInfoFragment newInstance(
            int blurRadius,
            float downScaleFactor,
            boolean dimmingEnable,
            boolean debugEnable,
            boolean actionBarBlurred,
            boolean renderScriptEnable,
            GetInsta360LiveInfoResultData inliveInfo) {

        LiveInfoFragment fragment = new LiveInfoFragment();

        Bundle args = new Bundle();
        args.putInt(blurRadiusKey, blurRadius);
        args.putFloat(downScaleFactorKey, downScaleFactor);
        args.putBoolean(dimmingEffectKey, dimmingEnable);
        args.putBoolean(debugEffectKey, debugEnable);
        args.putBoolean(blurredActionBarKey, actionBarBlurred);
        args.putBoolean(useRenderScriptKey, renderScriptEnable);
        args.putSerializable(liveInfoKey, inliveInfo);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance or otherwise be given arguments.
        final Bundle args = getArguments();
        blurRadius = args.getInt(blurRadiusKey);
        downScaleFactor = args.getFloat(downScaleFactorKey);
        dimmingEnable = args.getBoolean(dimmingEffectKey);
        debugEnable = args.getBoolean(debugEffectKey);
        actionBarBlurred = args.getBoolean(blurredActionBarKey);
        renderScriptEnable = args.getBoolean(useRenderScriptKey);
        // The cast assumes the stored value is the link object. A missing key leaves liveInfo
        // null, and initData would then fail when it reads the watch address.
        liveInfo = (GetInsta360LiveInfoResultData) args.getSerializable(liveInfoKey);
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
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialog = null;
            }
        });
        // With a null parent, the layout_ attributes on the XML root are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_liveinfo, null);
        ButterKnife.bind(view);
        // bindViews fills this fragment's view fields with findViewById, wires the clicks and
        // loads the link, so the content is complete before it goes into the dialog.
        bindViews(view);
        // Touches outside the content do not close the dialog; the back icon calls dismiss
        // instead.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        return mDialog;
    }

    public interface OnClickListener {

        void onCancelClick();

        void onSureClick();

    }

    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * The blur base class reads these six getters. Each returns the value onAttach took from the
     * arguments.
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
        return actionBarBlurred;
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
        return renderScriptEnable;
    }

    /**
     * The casts must match the view types in the layout, or a ClassCastException follows. initData
     * at the end relies on every field already being set.
     */
    private void bindViews(View v) {
        liveIvBack = (ImageView) v.findViewById(R.id.live_iv_back);
        httpType = (CheckBox) v.findViewById(R.id.http_type);
        rtmpType = (CheckBox) v.findViewById(R.id.rtmp_type);
        qrIv = (ImageView) v.findViewById(R.id.qr_iv);
        invitationEt = (EditText) v.findViewById(R.id.invitation_et);
        copyBtn = (ImageView) v.findViewById(R.id.copy_btn);
        shareBtn = (ImageView) v.findViewById(R.id.share_btn);
        liveTypeLayout = (LinearLayout) v.findViewById(R.id.live_type_layout);
        liveChooseTv = (TextView) v.findViewById(R.id.live_choose_tv);
        addressEdit = (LinearLayout) v.findViewById(R.id.address_edit);

        liveIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog runs the dismiss listener, which clears mDialog.
                dismiss();
            }
        });
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyInvitation();
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        initData();

    }

    private void initData() {
        // The value is converted by screen density. At density 2.0, 200 dp is 400 px, so the QR
        // bitmap is 400 by 400.
        qrSize = dpToPx(getContext(), 200);
        invitationEt.setText(liveInfo.watch);
        // showQrCode writes the text field again, so the field and the code start on the same
        // watch address.
        showQrCode(liveInfo.watch);


        // The two check boxes act as a pair: checking one unchecks the other. Unchecking the other
        // box fires its own listener with isChecked false, which does nothing, so the listeners do
        // not loop. Unchecking a box directly also does nothing, which leaves both unchecked and
        // the last code on screen.
        httpType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rtmpType.setChecked(false);
                    showQrCode(liveInfo.watch);
                }
            }
        });
        rtmpType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    httpType.setChecked(false);
                    showQrCode(liveInfo.rtmp);
                }
            }
        });


    }

    /**
     * The text field is overwritten on every switch, so any edit the user made there is lost. The
     * code is redrawn as a qrSize square, so qrSize must already be set.
     */
    private void showQrCode(String data) {
        invitationEt.setText(data);
        qrIv.setImageBitmap(QRUtil.createQRImage(data, qrSize, qrSize));
    }


    /**
     * Prepares the field for typing an address. The field is enabled and prefilled with the
     * scheme, and the cursor moves to the end so typing continues after the prefix. The type
     * selector is hidden but keeps its space, while the copy and share buttons take no space.
     */
    private void resetInvitationInput() {
        invitationEt.setEnabled(true);
        invitationEt.setText("rtmp://");
        invitationEt.setSelection(invitationEt.getText().length());
        liveTypeLayout.setVisibility(View.INVISIBLE);
        copyBtn.setVisibility(View.GONE);
        shareBtn.setVisibility(View.GONE);
    }


    /**
     * Copies whatever the field holds at that moment, including user edits, through the text-only
     * clipboard call. A short toast then confirms the copy.
     */
    private void copyInvitation() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(invitationEt.getText());
        Toast.makeText(getContext(), R.string.copyed, Toast.LENGTH_SHORT).show();
    }

    /**
     * applyDimension multiplies by the display density, and the int cast drops the fraction. For
     * example, 10 dp at density 1.33 is 13.3, which becomes 13.
     */
    private int dpToPx(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, context.getResources().getDisplayMetrics());
    }


}
