/*
 * Asks the user to confirm a live-streaming step in a blurred dialog and, on confirm, posts an
 * EventBus event chosen by the dialog's title. newInstance stores the blur settings, title and
 * content in the arguments, and onAttach reads them into fields. onCreateDialog builds the view,
 * fills in the title and content and wires the two buttons. The title is compared with fixed
 * string resources both to relabel the buttons and to pick the event, so callers must pass one of
 * those exact strings for any event to be posted.
 */
package com.melsatra.honor360.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatra.honor360.R;
import com.melsatra.honor360.event.LiveCreteEvent;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

import org.greenrobot.eventbus.EventBus;

public class LiveSureDialogFragment extends SupportBlurDialogFragment {

    /**
     * Key strings for the argument bundle. newInstance and onAttach must use the same ones.
     */
    private static final String downScaleFactorKey = "bundle_key_down_scale_factor";
    private static final String blurRadiusKey = "bundle_key_blur_radius";
    private static final String dimmingEffectKey = "bundle_key_dimming_effect";
    private static final String debugEffectKey = "bundle_key_debug_effect";
    private static final String blurredActionBarKey = "bundle_key_blurred_action_bar";
    private static final String useRenderScriptKey = "bundle_key_use_renderscript";
    private static final String titleKey = "bundle_key_title";
    private static final String contentKey = "bundle_key_content";

    private int blurRadius;
    private float downScaleFactor;
    private boolean dimmingEnable;
    private boolean debugEnable;
    private boolean actionBarBlurred;
    private boolean renderScriptEnable;
    private ImageView iconView;
    private Button sureBtn, cancelBtn;
    private TextView chooseTv, contentTv;
    /**
     * These fields are read from the arguments in onAttach, so each instance keeps its own.
     * onCreateDialog and the confirm click both read them.
     */
    private String title, content;


    public LiveSureDialogFragment() {
    }

    /**
     * Blur settings, title and content go into the arguments for onAttach to read.
     */
    public static LiveSureDialogFragment newInstance(
            int blurRadius,
            float downScaleFactor,
            boolean dimmingEnable,
            boolean debugEnable,
            boolean actionBarBlurred,
            boolean renderScriptEnable,
            String title, String content) {

        LiveSureDialogFragment fragment = new LiveSureDialogFragment();

        Bundle args = new Bundle();
        args.putInt(blurRadiusKey, blurRadius);
        args.putFloat(downScaleFactorKey, downScaleFactor);
        args.putBoolean(dimmingEffectKey, dimmingEnable);
        args.putBoolean(debugEffectKey, debugEnable);
        args.putBoolean(blurredActionBarKey, actionBarBlurred);
        args.putBoolean(useRenderScriptKey, renderScriptEnable);
        fragment.setArguments(args);
        args.putString(titleKey, title);
        args.putString(contentKey, content);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final Bundle args = getArguments();
        // Any key missing from the bundle reads as 0, 0f, false or null.
        blurRadius = args.getInt(blurRadiusKey);
        downScaleFactor = args.getFloat(downScaleFactorKey);
        dimmingEnable = args.getBoolean(dimmingEffectKey);
        debugEnable = args.getBoolean(debugEffectKey);
        actionBarBlurred = args.getBoolean(blurredActionBarKey);
        renderScriptEnable = args.getBoolean(useRenderScriptKey);
        title = args.getString(titleKey);
        content = args.getString(contentKey);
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
        // A new dialog is built on each call and only returned, not kept in a field.
        Dialog mDialog = new Dialog(getActivity(), R.style.activity_translucent);
        View view = getActivity().getLayoutInflater().inflate(R.layout.live_sure_dialog,null);
        iconView = (ImageView) view.findViewById(R.id.id_iv_delete_all);
        sureBtn = (Button) view.findViewById(R.id.live_sure_btn);
        cancelBtn = (Button) view.findViewById(R.id.live_cancel_btn);
        // The icon is the same for every title; only the texts vary.
        iconView.setImageResource(R.mipmap.all_ic_problem);
        chooseTv = (TextView) view.findViewById(R.id.live_choose_tv);
        contentTv = (TextView) view.findViewById(R.id.live_content_tv);
        chooseTv.setText(title);
        contentTv.setText(content);

        // Only the live_wifi_title string changes the button labels, to stop and continue. For any
        // other title the layout's labels stay. The comparison uses the resource string in the
        // current locale.
        if (TextUtils.equals(title, getString(R.string.live_wifi_title))){
            sureBtn.setText(R.string.live_stop);
            cancelBtn.setText(R.string.live_continue);
        }

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before dismiss, using this instance's title.
                postEvent(title);
                dismiss();
            }
        });
        // Cancel only closes the dialog; no event is posted.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Touching outside does not close the dialog, so the choice comes from a button or the
        // back key.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        return mDialog;
    }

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
     * Picks the event by comparing the title with five string resources in order. The first match
     * wins, and an unmatched or null title posts nothing. For example, a title equal to
     * live_exit_title posts LiveSureEvent(false, true, false), which subscribers read as
     * isExitLive true. The two youtube_ titles post LiveCreteEvent, with true for create and false
     * for delete.
     */
    private void postEvent(String title){
        if ( TextUtils.equals(title, getString(R.string.live_start_title))){
            // Events go to the default EventBus, so only subscribers registered there receive
            // them.
            EventBus.getDefault().post(new LiveSureEvent(true,false,false));
        }else  if ( TextUtils.equals(title, getString(R.string.live_exit_title))){
            EventBus.getDefault().post(new LiveSureEvent(false,true,false));
        }else  if ( TextUtils.equals(title, getString(R.string.live_wifi_title))){
            EventBus.getDefault().post(new LiveSureEvent(false,false,true));
        }else  if ( TextUtils.equals(title, getString(R.string.youtube_create_broadcast_ask))){
            EventBus.getDefault().post(new LiveCreteEvent(true));
        }else  if ( TextUtils.equals(title, getString(R.string.youtube_delete_broadcast))){
            EventBus.getDefault().post(new LiveCreteEvent(false));
        }
    }

    /**
     * As a non-static inner class, each event holds a reference to the fragment that created it,
     * and outside code needs a fragment instance to construct one. Every event posted above sets
     * exactly one of the three flags.
     */
    public class LiveSureEvent{
        private boolean mobile = false;
        private  boolean exitLive = false;
        private boolean netDisconnect = false;

        public LiveSureEvent(boolean mobile, boolean exitLive, boolean netDisconnect) {
            this.mobile = mobile;
            this.exitLive = exitLive;
            this.netDisconnect = netDisconnect;
        }

        public boolean isMobile() {
            return mobile;
        }

        public boolean isExitLive() {
            return exitLive;
        }

        public boolean isNetDisconnect() {
            return netDisconnect;
        }
    }
}
