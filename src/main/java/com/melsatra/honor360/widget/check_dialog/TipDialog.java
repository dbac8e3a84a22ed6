/*
 * Dialog showing one tip line and an optional button. Texts given to initTexts are applied when
 * initViews runs, and updateTexts rewrites the bound views directly afterwards. In both paths a
 * null button text hides the button. A button tap is passed to the listener if one is set.
 */
package com.melsatra.honor360.widget.check_dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.widget.dialog.InstaDialog;

@LayoutId(R.layout.dialog_tip)
public class TipDialog extends InstaDialog {

    @Bind(R.id.tipTextView)
    TextView tipTextView;
    @Bind(R.id.button)
    Button button;

    private String tipText;
    private String buttonText;
    private TipDialogListener listener;

    public interface TipDialogListener {
        void onTipButtonClick();
    }

    /**
     * Only stores the texts, which initViews applies. A null buttonText hides the button.
     */
    public void initTexts(String tipText, String buttonText) {
        this.tipText = tipText;
        this.buttonText = buttonText;
    }

    @Override
    protected void initViews(View view) {
        tipTextView.setText(tipText);
        if (buttonText == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(buttonText);
            button.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Needs the views to be bound, since it writes to them without a null check. It does not
     * change the stored texts, so a later initViews shows the initTexts values again.
     */
    public void updateTexts(String textHintTxt, String buttonHintTxt) {
        tipTextView.setText(textHintTxt);
        if (buttonHintTxt == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(buttonHintTxt);
            button.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.button)
    public void onButtonClick(View view) {
        if (listener != null) {
            listener.onTipButtonClick();
        }
    }

    public void setListener(TipDialogListener listener) {
        this.listener = listener;
    }
}
