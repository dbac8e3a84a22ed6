/*
 * Robolectric tests drive MainActivity's home tab against the JobBackend helper. The first test
 * seeds one account with two posts and checks likes both on screen and on the backend through
 * digCount. It then opens the player, pages on, and refreshes with the backend stopped. The second
 * test leaves a first load hanging and then checks the retry panel. It also checks the cache file
 * that a later successful load writes, and that an offline start shows those cached rows.
 */
package com.melsatra.honor360.ui.home;

import static com.melsatra.honor360.JobBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melsatra.honor360.JobBackend;
import com.melsatra.honor360.R;
import com.melsatra.honor360.api.packapi.RecommendApi;
import com.melsatra.honor360.api.support.RetrofitFactory;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.app.AppDirs;
import com.melsatra.honor360.ui.display.WebviewPlayerActivity;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.io.File;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home tab lists today's recommended posts; a like counts on the backend and toggles back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AirApplication.class)
public class HomeJobsTest {

    @Test
    public void dailyRecommendShowsLikesTwiceAndOpensThePlayer() throws Exception {
        // Only one of these two posts should reach the list, as the count of 3 below expects; the
        // last argument is the only difference between the two calls.
        JobBackend.start();
        String token = JobBackend.signup(JobBackend.newEmail(), "secret12");
        JobBackend.post(token, "Lake", true);
        JobBackend.post(token, "Private", false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recommend_list);
        until(() -> list.findViewById(R.id.ll_like) != null);
        assertEquals(View.GONE, main.findViewById(R.id.ll_loading_panel).getVisibility());
        // header, the date row "today" and the one offered post
        assertEquals(3, list.getAdapter().getItemCount());

        View like = list.findViewById(R.id.ll_like);
        final TextView count = (TextView) like.findViewById(R.id.tv_like);
        assertEquals(JobBackend.string(R.string.like), count.getText().toString());
        like.performClick();
        // The condition needs the label "1" and a backend count of 1 together, so the click must
        // update the view and also reach the server; the next click must restore both.
        until(() -> "1".equals(count.getText().toString()) && digCount() == 1);
        like.performClick();
        until(() -> JobBackend.string(R.string.like).equals(count.getText().toString()) && digCount() == 0);

        list.findViewById(R.id.rl_image).performClick();
        // Robolectric records started intents without launching them; this pops the earliest one
        // recorded for main.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromHome", false));

        // paging on finds no older days and shows the end; a refresh that fails keeps the post in place
        BGARefreshLayout refresh = (BGARefreshLayout) main.findViewById(R.id.rl_refresh_layout);
        refresh.beginLoadingMore();
        // Load-more adds one row at position 3, making 4 in all; waiting for its view holder means
        // the row is laid out, not only counted.
        until(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(3) != null);
        // Position 2 is the post, after the header at 0 and the date row at 1; its view is kept so
        // its position can be checked after the refresh.
        View post = list.findViewHolderForAdapterPosition(2).itemView;
        JobBackend.stop();
        // The stopped backend makes this refresh fail; idling the main looper runs the posted
        // callbacks before the position check.
        refresh.beginRefreshing();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildAdapterPosition(post));
        // Drawing into an offscreen bitmap of the list's own size runs the rows' drawing code
        // after the failed refresh.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void offlineShowsTheCachedFeedOrTheRetryPanel() throws Exception {
        JobBackend.start();
        new File(AppDirs.dailyRecommendCache(), HomeFragment.CACHE_FILE_NAME).delete();
        JobBackend.stop();
        // leaving while the first load waits on a silent network, which then fails
        JobBackend.noCrash(() -> {
            // Port 0 binds a free port that nothing here answers, so the app's request waits; the
            // socket closes at the end of the try block, after the activity is gone.
            try (ServerSocket silent = new ServerSocket(0)) {
                AppValue.set(RetrofitFactory.KEY_API_BASE_URL, "http://127.0.0.1:" + silent.getLocalPort() + "/");
                Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            }
        });

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View error = main.findViewById(R.id.ll_load_error);
        until(() -> error.isShown());
        // back online, a tap on the panel loads the feed, which is kept for the next start
        JobBackend.start();
        JobBackend.post(JobBackend.signup(JobBackend.newEmail(), "secret12"), "Hill", true);
        error.performClick();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recommend_list);
        until(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(new File(AppDirs.dailyRecommendCache(), HomeFragment.CACHE_FILE_NAME).exists());

        JobBackend.stop();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView cached = (RecyclerView) again.findViewById(R.id.recommend_list);
        until(() -> cached.getAdapter().getItemCount() == 3);
        // Fifty passes of an already true until, each followed by 20 ms of sleep (about one second
        // in all), let the failing reload finish before the checks that it left the cached rows
        // and raised no panel.
        for (int i = 0; i < 50; i++) {
            until(() -> true);
            Thread.sleep(20);
        }
        assertFalse(again.findViewById(R.id.ll_load_error).isShown());
        assertEquals(3, cached.getAdapter().getItemCount());
    }

    /**
     * Takes page 1 of today's recommends, dated in the JVM's default time zone, and reads the
     * first item of the first pair of the first day; an empty list at any level throws.
     */
    private static int digCount() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return JobBackend.call(RecommendApi.getDailyRecommends(1, today)).dailyRecommends.get(0)
                .getPairItems().get(0).getItems().get(0).getDigCount();
    }
}
