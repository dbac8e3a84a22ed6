/*
 * Robolectric test of the web player for the signed-in user's own online post, backed by
 * JobBackend. It signs up, posts, reads the post back through ShareApi and hands it to
 * WebviewPlayerManager, which the activity reads on start. One activity, opened with fromHome,
 * checks the page URL, the layout, the recommend toast, the contribute dialog and the share panel.
 * A second, opened with no extras, deletes the post and waits until the user's share list on the
 * backend is empty.
 */
package com.melsatra.honor360.ui.display;

import static com.melsatra.honor360.JobBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melsatra.honor360.JobBackend;
import com.melsatra.honor360.R;
import com.melsatra.honor360.api.packapi.ShareApi;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.model.UserShare;
import com.melsatra.honor360.service.display.WebviewPlayerManager;
import com.melsatra.honor360.service.user.LoginUser;
import com.melsatra.honor360.widget.dialog.ContributeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An online work in the web player: the own-post tip with the contribute dialog, share panel, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AirApplication.class)
public class WebviewPlayerJobsTest {

    @Test
    public void ownPostShowsContributeTipAndDeleteRemovesIt() throws Exception {
        JobBackend.start();
        String email = JobBackend.newEmail();
        // The same token logs in the app's user and signs the direct ShareApi calls, so the app
        // and the test work on one account.
        final String token = JobBackend.signup(email, "secret12");
        LoginUser.build(email, token);
        JobBackend.post(token, "Lake", true);
        // A new account has only the one post, so the first entry of a page of 10 is that post.
        UserShare share = JobBackend.call(ShareApi.listUserSharePage(10, null, token)).userShares.get(0);
        WebviewPlayerManager.getInstance().setUserShare(share);

        // opened from the home feed: the page loads, and the own post gets the contribute tip
        final WebviewPlayerActivity fromHome = Robolectric.buildActivity(WebviewPlayerActivity.class,
                new Intent().putExtra("fromHome", true)).setup().get();
        // The WebView is the first child of the webView container, not the container itself.
        WebView page = (WebView) ((ViewGroup) fromHome.findViewById(R.id.webView)).getChildAt(0);
        // startsWith lets further query parameters follow noad=true.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(share.getUrl() + "?noad=true"));
        // the page fills the screen under its header; the download overlay waits until a download
        View content = fromHome.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        // More than three quarters of 1920, above 1440 px, leaves room only for the header.
        assertTrue(fromHome.findViewById(R.id.webView).getHeight() > 1920 * 3 / 4);
        assertFalse(fromHome.findViewById(R.id.rl_prompt_dialog).isShown());
        // The toast is polled with until rather than read once, since it can come after setup.
        until(() -> JobBackend.string(R.string.recommend_work).equals(JobBackend.toast(fromHome)));
        fromHome.findViewById(R.id.operationTextView).performClick();
        until(() -> contributeDialog(fromHome) != null);
        fromHome.findViewById(R.id.shareBtn).performClick();
        assertTrue(fromHome.findViewById(R.id.sharePanel).isShown());

        // opened from My posts: more, delete, confirm
        WebviewPlayerActivity mine = Robolectric.buildActivity(WebviewPlayerActivity.class).setup().get();
        mine.findViewById(R.id.moreBtn).performClick();
        // The more button opens a popup window; its delete item is reached through the
        // application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        JobBackend.clickInDialog(R.id.okBtn);
        assertTrue(mine.isFinishing());
        // The result code tells the opener that the post was deleted.
        assertEquals(WebviewPlayerActivity.DELETE_POST_RESULT_CODE, shadowOf(mine).getResultCode());
        // The backend list is polled until the deletion shows there.
        until(() -> JobBackend.call(ShareApi.listUserSharePage(10, null, token)).userShares.isEmpty());
    }

    /**
     * Returns the first ContributeDialog that is currently added, or null; a fragment that is
     * still listed but no longer added does not count.
     */
    private static Fragment contributeDialog(WebviewPlayerActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContributeDialog && f.isAdded()) {
                return f;
            }
        }
        return null;
    }
}
