/*
 * A dialog offering a new app version, filled from UpgradeResultData that must be set before the
 * dialog is shown, since initViews reads it. Update opens the link from getUpgradeUri, which
 * subclasses can replace. Cancel and the back key both go through refuse(), which quits the app
 * for a forced update and otherwise closes the dialog, first saving the "don't remind me" choice
 * if it is ticked. A forced dialog therefore stays open after Update and has no Cancel button.
 */
package com.melsatra.honor360.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melsatra.honor360.R;
import com.melsatra.honor360.api.apiresult.upgrade.UpgradeResultData;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.ui.base.LayoutId;

/**
 * Prompt for a new app version. Update opens the download page. A forced update, or one shown
 * without data, can't be refused: every other exit quits the app.
 */
@LayoutId(R.layout.dialog_upgrade)
public class UpgradeDialog extends InstaDialog {

    /**
     * Protected so subclasses can read it when building their own link.
     */
    protected UpgradeResultData data;
    private boolean showNotPrompt;
    private CheckBox notPromptCb;

    /**
     * showNotPrompt shows the "don't remind me" box, which AppUpgrade reads as APP_UPDATE_PROMPT.
     */
    public void setUpgradeResultData(UpgradeResultData data, boolean showNotPrompt) {
        this.data = data;
        this.showNotPrompt = showNotPrompt;
    }

    private boolean isForced() {
        // Missing data counts as forced, so a dialog shown without data can't be closed without
        // quitting.
        return data == null || data.forced;
    }

    @Override
    protected void initViews(View rootContainer) {
        TextView titleTextView = (TextView) rootContainer.findViewById(R.id.titleTextView);
        TextView messageTextView = (TextView) rootContainer.findViewById(R.id.messageTextView);
        Button sureBtn = (Button) rootContainer.findViewById(R.id.sure_btn_update);
        Button cancelBtn = (Button) rootContainer.findViewById(R.id.cancel_btn_update);
        // Kept as a field because refuse() reads its state later.
        notPromptCb = (CheckBox) rootContainer.findViewById(R.id.not_prompt_cb);
        // This dialog only links out, so the progress bar in the shared layout stays hidden.
        rootContainer.findViewById(R.id.progressbar_update).setVisibility(View.GONE);

        titleTextView.setText(getString(R.string.app_update) + (data != null ? " " + data.versionName : ""));
        messageTextView.setText(data != null ? data.cNNote : null);
        sureBtn.setText(R.string.enable_update);
        cancelBtn.setText(R.string.cancel);
        cancelBtn.setVisibility(isForced() ? View.GONE : View.VISIBLE);
        // The box only appears for an optional update, because a forced one can't be refused
        // anyway.
        notPromptCb.setVisibility(showNotPrompt && !isForced() ? View.VISIBLE : View.GONE);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, getUpgradeUri()));
                // Stays open after a forced update, so returning to the app shows the prompt
                // again.
                if (!isForced()) {
                    dismiss();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP means one back press calls refuse() once, not twice.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    refuse();
                    return true;
                }
                // Both the down and up of BACK are consumed, so the default back handling never
                // closes the dialog behind refuse()'s back; other keys pass on.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    private void refuse() {
        if (isForced()) {
            AirApplication.getInstance().quit();
            return;
        }
        if (notPromptCb.isChecked()) {
            // Stored only when ticked; an unticked box leaves any earlier stored value as it was.
            AppValue.setAsBoolean("APP_UPDATE_PROMPT", true);
        }
        dismiss();
    }

    protected Uri getUpgradeUri() {
        // Uses data directly, so this base version needs data set.
        return Uri.parse(data.downloadUrl);
    }
}
