/*
 * One-button tip dialog with an icon, a title and a message. configureDialog stores the content,
 * and initViews applies it once the views are bound. The ok button dismisses the dialog before
 * telling the listener, if one is set.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;

@LayoutId(R.layout.dialog_common_tip)
public class CommonTipDialog extends InstaDialog {

    @Bind(R.id.iconImageView)
    ImageView iconImageView;
    @Bind(R.id.titleTextView)
    TextView titleTextView;
    @Bind(R.id.messageTextView)
    TextView messageTextView;

    /**
     * Boxed so null can mean no icon, in which case initViews keeps the layout's image.
     */
    private Integer iconRes;
    private String title;
    private String message;
    private CommonTipListener listener;

    public interface CommonTipListener {

        void onCommonTipDialogConfirm();

    }

    public void configureDialog(Integer iconRes, String title, String message) {
        this.iconRes = iconRes;
        this.title = title;
        this.message = message;
    }

    public void configureDialog(String title, String message) {
        configureDialog(null, title, message);
    }

    @Override
    protected void initViews(View view) {
        if (iconRes != null) {
            iconImageView.setImageResource(iconRes);
        }
        // Unlike the icon, title and message are always written, so a null value also replaces the
        // layout's text.
        titleTextView.setText(title);
        messageTextView.setText(message);
    }

    @OnClick(R.id.okBtn)
    public void onOkButtonClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onCommonTipDialogConfirm();
        }
    }

    public void setCommonTipListener(CommonTipListener listener) {
        this.listener = listener;
    }

}
