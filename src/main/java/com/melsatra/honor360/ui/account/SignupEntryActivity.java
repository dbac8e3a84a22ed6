/*
 * Sign-up entry screen that offers email sign-up or the cloud-account route. Each choice is logged
 * to analytics before the next activity opens. Its agreement line embeds the service agreement and
 * privacy policy titles as clickable spans, and tapping one runs the matching SettingItem's
 * action.
 */
package com.melsatra.honor360.ui.account;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.service.setting.setting_items.Item_privacy_policy;
import com.melsatra.honor360.service.setting.setting_items.Item_service_agreement;
import com.melsatra.honor360.service.setting.setting_items.SettingItem;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;

@LayoutId(R.layout.activity_signup_entry)
public class SignupEntryActivity extends BaseActivity {

    @Bind(R.id.agreementTextView)
    TextView agreementTextView;
    private SettingItem serviceAgreement = new Item_service_agreement();
    private SettingItem privacyPolicy = new Item_privacy_policy();

    @Override
    protected void initViews() {
        // A transparent highlight stops the text view from tinting a span while it is pressed.
        agreementTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableString agreementText = new SpannableString(serviceAgreement.getPrimaryText());
        SpannableString privacyText = new SpannableString(privacyPolicy.getPrimaryText());
        MyClickableSpan agreementSpan = new MyClickableSpan(serviceAgreement);
        MyClickableSpan privacySpan = new MyClickableSpan(privacyPolicy);

        // Each span covers its string from 0 to its length, so the whole title is clickable.
        agreementText.setSpan(agreementSpan, 0, agreementText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyText.setSpan(privacySpan, 0, privacyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Builds "<register_agreement> <agreement title> <register_and> <privacy title>". append
        // keeps the spans carried by the appended SpannableStrings.
        agreementTextView.setText(getString(R.string.register_agreement) + " ");
        agreementTextView.append(agreementText);
        agreementTextView.append(" " + getString(R.string.register_and) + " ");
        agreementTextView.append(privacyText);

        // Without LinkMovementMethod, the text view does not deliver taps to
        // ClickableSpan.onClick.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.signupButton)
    public void onClickSignupButton(View view) {
        ARVAnalytics.count(this, AnalyticsEvent.USER_CLICK_EMAIL_REGISTER);
        quickStartActivity(SignupActivity.class);
    }

    @OnClick(R.id.signupCloudButton)
    public void onClickSignupCloudButton(View view) {
        ARVAnalytics.count(this, AnalyticsEvent.USER_CLICK_HAS_CLOUD_ACCOUNT);
        quickStartActivity(SignupWithCloudActivity.class);
    }

    /**
     * Span tied to one SettingItem. It is drawn in a fixed dark gray with an underline instead of
     * the default link styling, and on tap it calls doAction with this activity as the context.
     */
    private class MyClickableSpan extends ClickableSpan {

        private SettingItem settingItem;

        public MyClickableSpan(SettingItem settingItem) {
            this.settingItem = settingItem;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#FF4D4D4D"));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            settingItem.doAction(SignupEntryActivity.this);
        }
    }
}
