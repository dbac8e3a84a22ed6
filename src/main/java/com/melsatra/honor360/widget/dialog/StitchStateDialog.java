/*
 * A status dialog whose icon, title, two button labels and spinner are set by setStitchUI and
 * applied once in initViews. Each text that is null or empty hides its view instead of showing
 * blank text. Taps on either button go through onClick to the listener set with
 * setStitchStateDialogListener, which gets a confirm call or a cancel call.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;

@LayoutId(R.layout.dialog_stitch)
public class StitchStateDialog extends InstaDialog {


    @Bind(R.id.dialog_icon)
    ImageView dialogIcon;// dialog icon
    @Bind(R.id.active_text)
    TextView activeText;// title
    @Bind(R.id.desc_text)
    TextView descText;// description
    @Bind(R.id.cb_is_show_tip)
    CheckBox cbIsShowTip;
    @Bind(R.id.ll_not_show_tip)
    LinearLayout llNotShowTip;
    @Bind(R.id.status_btn)
    ImageView statusBtn;
    @Bind(R.id.pro_bar)
    ProgressBar proBar;
    @Bind(R.id.bottomlayout)
    LinearLayout bottomlayout;
    @Bind(R.id.export_bar)
    ProgressBar exportBar;
    @Bind(R.id.active_btn)
    Button activeBtn;// sure
    @Bind(R.id.sureOrCancel)
    Button sureOrCancel;// sure OR cancel

    /**
     * These values are only read by initViews, so they are a snapshot for the next view build, not
     * live bindings.
     */
    private String title;
    private String buttonText;
    private String confirmText;
    private int iconResId;
    private boolean showProgress;
    private StitchStateDialogListener listener;



    public interface StitchStateDialogListener {
        public void onCcdConfirm();

        public void onCCdCancel();
    }

    /**
     * Call this before the views are built; later calls change the stored values but not views
     * already shown. For example, setStitchUI("Stitching", "", "Cancel", 0, true) hides the
     * title-side button, keeps the default icon, and shows the spinner.
     */
    public void setStitchUI(String titleToBeSet, String buttonTextToBeSet, String confirmTextToBeSet, int iconResIdToBeSet, boolean showProgressToBeSet) {
        this.title = titleToBeSet;
        this.buttonText = buttonTextToBeSet;
        this.confirmText = confirmTextToBeSet;
        this.iconResId = iconResIdToBeSet;
        this.showProgress = showProgressToBeSet;
    }

    @Override
    protected void initViews(View view) {
        // Zero means no icon was given, so the layout's own image is left in place.
        if (iconResId != 0) {
            dialogIcon.setImageResource(iconResId);
        }

        // equalsIgnoreCase("") is an emptiness test here; GONE removes the title's space so the
        // layout closes up.
        if (title != null && (!title.equalsIgnoreCase(""))) {
            activeText.setText(title);
        } else {
            activeText.setVisibility(View.GONE);
        }

        if (buttonText != null && (!buttonText.equalsIgnoreCase(""))) {
            activeBtn.setText(buttonText);
        } else {
            // INVISIBLE, unlike the title's GONE, keeps the button's space so the other button
            // does not shift position.
            activeBtn.setVisibility(View.INVISIBLE);
        }
        if (confirmText != null && (!confirmText.equalsIgnoreCase(""))) {
            sureOrCancel.setText(confirmText);
        } else {
            sureOrCancel.setVisibility(View.INVISIBLE);
        }

        if (showProgress)
            proBar.setVisibility(View.VISIBLE);
        else
            proBar.setVisibility(View.GONE);
    }
    // collected views
    @OnClick({R.id.active_btn, R.id.sureOrCancel})
    public void onClick(View v) {

        // The listener is called without a null check, so setStitchStateDialogListener must have
        // been called before either button can be tapped.
        switch (v.getId()) {
            case R.id.active_btn:
                listener.onCcdConfirm();
                break;
            case R.id.sureOrCancel:
                listener.onCCdCancel();
                break;
        }
    }

    /**
     * Only one listener is held; a second call replaces the first.
     */
    public void setStitchStateDialogListener(StitchStateDialogListener listener) {
        this.listener = listener;

    }

}
