/*
 * Robolectric tests open the Settings tab of a fresh MainActivity before each test and then work
 * its rows by flat position. The row helpers do not read rows from the screen: row() asks the
 * adapter for a view each time, and toggle, value and click act on that view. Activities the app
 * starts are launched by next() with their own intent. Dialogs are read as flattened text through
 * dialogText, and web screens are checked by the last URL their WebView loaded.
 */
package com.melsatra.honor360.ui.setting;

import static com.melsatra.honor360.JobBackend.string;
import static com.melsatra.honor360.JobBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.melsatra.honor360.JobBackend;
import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.app.after_launch_task.UpdateWebPage;
import com.melsatra.honor360.service.meta.WebPageManager;
import com.melsatra.honor360.service.setting.LanguageManager;
import com.melsatra.honor360.ui.common.CommonH5Activity;
import com.melsatra.honor360.ui.home.MainActivity;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Settings items, the Facebook row, about and contact, help, customer service and legal pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AirApplication.class)
public class SettingJobsTest {

    // flat rows of SettingConfig: group titles at 0, 4, 9 and 16
    private static final int FACEBOOK = 3, AUTO_STOP = 5, SHUTTER = 7, LANGUAGE = 10, CACHE = 14, ABOUT = 17;

    /**
     * Both fields are set in openSettings before each test; list is the settings ListView whose
     * adapter serves every row helper.
     */
    private MainActivity main;
    private ListView list;

    @Before
    public void openSettings() throws Exception {
        JobBackend.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setting_tab).performClick();
        // Waits until the settings list can be found, so the ListView kept for the helpers is
        // never null.
        until(() -> main.findViewById(R.id.listView) != null);
        list = (ListView) main.findViewById(R.id.listView);
    }

    @Test
    public void switchesConfirmDialogsCacheAndLanguage() throws Exception {
        // The click lands on a view built by row(), so the stored setting, not a switch on screen,
        // shows whether it took effect.
        toggle(SHUTTER);
        assertTrue(AppValue.notEmpty("SETTING_SHUTTER_VOICE"));
        toggle(SHUTTER);
        assertFalse(AppValue.notEmpty("SETTING_SHUTTER_VOICE"));

        // turning the auto stop off asks first; cancel keeps it on, confirm turns it off
        toggle(AUTO_STOP);
        // The toggle above turns auto stop on without asking; this second one tries to turn it off
        // and raises the confirm dialog.
        toggle(AUTO_STOP);
        JobBackend.clickInDialog(R.id.cancelBtn);
        assertTrue(AppValue.notEmpty("SETTING_AUTO_STOP"));
        toggle(AUTO_STOP);
        JobBackend.clickInDialog(R.id.okBtn);
        assertFalse(AppValue.notEmpty("SETTING_AUTO_STOP"));

        // Writes 4096 zero bytes under the external cache's thumb folder; the cache row must then
        // read 4K, so the size it shows counts this file.
        File thumb = new File(main.getExternalCacheDir(), "thumb");
        thumb.mkdirs();
        java.nio.file.Files.write(new File(thumb, "a.jpg").toPath(), new byte[4096]);
        assertEquals("4K", value(CACHE));
        click(CACHE);
        JobBackend.clickInDialog(R.id.okBtn);
        // Confirming the dialog removes the thumb folder itself, not only the file inside it.
        assertFalse(thumb.exists());

        click(LANGUAGE);
        Activity selection = next();
        // Picks whichever language is not current, so the click below always changes the language.
        String other = LanguageManager.getInstance().isCurrentLanguage("中文") ? "English" : "中文";
        RecyclerView options = (RecyclerView) selection.findViewById(R.id.recyclerView);
        until(() -> options.getChildCount() > 1);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i).findViewById(R.id.primaryTextView)).getText().toString().equals(other)) {
                options.getChildAt(i).performClick();
            }
        }
        assertTrue(LanguageManager.getInstance().isCurrentLanguage(other));
        assertTrue(main.isFinishing() && selection.isFinishing());
        assertTrue(AirApplication.getInstance().isRestartFlag());
        // The next start recorded on the application is the new Main, which next() builds from
        // that intent.
        Activity restarted = next();
        assertEquals(MainActivity.class.getName(), restarted.getClass().getName());
        // the restarted Main opens on Settings, its title now from values-zh
        assertEquals("设置", ((TextView) restarted.findViewById(R.id.titleTextVIew)).getText().toString());
    }

    @Test
    public void facebookRowUnboundThenUnbindDialog() throws Exception {
        assertEquals(string(R.string.fb_unbind), value(FACEBOOK));

        // a bound account as the Facebook SDK keeps it after a login
        AccessToken.setCurrentAccessToken(new AccessToken("token", "0", "42",
                Collections.singletonList("publish_actions"), null, null, null, null));
        // Profile arguments are id, first, middle, last and full name, then link; the full name
        // "Ann Annabel" is what the dialog text below must contain.
        Profile.setCurrentProfile(new Profile("42", "Ann", null, "Annabel", "Ann Annabel", null));
        // No expiration date was given to the token, so the Facebook SDK's default expiry applies
        // and the token counts as unexpired.
        assertFalse(AccessToken.getCurrentAccessToken().isExpired());
        assertEquals("Ann A...", value(FACEBOOK));
        click(FACEBOOK);
        // the unbind dialog; confirming would send the revoke to Graph, which this machine can't reach
        until(() -> dialogText().contains(string(R.string.cancel_authorization)) && dialogText().contains(" Ann Annabel "));
        AccessToken.setCurrentAccessToken(null);
        assertEquals(string(R.string.fb_unbind), value(FACEBOOK));
    }

    @Test
    public void aboutShowsVersionNoCameraAndContactUs() throws Exception {
        click(ABOUT);
        Activity about = next();
        RecyclerView rows = (RecyclerView) about.findViewById(R.id.recyclerView);
        // Five adapter rows are expected; waiting for more than two bound children lets the text
        // search below find the contact label and the version.
        until(() -> rows.getAdapter().getItemCount() == 5);
        until(() -> rows.getChildCount() > 2);
        String shown = text(rows);
        assertTrue(shown.contains(string(R.string.connet_left_text)));
        assertTrue(shown.contains(main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName));

        // Index 4, the last of the five rows, opens the contact screen.
        JobBackend.item(rows, 4).performClick();
        Activity contact = next();
        RecyclerView items = (RecyclerView) contact.findViewById(R.id.recyclerView);
        // The contact screen lists six entries; index 0 starts a SENDTO intent with a mailto
        // address.
        until(() -> items.getAdapter().getItemCount() == 6);
        JobBackend.item(items, 0).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        // dialing asks for the phone permission first, and dials once it is allowed
        JobBackend.item(items, 1).performClick();
        // Takes the permissions the click requested, grants them in the shadow application, then
        // answers the same request code with 0, which is PackageManager.PERMISSION_GRANTED.
        String[] asked = shadowOf(contact).getLastRequestedPermission().requestedPermissions;
        shadowOf(contact.getApplication()).grantPermissions(asked);
        contact.onRequestPermissionsResult(shadowOf(contact).getLastRequestedPermission().requestCode, asked, new int[]{0});
        // Skips started intents until the call one; if the queue runs out first, call is null and
        // getAction throws, so the dial must have been started.
        Intent call;
        do {
            call = shadowOf(contact).getNextStartedActivity();
        } while (!Intent.ACTION_CALL.equals(call.getAction()));
        assertEquals("tel:4000000000", call.getDataString());
        JobBackend.item(items, 2).performClick();
        Activity wechat = next();
        assertEquals(ContactWechatActivity.class.getName(), wechat.getClass().getName());
        // saving stores the QR picture itself, not only its gallery row
        wechat.findViewById(R.id.saveButton).performClick();
        until(() -> dialogText().contains(string(R.string.save_success)));
        assertTrue(ShadowLog.getLogsForTag("MediaStore").isEmpty());
    }

    @Test
    public void legalHelpAndCustomerServicePages() throws Exception {
        // Runs the after-launch page task on the test thread, then waits until the page manager
        // holds the privacy page that the footer link needs.
        new UpdateWebPage().doExecute();
        until(() -> WebPageManager.getInstance().getWebPage("privacy_policy") != null);
        // the footer's privacy link opens the page that the after-launch task fetched
        TextView footer = (TextView) main.findViewById(R.id.bottomText);
        ((Spannable) footer.getText()).getSpans(0, footer.length(), ClickableSpan.class)[1].onClick(footer);
        Activity policy = next();
        assertTrue(policy instanceof CommonH5Activity);
        assertTrue(loaded(policy).contains("/page/privacy_policy"));

        // The help screen is built directly, with no intent, and must have loaded its page by the
        // time setup returns.
        Activity help = Robolectric.buildActivity(QuestionAndHelpActivity.class).setup().get();
        assertTrue(loaded(help).contains("/page/question_and_help"));
        help.findViewById(R.id.customerServiceEntry).performClick();
        final Activity service = next();
        // The customer service page loads later, so this waits until its WebView reports a URL,
        // which is null before any load.
        until(() -> loaded(service) != null);
        assertTrue(loaded(service).contains("/customer?ticket="));
    }

    private void toggle(int row) {
        ((CompoundButton) row(row).findViewById(R.id.switcher)).performClick();
    }

    private String value(int row) {
        return ((TextView) row(row).findViewById(R.id.valueTextView)).getText().toString();
    }

    /**
     * Passes the row index as both position and id, so the item click handler sees the same number
     * for each.
     */
    private void click(int row) {
        list.performItemClick(row(row), row, row);
    }

    /**
     * Asks the adapter for the row with no view to reuse, so each call gets a view from its
     * current data rather than one on screen.
     */
    private View row(int row) {
        return list.getAdapter().getView(row, null, list);
    }

    /**
     * Gives an empty string when no dialog exists or the latest one is dismissed, so a contains()
     * check inside until stays false until the dialog shows.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : text(dialog.getWindow().getDecorView());
    }

    /** The X5 frame holds the system WebView; other screens use it directly. */
    private static String loaded(Activity activity) {
        // A holder that is not itself a WebView is taken to be a ViewGroup whose first child is
        // the WebView; anything else fails the cast.
        View view = activity.findViewById(R.id.webView);
        return shadowOf((WebView) (view instanceof WebView ? view : ((ViewGroup) view).getChildAt(0))).getLastLoadedUrl();
    }

    /**
     * Collects text depth first, one line per TextView, while views that are neither text nor a
     * group add nothing; a panel holding "Title" and an "OK" button gives "Title\nOK\n".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Pops the oldest activity start recorded on the application and builds that class with the
     * same intent, so its extras reach onCreate; with no start recorded, intent is null and this
     * throws.
     */
    private static Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
