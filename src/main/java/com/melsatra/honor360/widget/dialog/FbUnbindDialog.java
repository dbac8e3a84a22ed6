/*
 * Shows a two-button confirmation dialog whose title, description and icon the caller supplies
 * before it is shown. The setters only store values, and initViews copies them into the bound
 * views when the dialog is created, so a setter called after creation changes nothing on screen.
 * Each button reports to the registered listener and then dismisses the dialog, and onDestroyView
 * releases the bound views.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;

@LayoutId(R.layout.dialog_fb_unbind)
public class FbUnbindDialog extends InstaDialog {

    @Bind(R.id.btn_cancel)
    Button mBtnCancel;
    @Bind(R.id.btn_confirm)
    Button mBtnSure;
    @Bind(R.id.iv_icon)
    ImageView mIvIcon;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_title_desc)
    TextView mTvTitleDesc;

    private String title;
    private String titleDesc;
    private int iconRes;
    /**
     * Must be set before either button is clicked, because both click handlers call it without
     * checking for null.
     */
    private FbUnbindDialog.FbUnbindDialogListener listener;

    @Override
    protected void initViews(View rootContainer) {
        mTvTitle.setText(title);
        mTvTitleDesc.setText(titleDesc);
        mIvIcon.setImageResource(iconRes);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTvTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

    public void setIvIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setCommonConfirmDialogListener(FbUnbindDialog.FbUnbindDialogListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick(View view) {
        listener.onfbUnbindCancel();
        dismiss();
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmClick(View view) {
        listener.onfbUnbindConfirm();
        dismiss();
    }

    public interface FbUnbindDialogListener {

        void onfbUnbindConfirm();

        void onfbUnbindCancel();

    }
}
