/*
 * Takes the captcha and a new password for the email held by the host activity and submits the
 * reset. On success it logs the user in with the returned token, posts a settings refresh and
 * returns to the main screen. A background countdown thread keeps the resend button disabled for
 * up to 60 seconds, posting each tick to the UI thread and recording the remaining seconds in
 * countDownSeconds. When the user backs out, saveResetInfo writes that value and the email to
 * preferences, and refreshCountDown later resumes from the stored value. This is how the countdown
 * survives switching between the two steps, and clearResetInfo resets both values after a
 * successful reset.
 */
package com.melsatra.honor360.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.api.apiresult.account.ResetPasswordResultData;
import com.melsatra.honor360.api.apiresult.captcha.SendCaptchaResultData;
import com.melsatra.honor360.api.error.ErrorMsg;
import com.melsatra.honor360.api.packapi.AccountApi;
import com.melsatra.honor360.api.packapi.CaptchaApi;
import com.melsatra.honor360.api.support.InstaApiError;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.event.EdittextChangeEvent;
import com.melsatra.honor360.event.RefreshSettingsEvent;
import com.melsatra.honor360.service.user.LoginUser;
import com.melsatra.honor360.ui.base.BaseFragment;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.home.MainActivity;
import com.melsatra.honor360.util.ClosableThread;
import com.melsatra.honor360.util.KeyboardUtils;
import com.melsatra.honor360.util.SettingPref;
import com.melsatra.honor360.widget.AccountEditText;
import com.melsatra.honor360.widget.CircularProgress;
import com.melsatra.honor360.widget.dialog.CommonTipDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@LayoutId(R.layout.fragment_reset_password_validation)
public class ResetPasswordValidationFragment extends BaseFragment implements CommonTipDialog.CommonTipListener {

    @Bind(R.id.tipTextView)
    TextView tipTextView;
    @Bind(R.id.passwordEditText)
    AccountEditText passwordEditText;
    @Bind(R.id.captchaEditText)
    AccountEditText captchaEditText;
    @Bind(R.id.sendButton)
    Button sendButton;
    @Bind(R.id.okButton)
    Button mOkButton;
    @Bind(R.id.pb_requesting)
    CircularProgress mPbRequesting;
    /**
     * Only one countdown thread is kept at a time; startCountDown, saveResetInfo and onDestroy
     * close the current one.
     */
    public CountDownThread countDownThread;
    private ResetPasswordActivity parentActivity;
    /**
     * Written by the countdown thread and read on back press. It holds the last second shown, or
     * 60 after a full run, and stays 0 until the first tick.
     */
    private int countDownSeconds;   // 记录倒计时的秒数

    public ResetPasswordValidationFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that it no longer posts updates for a fragment being destroyed.
        if (countDownThread != null) {
            countDownThread.close();
        }
    }

    public void setParent(ResetPasswordActivity resetPasswordActivity) {
        this.parentActivity = resetPasswordActivity;
    }

    @Override
    protected void parseArguments(Bundle arguments) {

    }

    @Override
    protected void initViews() {
        refreshCountDown();
        updateButtonState();
    }

    /**
     * The stored seconds are read rather than restarting at 60, so a re-shown step continues the
     * earlier countdown. The tip text needs the host's email to be set already.
     */
    public void refreshCountDown() {
        int countDownNum = SettingPref.getCountDownNum(getActivity());
        tipTextView.setText(getString(R.string.send_verify_code_pre) + parentActivity.getStoredEmail());
        startCountDown(countDownNum);
    }

    @Override
    protected void initData() {

    }

    /**
     * @param time 开始时间
     */
    private void startCountDown(int time) {
        // Closing the old thread first keeps two loops from writing to the resend button at once.
        if (countDownThread != null) {
            countDownThread.close();
        }
        countDownThread = new CountDownThread(time);
        countDownThread.start();
    }

    @OnClick(R.id.sendButton)
    public void onSendButtonClick(View view) {
        // Resends to the host's stored email; a successful send restarts the full 60 second
        // countdown.
        CaptchaApi.send(parentActivity.getStoredEmail(), "forgetAccountPassword")
                .subscribe(new InstaApiSubscriber<SendCaptchaResultData>() {
                    @Override
                    public void onApiSuccess(SendCaptchaResultData result) {
                        startCountDown(60);
                    }

                    @Override
                    public void onApiError(InstaApiError error) {
                        toast(error.errorMsg);
                    }
                });
    }

    @OnClick(R.id.okButton)
    public void onOkButtonClick(View view) {
        // The email comes from the host activity, not from any field in this fragment.
        final String email = parentActivity.getStoredEmail();
        final String password = passwordEditText.getText();
        final String captcha = captchaEditText.getText();
        if (validateInput(password, captcha)) {
            setButtonState(false);
            KeyboardUtils.hideKeyboard(getActivity());
            AccountApi.resetPassword(email, password, captcha)
                    .subscribe(new InstaApiSubscriber<ResetPasswordResultData>() {
                        @Override
                        public void onApiSuccess(ResetPasswordResultData result) {
                            // 重置密码成功
                            ARVAnalytics.count(getActivity(), AnalyticsEvent.USER_RESET_PWD_SUCCESS);
                            // The user is logged in with the token returned by the reset call
                            // before the screen is left.
                            LoginUser.build(email, result.userToken);
                            EventBus.getDefault().post(new RefreshSettingsEvent());
                            // The unwind to MainActivity happens before clearResetInfo, which uses
                            // the application object as context and so does not depend on this
                            // fragment still being attached.
                            AirApplication.getInstance().getActivityStack().backToActivity(MainActivity.class);
                            clearResetInfo();   // 清空倒计时信息
                        }

                        @Override
                        public void onApiError(InstaApiError error) {
                            // The view may already be unbound when the response arrives, so in
                            // that case no UI is touched.
                            if (mOkButton == null) {
                                return;
                            }
                            Map<String, String> param = new HashMap<>();
                            param.put("error", error.getMessage());
                            ARVAnalytics.count(getActivity(), AnalyticsEvent.USER_RESET_PWD_SUCCESS, param);
                            toast(ErrorMsg.get(error.errorCode));
                            setButtonState(true);
                        }

                        @Override
                        public void onPlainError(Throwable e) {
                            if (mOkButton == null) {
                                return;
                            }
                            Map<String, String> param = new HashMap<>();
                            param.put("error", "NetError");
                            ARVAnalytics.count(getActivity(), AnalyticsEvent.USER_RESET_PWD_SUCCESS, param);
                            super.onPlainError(e);
                            setButtonState(true);
                            toast(getString(R.string.network_error));
                        }
                    });
        }
    }

    private boolean validateInput(String password, String captcha) {
        boolean result = true;
        // The captcha is checked first, so an empty captcha reports only that error even when the
        // password is also bad.
        if (captcha.isEmpty()) {
            toast(getString(R.string.verify_code_null));
            result = false;
        } else if (password.isEmpty() || !password.matches("^[a-zA-Z0-9\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\_\\+\\`\\-\\=\\[\\]{\\}\\'\\\"\\:\\;\\<\\>\\?\\/\\\\,\\.\\|\\?]{8,20}$")) {
            toast(getString(R.string.pwd_error));
            result = false;
        }
        return result;
    }

    @Override
    public void onCommonTipDialogConfirm() {
        getApp().getActivityStack().backToActivity(MainActivity.class);
    }

    /**
     * Called from the countdown thread. The update is posted to the UI thread and dropped if the
     * fragment is detached or its views are unbound.
     */
    private void showCountDown(final int time) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sendButton == null) {
                    return;
                }
                // Shows the seconds left and keeps resending blocked until the run ends.
                sendButton.setText(String.valueOf(time));
                sendButton.setEnabled(false);
            }
        });
    }

    /**
     * Restores the resend label and enables the button once a countdown finishes without being
     * closed.
     */
    private void resetSendButton() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sendButton == null) {
                    return;
                }
                sendButton.setText(R.string.send_verify_code);
                sendButton.setEnabled(true);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private class CountDownThread extends ClosableThread {
        int time;

        public CountDownThread(int time) {
            this.time = time;   // 开始时间
        }

        /**
         * 倒计时总长60s，time为剩余时间
         */
        @Override
        public void run() {
            // time is the number of seconds left, and the loop shows time-1 down to 1 with one
            // second between ticks. Example: time 60 starts i at 0 and shows 59 down to 1, and
            // time 30 shows 29 down to 1. Time 1 or less skips the loop and frees the button at
            // once.
            int i = 60 - time;
            while (running && ++i < 60) {
                countDownSeconds = (60 - i);
                showCountDown(60 - i);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            // A closed thread leaves countDownSeconds at its last value for saveResetInfo; only a
            // completed run sets it to 60 and frees the button.
            if (running) {
                countDownSeconds = 60;
                resetSendButton();
            }
        }
    }

    /**
     * false blanks the text, shows the spinner and disables the button; true restores the confirm
     * text and enables it.
     */
    private void setButtonState(boolean isStandby) {
        if (!isStandby) {   // 发送中
            mOkButton.setText("");
            mPbRequesting.setVisibility(View.VISIBLE);
            mOkButton.setBackgroundResource(R.drawable.btn_shape_enable_press);
        } else {            // 发送完成
            mOkButton.setText(getString(R.string.sure));
            mPbRequesting.setVisibility(View.GONE);
            mOkButton.setBackgroundResource(R.drawable.btn_shape_enable);
        }
        mOkButton.setEnabled(isStandby);
    }

    public void saveResetInfo() {
        // Stores the seconds left, or 60 if the countdown finished, so the index step can decide
        // whether to send a new captcha for the same email.
        SettingPref.setCountDownNum(getActivity(), countDownSeconds);
        SettingPref.setResetPwdEmail(getActivity(), parentActivity.getStoredEmail());
        // Closed after saving so the hidden fragment stops ticking; refreshCountDown starts a new
        // thread from the saved value.
        if (countDownThread != null) {
            countDownThread.close();
        }
    }

    public void clearResetInfo() {
        // Resets to 60 and an empty email, the state in which the index step always sends a new
        // captcha.
        SettingPref.setCountDownNum(AirApplication.getInstance(), 60);
        SettingPref.setResetPwdEmail(AirApplication.getInstance(), "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditTextChangeEvent(EdittextChangeEvent event) {
        // Ignored while the reset request is running, so typing cannot restyle the busy button.
        if (mPbRequesting.getVisibility() == View.VISIBLE) {
            return;
        }
        updateButtonState();
    }

    private void updateButtonState() {
        // Both the password and the captcha need text before the button gets its standby state;
        // otherwise it gets the disabled styling.
        if (!passwordEditText.getText().isEmpty() && !captchaEditText.getText().isEmpty()) {
            setButtonState(true);
        } else {
            setButtonDisabled();
        }
    }

    private void setButtonDisabled() {
        mOkButton.setText(getString(R.string.sure));
        mPbRequesting.setVisibility(View.GONE);
        mOkButton.setBackgroundResource(R.drawable.btn_shape_disable);
    }
}
