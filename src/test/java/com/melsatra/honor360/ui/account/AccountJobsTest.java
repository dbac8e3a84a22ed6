/*
 * Drives the account screens under Robolectric the way a person would, starting from the Settings
 * tab of MainActivity and using JobBackend as the server. Before each test, the backend is
 * started, the logged-in user is cleared and the Settings list is opened, so every test begins
 * signed out on that list. Robolectric only records the activities a click starts and does not
 * launch them. So after each click that opens a screen, the test must call next(), which builds
 * the activity from the last recorded intent. Answers from the server arrive later, so results are
 * awaited with until(); checks done only on the device are asserted at once.
 */
package com.melsatra.honor360.ui.account;

import static com.melsatra.honor360.JobBackend.string;
import static com.melsatra.honor360.JobBackend.toast;
import static com.melsatra.honor360.JobBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatra.honor360.JobBackend;
import com.melsatra.honor360.R;
import com.melsatra.honor360.api.packapi.ShareApi;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.service.user.LoginUser;
import com.melsatra.honor360.ui.display.WebviewPlayerActivity;
import com.melsatra.honor360.ui.home.MainActivity;
import com.melsatra.honor360.widget.AccountEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The account and my posts, from the Settings tab as a person goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AirApplication.class)
public class AccountJobsTest {

    /**
     * The home screen built in the setup; clickSetting reads its Settings list.
     */
    private MainActivity main;

    @Before
    public void openSettings() throws Exception {
        JobBackend.start();
        LoginUser.clean();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setting_tab).performClick();
        // The Settings list appears only after the tab switch is processed, so the test waits for
        // it before any clickSetting call.
        until(() -> main.findViewById(R.id.listView) != null);
    }

    @Test
    public void signUpByEmailSignOutAndSignInAgain() throws Exception {
        String email = JobBackend.newEmail();
        // While signed out, row 1 of the Settings list leads to sign-in.
        Activity signin = clickSetting(1);
        assertTrue(signin instanceof SigninActivity);
        signin.findViewById(R.id.signupEntry).performClick();
        // Each click here starts a new screen, which has to be built before the test can use it.
        Activity entry = next();
        entry.findViewById(R.id.signupButton).performClick();
        Activity signup = next();
        type(signup, R.id.accountEditText, email);
        type(signup, R.id.passwordEditText, "secret12");
        assertTrue(masked(signup));
        signup.findViewById(R.id.okButton).performClick();
        // Sign-up answers from the server, so the test waits until a user is logged in.
        until(() -> LoginUser.getInstance() != null);
        assertEquals(email, LoginUser.getInstance().getAccount());
        // back to the main screen, with the sign-out button shown
        assertTrue(signin.isFinishing() && entry.isFinishing() && signup.isFinishing());
        assertTrue(main.findViewById(R.id.signoutBtn).isShown());

        main.findViewById(R.id.signoutBtn).performClick();
        // Signing out asks for confirmation in a dialog first.
        JobBackend.clickInDialog(R.id.btn_confirm);
        assertNull(LoginUser.getInstance());
        assertFalse(main.findViewById(R.id.signoutBtn).isShown());

        signin = clickSetting(1);
        // After signing out, the sign-in screen fills in the last account's email.
        assertEquals(email, ((AccountEditText) signin.findViewById(R.id.accountEditText)).getText());
        type(signin, R.id.passwordEditText, "secret12");
        assertTrue(masked(signin));
        signin.findViewById(R.id.okButton).performClick();
        until(() -> LoginUser.getInstance() != null);
        assertTrue(signin.isFinishing());
    }

    @Test
    public void wrongInputAndServerErrorsShowTheirMessages() throws Exception {
        String email = JobBackend.newEmail();
        // The account is created straight at the backend, so the sign-in form below meets an
        // existing account.
        JobBackend.signup(email, "secret12");
        final Activity signin = clickSetting(1);
        type(signin, R.id.accountEditText, "not-an-email");
        type(signin, R.id.passwordEditText, "secret12");
        signin.findViewById(R.id.okButton).performClick();
        // The email format is checked on the device before any request, so the toast is already
        // there without waiting.
        assertEquals(string(R.string.email_error), toast(signin));

        type(signin, R.id.accountEditText, email);
        type(signin, R.id.passwordEditText, "wrong123");
        clickAgain(signin, R.id.okButton);
        // A wrong password is refused by the server, so its toast comes later; the OK button is
        // enabled again for another try.
        until(() -> string(R.string.account_pwd_error).equals(toast(signin)));
        assertTrue(signin.findViewById(R.id.okButton).isEnabled());
        assertNull(LoginUser.getInstance());

        // signing up again with the same email, through the cloud-account form
        signin.findViewById(R.id.signupEntry).performClick();
        next().findViewById(R.id.signupCloudButton).performClick();
        final Activity cloud = next();
        type(cloud, R.id.accountEditText, email);
        type(cloud, R.id.passwordEditText, "short");
        cloud.findViewById(R.id.okButton).performClick();
        // "short" fails the local password rule, and no request is made.
        assertEquals(string(R.string.pwd_error), toast(cloud));
        type(cloud, R.id.passwordEditText, "secret34");
        clickAgain(cloud, R.id.okButton);
        // The password now passes locally, so the server is asked and refuses the email that is
        // already registered.
        until(() -> string(R.string.account_exist).equals(toast(cloud)));
        assertNull(LoginUser.getInstance());
    }

    @Test
    public void resetPasswordWithTheMailedCode() throws Exception {
        String email = JobBackend.newEmail();
        JobBackend.signup(email, "secret12");
        // a screen closed before the code is sent, or before the reset answers, takes the late answer quietly
        JobBackend.noCrash(() -> {
            ActivityController<ResetPasswordActivity> closed = Robolectric.buildActivity(ResetPasswordActivity.class).setup();
            View first = fragment(closed.get(), ResetPasswordIndexFragment.class).getView();
            ((AccountEditText) first.findViewById(R.id.emailEditText)).setText(email);
            first.findViewById(R.id.okButton).performClick();
            closed.pause().stop().destroy();
            // "forgetAccountPassword" is the purpose under which the backend stores the mailed
            // code.
            until(() -> JobBackend.server.captchaFor(email, "forgetAccountPassword") != null);
        });
        JobBackend.noCrash(() -> {
            ActivityController<ResetPasswordActivity> closed = Robolectric.buildActivity(ResetPasswordActivity.class).setup();
            View first = fragment(closed.get(), ResetPasswordIndexFragment.class).getView();
            ((AccountEditText) first.findViewById(R.id.emailEditText)).setText(email);
            first.findViewById(R.id.okButton).performClick();
            until(() -> fragment(closed.get(), ResetPasswordValidationFragment.class) != null);
            View second = fragment(closed.get(), ResetPasswordValidationFragment.class).getView();
            ((AccountEditText) second.findViewById(R.id.captchaEditText)).setText(JobBackend.server.captchaFor(email, "forgetAccountPassword"));
            ((AccountEditText) second.findViewById(R.id.passwordEditText)).setText("secret56");
            second.findViewById(R.id.okButton).performClick();
            // Destroyed after the reset request. The reset still logs the user in once the answer
            // arrives, and this is what the wait below looks for.
            closed.pause().stop().destroy();
            until(() -> LoginUser.getInstance() != null);
        });
        // The reset above signed the user in, so the user is cleared to start the visible flow
        // signed out.
        LoginUser.clean();

        Activity signin = clickSetting(1);
        signin.findViewById(R.id.resetPasswordEntry).performClick();
        final FragmentActivity reset = (FragmentActivity) next();
        View index = fragment(reset, ResetPasswordIndexFragment.class).getView();
        ((AccountEditText) index.findViewById(R.id.emailEditText)).setText(email);
        index.findViewById(R.id.okButton).performClick();
        // The validation fragment replaces the email fragment only after the code request is
        // answered.
        until(() -> fragment(reset, ResetPasswordValidationFragment.class) != null);
        View validation = fragment(reset, ResetPasswordValidationFragment.class).getView();
        String code = JobBackend.server.captchaFor(email, "forgetAccountPassword");
        ((AccountEditText) validation.findViewById(R.id.captchaEditText)).setText(code);
        ((AccountEditText) validation.findViewById(R.id.passwordEditText)).setText("secret34");
        validation.findViewById(R.id.okButton).performClick();
        until(() -> LoginUser.getInstance() != null);
        // A successful reset closes both the reset screen and the sign-in screen behind it.
        assertTrue(reset.isFinishing() && signin.isFinishing());
        // Signing in at the backend with the new password shows that the reset was stored on the
        // server, not only in the app's login state.
        JobBackend.call(com.melsatra.honor360.api.packapi.AccountApi.signin(email, "secret34"));
    }

    @Test
    public void myPostsListsTheUsersPostsAndOpensOne() throws Exception {
        // logged out, "Post" asks to sign in first
        assertTrue(clickSetting(2) instanceof SigninActivity);
        String email = JobBackend.newEmail();
        final String token = JobBackend.signup(email, "secret12");
        // Logs the app in with the token from the backend, without going through the sign-in
        // screens.
        LoginUser.build(email, token);
        JobBackend.post(token, "Lake", false);
        // Two posts, "Lake" unflagged and then "Hill" flagged. The list shows the newest first, so
        // item 1 is "Lake".
        JobBackend.post(token, "Hill", true);

        final Activity posts = clickSetting(2);
        final RecyclerView list = (RecyclerView) posts.findViewById(R.id.recyclerView);
        // The posts load from the server, so the test waits for both rows.
        until(() -> list.getAdapter().getItemCount() == 2);
        // the first-read tip follows the newest post's flag
        assertEquals(string(R.string.selected), ((TextView) posts.findViewById(R.id.tv_recommend_tip)).getText().toString());
        posts.findViewById(R.id.btn_i_know).performClick();
        // the tip goes with all its parts, and the list fills the screen under the header
        View content = posts.findViewById(android.R.id.content);
        // Robolectric does not size views by itself. Measuring and laying out the content at
        // 1080x1920 gives real heights to check.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        assertFalse(posts.findViewById(R.id.btn_i_know).isShown());
        // The list must take more than three quarters of the screen height (1440 of 1920 px),
        // which holds only if the tip has gone.
        assertTrue(list.getHeight() > 1920 * 3 / 4);
        TextView flag = (TextView) JobBackend.item(list, 1).findViewById(R.id.tv_recommend);
        assertEquals(string(R.string.not_selected), flag.getText().toString());
        // Tapping the "not selected" flag sends the post for selection. The server then reports
        // select_flag 1 for the same post, at index 1 of the first page of 10.
        flag.performClick();
        until(() -> string(R.string.contribute_to_select).equals(toast(posts)));
        assertEquals(1, JobBackend.call(ShareApi.listUserSharePage(10, null, token)).userShares.get(1).getSelect_flag());

        JobBackend.item(list, 0).performClick();
        // A post opens the player for a result, so the list can react to what the player returns.
        Intent player = shadowOf(posts).getNextStartedActivityForResult().intent;
        assertEquals(WebviewPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player returning the delete code makes the list drop that post, so 2 rows become 1.
        shadowOf(posts).receiveResult(player, WebviewPlayerActivity.DELETE_POST_RESULT_CODE, null);
        until(() -> list.getAdapter().getItemCount() == 1);
    }

    /**
     * Clicks row position of the Settings list and returns the screen that click opens. The row
     * view is built fresh from the adapter, because the list has not been laid out.
     */
    private Activity clickSetting(int position) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return next();
    }

    /**
     * Builds and resumes the last activity that the application recorded as started. The intent is
     * passed on so the screen gets its extras. A click must have started one, or the intent is
     * null.
     */
    private static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** What the person types in the password field shows as dots. */
    private static boolean masked(Activity activity) {
        // AccountEditText wraps the real EditText as its first child, and that child holds the
        // transformation method.
        EditText field = (EditText) ((ViewGroup) activity.findViewById(R.id.passwordEditText)).getChildAt(0);
        return field.getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    private static void type(Activity activity, int id, String text) {
        ((AccountEditText) activity.findViewById(id)).setText(text);
    }

    /** ButterKnife drops a click that comes before the last one was let through. */
    private static void clickAgain(Activity activity, int id) throws Exception {
        until(() -> true);
        activity.findViewById(id).performClick();
    }

    /**
     * Returns the visible fragment of the given class, or null. Only a visible match counts, so a
     * fragment that has been replaced or hidden does not satisfy the waits in the reset flow.
     */
    private static Fragment fragment(FragmentActivity activity, Class<?> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}
