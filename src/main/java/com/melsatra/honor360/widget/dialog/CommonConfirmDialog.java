/*
 * Two-button confirm dialog with a title, a message and an optional icon. Callers store content
 * with configureDialog and the set...Visible flags before showing. initViews copies the stored
 * values onto the bound views and keeps the layout's own text or icon wherever a value is null or
 * zero. The update methods change a view directly once bound and do nothing while views are
 * absent. Either button dismisses the dialog, then reports the choice to the listener.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;

@LayoutId(R.layout.dialog_common_confirm)
public class CommonConfirmDialog extends KeepInstaDialog {

    @Bind(R.id.titleTextView)
    TextView titleTextView;
    @Bind(R.id.messageTextView)
    TextView messageTextView;
    @Bind(R.id.iconImageView)
    ImageView iconImageView;
    @Bind(R.id.okBtn)
    Button okBtn;
    @Bind(R.id.cancelBtn)
    Button cancelBtn;

    private String title;
    private String message;
    private String okText;
    private String cancelText;
    /**
     * 0 means no icon was given, and initViews then keeps whatever image the layout defines.
     */
    private int iconRes;
    /**
     * Protected, so subclasses can read or replace the listener directly.
     */
    protected CommonConfirmDialogListener listener;
    /**
     * Both buttons show unless a setter turns them off before initViews.
     */
    private boolean okVisible = true;
    private boolean cancelVisible = true;

    public interface CommonConfirmDialogListener {
        void onCommonConfirmDialogConfirm();

        void onCommonConfirmDialogCancel();
    }

    /**
     * Sets only title and message; button texts and icon from an earlier five-argument call are
     * kept.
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

    @Override
    protected void initViews(View view) {
        if (title != null) {
            titleTextView.setText(title);
        }
        if (message != null) {
            messageTextView.setText(message);
        }
        // A null label keeps the layout's default: after configureDialog("Delete?", "Gone for
        // good") alone, both buttons show their layout text.
        if (okText != null) {
            okBtn.setText(okText);
        }
        if (cancelText != null) {
            cancelBtn.setText(cancelText);
        }
        if (iconRes != 0) {
            iconImageView.setImageResource(iconRes);
        }
        if (okVisible) {
            okBtn.setVisibility(View.VISIBLE);
        } else {
            okBtn.setVisibility(View.GONE);
        }
        if (cancelVisible) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.okBtn)
    public void onOkButtonClick(View view) {
        // The dialog is dismissed before the listener runs, and with no listener the tap only
        // closes it.
        dismiss();
        if (listener != null) {
            listener.onCommonConfirmDialogConfirm();
        }
    }

    @OnClick(R.id.cancelBtn)
    public void onCancelButtonClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onCommonConfirmDialogCancel();
        }
    }

    public void setCommonConfirmDialogListener(CommonConfirmDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Read only in initViews. Once the dialog is shown, use updateOkBtnVisible.
     */
    public void setOkBtnVisible(boolean visible) {
        this.okVisible = visible;
    }

    /**
     * Read only in initViews. Once the dialog is shown, use updateCancelBtnVisible.
     */
    public void setCancelBtnVisible(boolean visible) {
        this.cancelVisible = visible;
    }

    /**
     * Does nothing before views are bound. The stored title is not changed, so initViews would
     * reapply the old one.
     */
    public void updateTitleText(String text) {
        if (titleTextView != null) {
            titleTextView.setText(text);
        }

    }

    /**
     * Like updateTitleText, it changes only the view, does nothing before binding and leaves
     * cancelText as stored.
     */
    public void updatCancelBtnText(String text) {
        if (cancelBtn != null) {
            cancelBtn.setText(text);
        }
    }

    /**
     * Changes only the view, not cancelVisible. A later initViews restores the stored flag.
     */
    public void updateCancelBtnVisible(boolean visible) {
        if (cancelBtn != null) {
            if (visible) {
                cancelBtn.setVisibility(View.VISIBLE);
            } else {
                cancelBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Changes only the view, not okVisible. A later initViews restores the stored flag.
     */
    public void updateOkBtnVisible(boolean visible) {
        if (okBtn != null) {
            if (visible) {
                okBtn.setVisibility(View.VISIBLE);
            } else {
                okBtn.setVisibility(View.GONE);
            }
        }
    }
}
