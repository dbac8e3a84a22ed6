/*
 * Email sign-up screen. doSignup validates the email and password, switches the ok button to its
 * progress look, and sends them via AccountApi.signup. Success stores the new login with
 * LoginUser, posts RefreshSettingsEvent and returns to MainActivity through the app's activity
 * stack. Failures record analytics, show a toast and restore the button. Edit-text change events
 * from the event bus switch the button between its enabled and disabled looks, unless a request is
 * in progress.
 */
package com.melsatra.honor360.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.api.apiresult.account.SignupResultData;
import com.melsatra.honor360.api.error.ErrorMsg;
import com.melsatra.honor360.api.packapi.AccountApi;
import com.melsatra.honor360.api.support.InstaApiError;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.event.EdittextChangeEvent;
import com.melsatra.honor360.event.RefreshSettingsEvent;
import com.melsatra.honor360.service.user.LoginUser;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.home.MainActivity;
import com.melsatra.honor360.util.KeyboardUtils;
import com.melsatra.honor360.widget.AccountEditText;
import com.melsatra.honor360.widget.CircularProgress;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@LayoutId(R.layout.activity_signup)
public class SignupActivity extends BaseActivity {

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
        setButtonDisabled();
    }

    @Override
    protected void initData() {

    }


    /**
     * Checks the email first, then the password, and toasts only the first failure. The email rule
     * is the same pattern sign-in uses. The password must be 8 to 20 characters, each a letter,
     * digit or listed ASCII punctuation mark. So abcd1234 passes, abc123 is too short, and abc
     * 12345 fails on the space.
     */
    private boolean checkInput(String email, String password) {
        if (!email.isEmpty() && email.matches("\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}")) {
            if (!password.isEmpty() && password.matches("^[a-zA-Z0-9\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\_\\+\\`\\-\\=\\[\\]{\\}\\'\\\"\\:\\;\\<\\>\\?\\/\\\\,\\.\\|\\?]{8,20}$")) {
                return true;
            } else {
                toast(getString(R.string.pwd_error));
                return false;
            }

        } else {
            toast(getString(R.string.email_error));
            return false;
        }

    }

    @OnClick(R.id.okButton)
    public void doSignup(View view) {
        final String account = accountEditText.getText();
        final String password = passwordEditText.getText();
        if(!checkInput(account, password)){
            return;
        }

        // Unlike sign-in, the progress look is set before the request is made, so it is already in
        // place when the callbacks run.
        setButtonState(false);
        KeyboardUtils.hideKeyboard(this);
        AccountApi.signup(account, password).subscribe(new InstaApiSubscriber<SignupResultData>() {
            @Override
            public void onApiSuccess(SignupResultData data) {
                ARVAnalytics.count(SignupActivity.this, AnalyticsEvent.USER_REGISTER_EMAIL_SUCCESS);

                LoginUser.build(account, data.userToken);
                EventBus.getDefault().post(new RefreshSettingsEvent());

                // Instead of calling finish as sign-in does, this goes back to MainActivity
                // through the application's activity stack.
                AirApplication.getInstance().getActivityStack().backToActivity(MainActivity.class);
            }

            @Override
            public void onApiError(InstaApiError e) {
                Map<String,String> value = new HashMap<>();
                value.put("error", e.getMessage());
                ARVAnalytics.count(SignupActivity.this, AnalyticsEvent.USER_REGISTER_EMAIL_FAILED, value);

                // Error code 1000 also counts USER_EMAIL_ALREADY_REGISTERED, on top of the general
                // failure event.
                if (e.errorCode == 1000) {
                    ARVAnalytics.count(SignupActivity.this, AnalyticsEvent.USER_EMAIL_ALREADY_REGISTERED);
                }
                toast(ErrorMsg.get(e.errorCode));
                setButtonState(true);
            }

            @Override
            public void onPlainError(Throwable e) {
                Map<String,String> value = new HashMap<>();
                value.put("error", "NetError");
                ARVAnalytics.count(SignupActivity.this, AnalyticsEvent.USER_REGISTER_EMAIL_FAILED, value);

                logger.i("zxz", e);
                setButtonState(true);
                toast(getString(R.string.network_error));
            }
        });
    }

    /**
     * false gives an empty label, a visible spinner, a pressed background and a disabled button.
     * true gives the register label, a hidden spinner and an enabled button.
     */
    private void setButtonState(boolean state) {
        if (!state) {
            mOkButton.setText("");
            mPbRequesting.setVisibility(View.VISIBLE);
            mOkButton.setBackgroundResource(R.drawable.btn_shape_enable_press);
        } else {
            mOkButton.setText(getString(R.string.register));
            mPbRequesting.setVisibility(View.GONE);
            mOkButton.setBackgroundResource(R.drawable.btn_shape_enable);
        }
        mOkButton.setEnabled(state);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditTextChangeEvent(EdittextChangeEvent event) {
        // The spinner shows while a request is in flight. Ignoring edits then keeps the button
        // disabled until a callback restores it.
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
     * Shows the disabled look with the register label and no spinner, without touching the enabled
     * flag.
     */
    private void setButtonDisabled() {
        mOkButton.setText(getString(R.string.register));
        mPbRequesting.setVisibility(View.GONE);
        mOkButton.setBackgroundResource(R.drawable.btn_shape_disable);
    }
}
