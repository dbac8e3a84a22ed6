package com.melsatra.honor360.widget.dialog;

import android.view.View;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;

/**
 * The confirm dialog that the camera checks show while they ask the server; it takes
 * CommonConfirmDialog's layout, buttons and listener. Its buttons only notify: a check keeps it
 * up for a retry and closes it itself.
 */
@LayoutId(R.layout.dialog_common_confirm)
public class DeviceCheckDialog extends CommonConfirmDialog {

    @Override
    public void onOkButtonClick(View view) {
        listener.onCommonConfirmDialogConfirm();
    }

    @Override
    public void onCancelButtonClick(View view) {
        listener.onCommonConfirmDialogCancel();
    }
}
