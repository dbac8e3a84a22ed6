package com.melsatra.honor360.widget.dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melsatra.honor360.R;
import com.melsatra.honor360.util.DensityKit;

/**
 * Small dialogs of the live, share and account-binding screens.
 */
public class DailogUtils {

    /**
     * The live confirm dialog; LiveSureDialogFragment posts the event that the title stands for.
     */
    public static void showLiveSureDailog(FragmentActivity activity, String title, String content) {
        LiveSureDialogFragment.newInstance(20, 4.0f, false, false, false, false, title, content)
                .show(activity.getSupportFragmentManager(), "live_sure");
    }

    /**
     * A status note: 0 shows a spinner (working), 1 a success icon, 2 a failure icon. The caller
     * dismisses the returned dialog.
     */
    public static Dialog showUnbindAlertView(FragmentActivity activity, String message, int status) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DensityKit.dip2px(activity, 16);
        layout.setPadding(padding, padding, padding, padding);
        View icon;
        if (status == 0) {
            icon = new ProgressBar(activity);
        } else {
            icon = new ImageView(activity);
            ((ImageView) icon).setImageResource(status == 1 ? R.mipmap.all_ic_success : R.mipmap.all_ic_error);
        }
        layout.addView(icon);
        TextView text = new TextView(activity);
        text.setText(message);
        layout.addView(text);

        Dialog dialog = new Dialog(activity, R.style.activity_translucent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }
}
