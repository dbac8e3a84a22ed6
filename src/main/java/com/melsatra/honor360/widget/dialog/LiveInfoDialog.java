/*
 * Shows a live stream URL that is set before creation, copies it to the system clipboard on
 * request, and closes on confirm. initViews writes the stored URL into the text view. copy
 * notifies the listener after setting the clipboard, so setListener must be called before the copy
 * button can be used.
 */
package com.melsatra.honor360.widget.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;

@LayoutId(R.layout.dialog_live_share)
public class LiveInfoDialog extends InstaDialog {

    @Bind(R.id.live_url)
    TextView tvUrl;

    private String url;
    private onCopyListener listener;


    public void setUrl(String url) {
        this.url = url;
    }

    public void setListener(onCopyListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.copy_btn)
    public void copy() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(url);
        listener.onCopy();
    }

    @OnClick(R.id.live_sure_btn)
    public void sure() {
        dismiss();
    }

    @Override
    protected void initViews(View rootContainer) {
        tvUrl.setText(url);
    }

    public interface onCopyListener {
        void onCopy();
    }
}
