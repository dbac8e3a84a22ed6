/*
 * Lets a user sign up for a cloud account with an email and a password. Text-change events keep
 * the OK button's look in step with whether both fields hold text. A tap checks both values
 * against format rules, puts the button into a busy state and calls the signup API. On success it
 * stores the new login, posts a settings refresh and returns to the main screen. On failure it
 * shows a message and restores the button. The spinner's visibility doubles as the "request in
 * flight" flag that the text-change handler checks.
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
import com.melsatra.honor360.api.apiresult.account.SignupWithCloudResultData;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@LayoutId(R.layout.activity_signup_with_cloud)
public class SignupWithCloudActivity extends BaseActivity {
    @Bind(R.id.accountEditText)
    AccountEditText accountEditText;
    @Bind(R.id.passwordEditText)
    AccountEditText passwordEditText;
    @Bind(R.id.okButton)
    Button mOkButton;
    @Bind(R.id.pb_requesting)
    CircularProgress mPbRequesting;

    /**
     * setButtonDisabled changes only the text, spinner and background, not the button's enabled
     * flag.
     */
    @Override
    protected void initViews() {
        setButtonDisabled();
    }

    @Override
    protected void initData() {

    }

    /**
     * Called through the bound click listener; nothing is sent unless validateInput passes, and
     * validateInput toasts the reason when it fails.
     */
    @OnClick(R.id.okButton)
    public void doSignup(View view) {
        // account is final because the success callback reads it to build the LoginUser.
        final String account = accountEditText.getText();
        String password = passwordEditText.getText();

        if (validateInput(account, password)) {
            // The button is disabled and the spinner shown before the request starts; every
            // callback path below calls setButtonState(true) except success, which leaves this
            // screen instead.
            setButtonState(false);
            KeyboardUtils.hideKeyboard(SignupWithCloudActivity.this);
            AccountApi.signupWithCloud(account, password)
                    .subscribe(new InstaApiSubscriber<SignupWithCloudResultData>() {
                        @Override
                        public void onApiSuccess(SignupWithCloudResultData data) {
                            ARVAnalytics.count(SignupWithCloudActivity.this, AnalyticsEvent.USER_UPGRADE_CLOUD_ACCOUNT_SUCCESS);
                            //注册成功
                            LoginUser.build(account, data.userToken);
                            // The refresh event is posted before navigating so that subscribers
                            // can update their settings views with the new login.
                            EventBus.getDefault().post(new RefreshSettingsEvent());
                            //回到主页
                            AirApplication.getInstance().getActivityStack().backToActivity(MainActivity.class);
                        }

                        @Override
                        public void onApiError(InstaApiError e) {
                            ARVAnalytics.count(SignupWithCloudActivity.this, AnalyticsEvent.USER_UPGRADE_CLOUD_ACCCOUT_FAILED);
                            //注册失败
                            toast(ErrorMsg.get(e.errorCode));
                            // The server's error code is mapped to a user-facing text by ErrorMsg,
                            // and the button is then re-enabled so the user can retry.
                            setButtonState(true);
                        }

                        @Override
                        public void onPlainError(Throwable e) {
                            ARVAnalytics.count(SignupWithCloudActivity.this, AnalyticsEvent.USER_UPGRADE_CLOUD_ACCCOUT_FAILED);
                            // This path covers failures without an API error code, so a generic
                            // network error text is shown instead.
                            super.onPlainError(e);
                            setButtonState(true);
                            toast(getString(R.string.network_error));
                        }
                    });
        }
    }

    /**
     * Checks the account first and stops at the first failing field, so at most one toast is
     * shown. ret is never set to true, so both early returns give false.
     */
    private boolean validateInput(String account, String password) {
        boolean ret = false;
        if (account.isEmpty()
                || !account.matches("\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}")) {
            toast(getString(R.string.email_error));
            return ret;
        }
        // The password must be 8 to 20 characters, each a letter, a digit or one of the listed
        // ASCII punctuation marks. For example "abc12345" passes, "abc1234" (7 characters) fails,
        // and any space or non-ASCII character fails.
        if (password.isEmpty()
                || !password.matches("^[a-zA-Z0-9\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\_\\+\\`\\-\\=\\[\\]{\\}\\'\\\"\\:\\;\\<\\>\\?\\/\\\\,\\.\\|\\?]{8,20}$")) {
            toast(getString(R.string.pwd_error));
            return ret;
        }
        return true;
    }

    // false: show the progress and disable the button; true: restore and enable it
    private void setButtonState(boolean enable) {
        if (!enable) {
            mOkButton.setText("");
            mPbRequesting.setVisibility(View.VISIBLE);
            mOkButton.setBackgroundResource(R.drawable.btn_shape_enable_press);
        } else {
            mOkButton.setText(getString(R.string.submit));
            mPbRequesting.setVisibility(View.GONE);
            mOkButton.setBackgroundResource(R.drawable.btn_shape_enable);
        }
        // Keeping the button disabled while the spinner shows prevents a second signup request
        // during the first.
        mOkButton.setEnabled(enable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @Bind fields and attaches the OK button's click listener.
        ButterKnife.bind(this);
    }

    /**
     * Delivered on the main thread because it changes views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditTextChangeEvent(EdittextChangeEvent event) {
        // While the spinner shows, a request is in flight, and re-enabling the button here would
        // allow a second submission.
        if (mPbRequesting.getVisibility() == View.VISIBLE) {
            return;
        }
        // Both fields non-empty gives the enabled look and an enabled button; otherwise only the
        // disabled look is applied.
        if(!passwordEditText.getText().isEmpty() && !accountEditText.getText().isEmpty()){
            setButtonState(true);
        } else {
            setButtonDisabled();
        }
    }

    /**
     * Unlike setButtonState(false), this shows the submit text with no spinner and does not touch
     * the enabled flag.
     */
    private void setButtonDisabled() {
        mOkButton.setText(getString(R.string.submit));
        mPbRequesting.setVisibility(View.GONE);
        mOkButton.setBackgroundResource(R.drawable.btn_shape_disable);
    }
}
