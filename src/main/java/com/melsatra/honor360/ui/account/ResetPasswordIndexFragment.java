/*
 * Collects the reset email, checks its format and requests a reset captcha, then hands the email
 * to the host activity to show the validation step. A countdown number and an email saved in
 * preferences decide whether a new captcha is sent. A request goes out only for a different email
 * or when the count is 60; otherwise the validation step resumes the running countdown without
 * sending. The OK button switches between a spinner state during the request and its standby text,
 * and edit-text change events give it the standby state only while the field is non-empty.
 */
package com.melsatra.honor360.ui.account;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.api.apiresult.captcha.SendCaptchaResultData;
import com.melsatra.honor360.api.error.ErrorMsg;
import com.melsatra.honor360.api.packapi.CaptchaApi;
import com.melsatra.honor360.api.support.InstaApiError;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.event.EdittextChangeEvent;
import com.melsatra.honor360.ui.base.BaseFragment;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.util.KeyboardUtils;
import com.melsatra.honor360.util.SettingPref;
import com.melsatra.honor360.widget.AccountEditText;
import com.melsatra.honor360.widget.CircularProgress;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@LayoutId(R.layout.fragment_reset_password_index)
public class ResetPasswordIndexFragment extends BaseFragment {

    @Bind(R.id.emailEditText)
    AccountEditText emailEditText;
    @Bind(R.id.okButton)
    Button mOkButton;
    @Bind(R.id.pb_requesting)
    CircularProgress mPbRequesting;
    /**
     * Set by the host through setParent and used to move on to the validation step.
     */
    private ResetPasswordActivity parentActivity;

    public ResetPasswordIndexFragment() {
    }

    public void setParent(ResetPasswordActivity resetPasswordActivity) {
        this.parentActivity = resetPasswordActivity;
    }

    @Override
    protected void parseArguments(Bundle arguments) {

    }

    @Override
    protected void initViews() {
        updateButtonState();
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.okButton)
    public void onOkButtonClick(View view) {
        final String email = emailEditText.getText();
        if (validateEmail(email)) {
            // The button stays disabled with a spinner until every path below restores it with
            // setButtonState(true).
            setButtonState(false);
            Log.i("zxz", "onOkButtonClick zzz: settingPref count down num: " + SettingPref.getCountDownNum(getActivity()));
            // 邮箱与倒计时私有变量对应
            if(!email.equals(SettingPref.getResetPwdEmail(getActivity())) || SettingPref.getCountDownNum(getActivity()) == 60) {
                KeyboardUtils.hideKeyboard(getActivity());
                CaptchaApi.send(email, "forgetAccountPassword")
                        .subscribe(new InstaApiSubscriber<SendCaptchaResultData>() {
                            @Override
                            public void onApiSuccess(SendCaptchaResultData result) {
                                // The view may have been unbound, with these fields set to null,
                                // before the response arrives; in that case nothing is touched.
                                if (mOkButton == null) {
                                    return;
                                }
                                parentActivity.doValidate(email);
                                setButtonState(true);
                            }

                            @Override
                            public void onApiError(InstaApiError error) {
                                if (mOkButton == null) {
                                    return;
                                }
                                toast(ErrorMsg.get(error.errorCode));
                                setButtonState(true);
                            }

                            @Override
                            public void onPlainError(Throwable e) {
                                super.onPlainError(e);
                                if (mOkButton == null) {
                                    return;
                                }
                                setButtonState(true);
                                toast(getString(R.string.network_error));
                            }
                        });
            } else {
                // No request is made on this path, so the button is restored straight away.
                parentActivity.doValidate(email);
                setButtonState(true);
            }
        }
    }

    private boolean validateEmail(String email) {
        boolean result = true;
        if (email.isEmpty() || !email.matches("\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}")) {
            toast(getString(R.string.email_error));
            result = false;
        }
        return result;
    }

    /**
     * false blanks the text, shows the spinner and disables the button; true restores the send
     * text and enables it.
     */
    private void setButtonState(boolean isStandby) {
        if (!isStandby) {   // 发送中
            mOkButton.setText("");
            mPbRequesting.setVisibility(View.VISIBLE);
            mOkButton.setBackgroundResource(R.drawable.btn_shape_enable_press);
        } else {            // 发送完成
            mOkButton.setText(getString(R.string.send_verify_code));
            mPbRequesting.setVisibility(View.GONE);
            mOkButton.setBackgroundResource(R.drawable.btn_shape_enable);
        }
        mOkButton.setEnabled(isStandby);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding after the base class has inflated the view fills the @Bind fields; onDestroyView
        // sets them back to null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void clearResetInfo() {
        // 60 is the value meaning no countdown is pending, so the next OK click always sends a
        // captcha.
        SettingPref.setCountDownNum(getActivity(), 60);
        SettingPref.setResetPwdEmail(getActivity(), "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditTextChangeEvent(EdittextChangeEvent event) {
        // Ignored while a request is running, so typing cannot restyle or re-enable the busy
        // button.
        if (mPbRequesting.getVisibility() == View.VISIBLE) {
            return;
        }
        updateButtonState();
    }

    private void updateButtonState() {
        // An empty field gets the disabled styling; any text gives the standby state.
        if (!emailEditText.getText().isEmpty()) {
            setButtonState(true);
        } else {
            setButtonDisabled();
        }
    }

    private void setButtonDisabled() {
        mOkButton.setText(getString(R.string.send_verify_code));
        mPbRequesting.setVisibility(View.GONE);
        mOkButton.setBackgroundResource(R.drawable.btn_shape_disable);
    }
}
