/*
 * Hosts the two-step password reset: an index fragment collects the email and requests a captcha,
 * then a validation fragment takes the captcha and the new password. Both fragments share one
 * container. Steps are swapped by hiding the current fragment and then adding or showing the
 * other, and currentFragment records which one is on screen. The email given to doValidate is kept
 * here and read back by the validation fragment. The back key either returns from validation to
 * the index, saving the countdown, or clears the saved countdown and closes the screen.
 */
package com.melsatra.honor360.ui.account;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;

@LayoutId(R.layout.activity_reset_password)
public class ResetPasswordActivity extends BaseActivity {

    /**
     * Captured once in the constructor and reused for every swap transaction below.
     */
    private FragmentManager fragmentManager;
    private ResetPasswordIndexFragment indexFragment;
    private ResetPasswordValidationFragment validationFragment;
    /**
     * Compared by identity in onBackPressed to tell which step is showing; null only until the
     * first fragment is shown.
     */
    private Fragment currentFragment;
    private String email;

    public ResetPasswordActivity() {
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void onBackPressed() {
        // The index is shown first and the state saved afterwards, so the hidden validation
        // fragment stores its remaining seconds and stops its countdown thread.
        if (currentFragment == validationFragment) {
            showIndexFragment();
            validationFragment.saveResetInfo();     // 保存倒计时信息
        } else {
            // Leaving from the index step resets the saved countdown and email, so a later visit
            // always sends a fresh captcha.
            indexFragment.clearResetInfo();     // 清空倒计时信息
            finish();   // 关闭界面
        }
    }

    @Override
    protected void initViews() {
        showIndexFragment();
    }

    @Override
    protected void initData() {

    }

    private void showIndexFragment() {
        if (indexFragment == null) {
            indexFragment = new ResetPasswordIndexFragment();
            indexFragment.setParent(ResetPasswordActivity.this);
        }
        // A fragment is added only once; after that it is toggled with show and hide so its views
        // and state are kept.
        if (!indexFragment.isAdded()) {
            if (currentFragment == null) {
                fragmentManager.beginTransaction().add(R.id.fragment, indexFragment).commit();
            } else {
                fragmentManager.beginTransaction().hide(currentFragment).add(R.id.fragment, indexFragment).commit();
            }
            fragmentManager.beginTransaction().addToBackStack((String) null);
        } else {
            if (currentFragment == null) {
                fragmentManager.beginTransaction().show(indexFragment).commit();
            } else {
                fragmentManager.beginTransaction().hide(currentFragment).show(indexFragment).commit();
            }
        }
        currentFragment = indexFragment;
    }


    /**
     * The email must be stored before the validation fragment is shown, because its
     * refreshCountDown reads getStoredEmail for the tip text.
     */
    public void doValidate(String email) {
        this.email = email;
        if (validationFragment == null) {
            validationFragment = new ResetPasswordValidationFragment();
            validationFragment.setParent(ResetPasswordActivity.this);
        }
        if (!validationFragment.isAdded()) {
            if (currentFragment == null) {
                fragmentManager.beginTransaction().add(R.id.fragment, validationFragment).commit();
            } else {
                fragmentManager.beginTransaction().hide(currentFragment).add(R.id.fragment, validationFragment).commit();
            }
            fragmentManager.beginTransaction().addToBackStack((String) null);
        } else {
            if (currentFragment == null) {
                fragmentManager.beginTransaction().show(validationFragment).commit();
            } else {
                fragmentManager.beginTransaction().hide(currentFragment).show(validationFragment).commit();
                // A fragment that already exists does not rebuild its views, so its tip and
                // countdown are refreshed from the saved preferences here.
                validationFragment.refreshCountDown();
            }
        }
        currentFragment = validationFragment;
    }

    public String getStoredEmail() {
        return email;
    }
}
