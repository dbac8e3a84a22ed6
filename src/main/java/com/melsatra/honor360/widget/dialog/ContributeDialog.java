/*
 * One-button dialog whose image follows the application's current locale; confirming dismisses it
 * and calls the listener.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.ui.base.LayoutId;

import java.util.Locale;

@LayoutId(R.layout.dialog_contribute)
public class ContributeDialog extends InstaDialog {

    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.text_title)
    TextView textTitle;
    @Bind(R.id.sure)
    Button sure;
    private ContributeListener listener;

    public interface ContributeListener {

        void onContributeDialogConfirm();

    }

    @Override
    protected void initViews(View view) {
        Locale currentLocale = AirApplication.getInstance().getResources().getConfiguration().locale;
        String language = currentLocale.getLanguage();
        // Language codes are lowercase ISO codes. A zh_CN or zh_TW locale gives "zh" and switches
        // to the Chinese image, while en_US gives "en" and keeps the layout's image.
        if (language.contains("zh")) {
            image.setImageResource(R.mipmap.ic_phone_cn);
        }
    }

    @OnClick(R.id.sure)
    public void onClick() {
        dismiss();
        // Needs setContributeListener before the tap, because the listener is called without a
        // null check.
        listener.onContributeDialogConfirm();
    }

    public void setContributeListener(ContributeListener listener) {
        this.listener = listener;
    }

}
