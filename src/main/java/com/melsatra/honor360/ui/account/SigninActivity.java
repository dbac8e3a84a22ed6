/*
 * Sign-in screen that checks an email and password locally, then sends them through
 * AccountApi.signin. On success it stores the login with LoginUser, posts RefreshSettingsEvent and
 * closes the screen. The ok button doubles as a progress indicator that setButtonState and
 * setButtonDisabled switch between looks. Edit-text change events from the event bus toggle those
 * looks, except while a request is showing the spinner.
 */
package com.melsatra.honor360.ui.account;

import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.api.apiresult.account.SigninResultData;
import com.melsatra.honor360.api.error.ErrorMsg;
import com.melsatra.honor360.api.packapi.AccountApi;
import com.melsatra.honor360.api.support.InstaApiError;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.event.EdittextChangeEvent;
import com.melsatra.honor360.event.RefreshSettingsEvent;
import com.melsatra.honor360.service.user.LoginUser;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.util.KeyboardUtils;
import com.melsatra.honor360.widget.AccountEditText;
import com.melsatra.honor360.widget.CircularProgress;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@LayoutId(R.layout.activity_signin)
public class SigninActivity extends BaseActivity {

    @Bind(R.id.accountEditText)
    AccountEditText accountEditText;
    @Bind(R.id.passwordEditText)
    AccountEditText passwordEditText;
    @Bind(R.id.okButton)
    Button mOkButton;
    @Bind(R.id.pb_requesting)
    CircularProgress mPbRequesting;

    @Override
    protected void initViews() {
        // Starts in the disabled look, then prefills the account with the value stored under
        // LOGIN_USER_ACCOUNT.
        setButtonDisabled();

        String lastAccount = AppValue.get("LOGIN_USER_ACCOUNT");
        accountEditText.setText(lastAccount);
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.resetPasswordEntry)
    public void onClickResetPasswordEntry(View view) {
        ARVAnalytics.count(this, AnalyticsEvent.USER_CLICK_FORGET_PWD);
        quickStartActivity(ResetPasswordActivity.class);
    }

    @OnClick(R.id.signupEntry)
    public void onClickSignupEntry(View view) {
        ARVAnalytics.count(this, AnalyticsEvent.USER_CLICK_REGISTER);
        quickStartActivity(SignupEntryActivity.class);
    }

    @OnClick(R.id.okButton)
    public void doSignin(View view) {

        // Both inputs are captured as finals so the success callback passes the same account to
        // LoginUser.build.
        final String account = accountEditText.getText();
        final String password = passwordEditText.getText();

        // A false result has already shown a toast, so no request is sent and the button keeps its
        // look.
        if (isEnableRequest(account, password)) {

            KeyboardUtils.hideKeyboard(this);
            AccountApi.signin(account, password).subscribe(new InstaApiSubscriber<SigninResultData>() {
                @Override
                public void onApiSuccess(SigninResultData data) {
                    ARVAnalytics.count(SigninActivity.this, AnalyticsEvent.USER_LOGIN_SUCCESS);
                    LoginUser.build(account, data.userToken);
                    EventBus.getDefault().post(new RefreshSettingsEvent());

                    finish();
                }

                @Override
                public void onApiError(InstaApiError e) {
                    Map<String,String> value = new HashMap<>();
                    value.put("error", e.getMessage());
                    ARVAnalytics.count(SigninActivity.this, AnalyticsEvent.USER_LOGIN_FAILED, value);

                    logger.i("zxz", e.errorMsg);
                    // The user sees the message mapped from the numeric error code, while the
                    // analytics event records the exception message.
                    toast(ErrorMsg.get(e.errorCode));

                    setButtonState(true);
                }

                @Override
                public void onPlainError(Throwable e) {
                    Map<String,String> value = new HashMap<>();
                    value.put("error", "NetError");
                    ARVAnalytics.count(SigninActivity.this, AnalyticsEvent.USER_LOGIN_FAILED, value);

                    logger.i("zxz", e);
                    setButtonState(true);
                    toast(getString(R.string.network_error));
                }
            });
            // The progress look is applied after subscribing. Each failure callback switches back
            // with setButtonState(true), and success closes the screen instead.
            setButtonState(false);
        }
    }

    /**
     * false means a request is running: the label is empty, the spinner is visible, the background
     * is pressed and the button is disabled. true restores the login label and enables the button.
     */
    private void setButtonState(boolean state) {
        if (!state) {
            mOkButton.setText("");
            mPbRequesting.setVisibility(View.VISIBLE);
            mOkButton.setBackgroundResource(R.drawable.btn_shape_enable_press);
        } else {
            mOkButton.setText(getString(R.string.login));
            mPbRequesting.setVisibility(View.GONE);
            mOkButton.setBackgroundResource(R.drawable.btn_shape_enable);
        }
        mOkButton.setEnabled(state);
    }

    public boolean isEnableRequest(String account, String password) {
        if (!account.isEmpty() && account.matches("\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}")) {
            if (!password.isEmpty()) {
                return true;
            } else {
                toast(getString(R.string.pwd_null));
                return false;
            }
        } else {
            toast(getString(R.string.email_error));
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditTextChangeEvent(EdittextChangeEvent event) {
        // The spinner is visible while a request is in flight, so typing must not re-enable the
        // button then.
        if (mPbRequesting.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!passwordEditText.getText().isEmpty() && !accountEditText.getText().isEmpty()) {
            setButtonState(true);
        } else {
            setButtonDisabled();
        }
    }

    /**
     * Unlike setButtonState(false), this shows no spinner and uses the disabled background. It
     * does not change the enabled flag.
     */
    private void setButtonDisabled() {
        mOkButton.setText(getString(R.string.login));
        mPbRequesting.setVisibility(View.GONE);
        mOkButton.setBackgroundResource(R.drawable.btn_shape_disable);
    }
}
