/*
 * Makes the back key inert for any dialog built on this class, while other keys keep their normal
 * handling.
 */
package com.melsatra.honor360.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 不能被手机返回键关闭的Dialog
 */
public abstract class KeepInstaDialog extends InstaDialog {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for back consumes both the press and the release, so the dialog
                // never cancels and the key is only logged.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    logger.d("KeyEvent.KEYCODE_BACK");
                    return true;
                }

                return false;
            }
        });

        return dialog;
    }
}
