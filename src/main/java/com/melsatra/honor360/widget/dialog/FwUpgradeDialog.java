/*
 * Presents a firmware upgrade prompt that sends the user to an instruction web page, and when the
 * update is forced it offers no way out but quitting the app. setDialogUI must be called before
 * the dialog is created, since initViews reads the stored title, message and flag. The forceUpdate
 * flag decides whether the back key, the cancel button, the back image and the confirm button
 * dismiss the dialog or quit. While shown, the dialog also listens on the default EventBus and
 * closes itself when the camera is destroyed.
 */
package com.melsatra.honor360.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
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
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.event.AirCameraDidDestroyEvent;
import com.melsatra.honor360.service.meta.WebPageManager;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.common.WebPageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@LayoutId(R.layout.dialog_upgrade)
public class FwUpgradeDialog extends InstaDialog {

    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.titleTextView)
    TextView titleTextView;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.progressbar_update)
    ProgressBar progressbarUpdate;
    @Bind(R.id.messageTextView)
    TextView messageTextView;
    @Bind(R.id.not_prompt_cb)
    CheckBox notPromptCb;
    @Bind(R.id.prompt_Layout)
    LinearLayout promptLayout;
    @Bind(R.id.sure_btn_update)
    Button sureBtnUpdate;
    @Bind(R.id.cancel_btn_update)
    Button cancelBtnUpdate;
    @Bind(R.id.iv_backe)
    ImageView ivBacke;

    private String title;
    private String message;
    private boolean forceUpdate;

    public void setDialogUI(String title, String message, boolean forceUpdate) {
        this.title = title;
        this.message = message;
        this.forceUpdate = forceUpdate;
    }

    @Override
    protected void initViews(View rootContainer) {
        titleTextView.setText(title);
        messageTextView.setText(message);
        // The shared layout is reduced to a single action: the confirm button is relabelled, and
        // the cancel button and the do-not-prompt checkbox are hidden.
        sureBtnUpdate.setText(R.string.update_instruction);
        cancelBtnUpdate.setVisibility(View.GONE);
        notPromptCb.setVisibility(View.GONE);
        // The back image is only made visible for an optional update. For a forced one it keeps
        // whatever visibility the layout gives it.
        if (!forceUpdate) {
            ivBacke.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so the default cancel is skipped. A forced
                // update quits the app, and an optional one goes through the overridden dismiss,
                // which also unregisters from EventBus.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (forceUpdate) {
                        AirApplication.getInstance().quit();
                    } else {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @OnClick({R.id.sure_btn_update, R.id.cancel_btn_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_btn_update: {
                // The page address comes from WebPageManager under the firmware_upgrade key. It is
                // passed to WebPageActivity together with the instruction string as the page
                // title.
                String url = WebPageManager.getInstance().getWebPage("firmware_upgrade");
                Intent intent = new Intent(getContext(), WebPageActivity.class);
                intent.putExtra("title", getResources().getString(R.string.update_instruction));
                intent.putExtra("url", url);
                startActivity(intent);
                // For a forced update the dialog is left in place behind the web page, so the
                // prompt is still there when the user returns.
                if (!forceUpdate) {
                    dismiss();
                }
            }
            break;
            case R.id.cancel_btn_update: {
                if (forceUpdate) {
                    AirApplication.getInstance().quit();
                } else {
                    dismiss();
                }
            }
            break;
        }
    }

    @OnClick(R.id.iv_backe)
    public void onClick() {
        if (!forceUpdate) {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager) {
        // Registers before showing so the camera-destroy event is received while visible. dismiss
        // unregisters, so each show pairs with one dismiss; onDestroy unregisters if still registered.
        EventBus.getDefault().register(this);
        super.show(manager);
    }

    @Override
    public void dismiss() {
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        // Checked first because dismiss may already have unregistered this instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraDetach(AirCameraDidDestroyEvent event) {
        dismiss();
    }
}
