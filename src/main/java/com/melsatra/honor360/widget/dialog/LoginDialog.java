/*
 * A confirmation dialog with a title, a message, ok and cancel buttons, an icon, a close icon and
 * a check box. Callers set the texts with configureDialog before initViews runs; a null text or a
 * zero icon keeps what the layout already has. Ok and cancel dismiss the dialog and then notify
 * the optional listener, while close only dismisses.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;

@LayoutId(R.layout.dialog_login)
public class LoginDialog extends InstaDialog {
    @Bind(R.id.titleTextView)
    TextView titleTextView;
    @Bind(R.id.messageTextView)
    TextView messageTextView;
    @Bind(R.id.cancelBtn)
    Button cancelBtn;
    @Bind(R.id.okBtn)
    Button okBtn;
    @Bind(R.id.iconImageView)
    ImageView iconImageView;
    @Bind(R.id.cb_is_show_tip)
    CheckBox cbIsShowTip;

    private String title;
    private String message;
    private String okText;
    private String cancelText;
    private int iconRes;
    @Bind(R.id.iv_close)
    ImageView ivClose;

    /**
     * Leaves the button texts and icon at their earlier values, which are null and 0 unless set
     * before.
     */
    public void configureDialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public void configureDialog(String title, String message, String okText, String cancelText, int iconRes) {
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.iconRes = iconRes;
    }

    /**
     * True when the check box is ticked. It reads the bound view, so it fails if called before the
     * views are bound.
     */
    public boolean hideTip() {
        return cbIsShowTip.isChecked();
    }


    @Override
    protected void initViews(View view) {
        if (title != null) {
            titleTextView.setText(title);
        }

        if (message != null) {
            messageTextView.setText(message);
        }

        if (okText != null) {
            okBtn.setText(okText);
        }

        if (cancelText != null) {
            cancelBtn.setText(cancelText);
        }

        if (iconRes != 0) {
            iconImageView.setImageResource(iconRes);
        }
    }

    private LoginDialogListener loginDialogListener;

    /**
     * The dialog is dismissed before the listener runs, so the listener always sees it closed.
     */
    @OnClick(R.id.okBtn)
    public void onOkButtonClick(View view) {
        dismiss();
        if (loginDialogListener != null) {
            loginDialogListener.onCcdConfirm();
        }
    }

    @OnClick(R.id.cancelBtn)
    public void onCancelButtonClick(View view) {
        dismiss();
        if (loginDialogListener != null) {
            loginDialogListener.onCCdCancel();
        }
    }

    /**
     * Unlike cancel, closing notifies no listener.
     */
    @OnClick(R.id.iv_close)
    public void onCloseClick(View view) {
        dismiss();
    }

    public void setLoginDialogListener(LoginDialogListener loginDialogListener) {
        this.loginDialogListener = loginDialogListener;
    }

    public interface LoginDialogListener {
        void onCcdConfirm();

        void onCCdCancel();
    }
}
