/*
 * A sign-out dialog whose layout comes from LayoutId and whose views are injected by the generated
 * binder. initViews writes hard-coded title and message text, ok shows a short toast, and cancel
 * closes the dialog.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;

@LayoutId(R.layout.dialog_signout)
public class SignoutDialog extends InstaDialog {

    @Bind(R.id.titleTextView)
    TextView titleTextView;

    @Bind(R.id.messageTextView)
    TextView messageTextView;

    @Override
    protected void initViews(View view) {
        titleTextView.setText("标题");
        messageTextView.setText("消息啊");
    }

    @OnClick(R.id.okBtn)
    public void onOkButtonClick(View view) {
        // Ok does not dismiss the dialog, so it stays open after the toast; only cancel closes it.
        Toast.makeText(getActivity(), "OK", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.cancelBtn)
    public void onCancelButtonClick(View view) {
        dismiss();
    }

}
