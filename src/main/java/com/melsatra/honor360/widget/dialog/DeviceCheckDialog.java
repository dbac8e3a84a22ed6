package com.melsatra.honor360.widget.dialog;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;

/**
 * The confirm dialog that the camera checks show while they ask the server; it takes
 * CommonConfirmDialog's layout, buttons and listener.
 */
@LayoutId(R.layout.dialog_common_confirm)
public class DeviceCheckDialog extends CommonConfirmDialog {
}
