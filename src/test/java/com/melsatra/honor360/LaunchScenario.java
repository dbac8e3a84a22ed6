/*
 * Drives the app from its launcher activity through each in-app activity it starts until one whose
 * simple name is MainActivity is open, printing every screen, then presses Back and fails unless
 * every activity it built has been destroyed. The controllers map is the shared state: open adds
 * each activity with its controller, and destroyFinished takes finished ones through pause, stop
 * and destroy and removes them. The order of calls is open, then waitForNextActivity, then
 * destroyFinished before the next open, so an activity that finishes while starting the next
 * screen is closed before that screen shows. After three seconds of idling, error-level log
 * entries that carry a throwable are printed with their root cause.
 */
package com.melsatra.honor360;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a surefire test (its name matches none of surefire's patterns): StartRunner runs it.
 * Plays the host's part only: starts the launcher activity, follows each activity the app starts,
 * allows what the app asks for, waits as a person would, and presses Back on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScenario {

    /**
     * Upper bound for waitForNextActivity; with 100 ms sleeps between empty polls that is at most
     * about 100 polls before it returns null.
     */
    private static final long WAIT_MILLIS = 10000;
    /**
     * Action of the intent the platform starts for a permission request; waitForNextActivity
     * passes over it because allowPermissions answers the request directly.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * Keyed by identity, so two activities are distinct entries even if equals would match them;
     * empty means every screen opened has been destroyed, which the final assertion checks.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new IdentityHashMap<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        say("application: " + app.getClass().getName());
        // Android starts the manifest's providers with the app; Robolectric leaves that to the host
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class,
                app.getPackageName() + ".FacebookInitProvider");

        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // hence the assertion before the component is read.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Assert.assertNotNull("no launcher activity in the manifest", intent);
        say("launcher: " + intent.getComponent().getClassName());

        // Each screen other than MainActivity must start another in-app activity within
        // WAIT_MILLIS or the test fails naming that screen; only the simple name is compared.
        Activity activity = open(intent);
        while (!activity.getClass().getSimpleName().equals("MainActivity")) {
            Intent next = waitForNextActivity(app);
            Assert.assertNotNull(activity.getClass().getSimpleName() + " opened no further screen", next);
            destroyFinished();
            activity = open(next);
        }

        // The after-launch tasks run on their own threads meanwhile; give them time as a person would.
        idleFor(3000);
        say(activity.getClass().getSimpleName() + " 3 s later:");
        printScreen(activity);
        // Log.ERROR and higher (ASSERT) entries are printed only when a throwable was logged with
        // them.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type >= Log.ERROR && item.throwable != null) {
                say("logged exception: " + item.tag + ": " + item.msg + " (" + rootCause(item.throwable) + ")");
            }
        }

        say("press Back on " + activity.getClass().getSimpleName());
        // The looper is idled after Back so posted finish work runs before isFinishing is read.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        say(activity.getClass().getSimpleName() + " finishing: " + activity.isFinishing());
        destroyFinished();
        say("screens still open: " + controllers.size());

        Assert.assertTrue("Back left screens open", controllers.isEmpty());
    }

    /**
     * Resolves the activity class from the intent's component name; setup() takes it through
     * create, start, resume and visible before posted work is run and permissions are answered, so
     * a request made during those callbacks is seen.
     */
    private Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        controllers.put(activity, controller);
        ShadowLooper.idleMainLooper();
        say("screen: " + cls.getSimpleName());
        allowPermissions(activity);
        printScreen(activity);
        return activity;
    }

    /**
     * The person taps "Allow" on the system's permission prompt.
     */
    private void allowPermissions(Activity activity) {
        // Only the most recent request is answered; null means the activity asked for nothing.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        say("  asks for " + Arrays.toString(request.requestedPermissions) + ": allowed");
        // Granting on the application first makes later permission checks pass, then the result is
        // delivered to the activity as the system would, every entry PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each poll runs the main looper and takes the next started intent: none means sleep 100 ms;
     * the permission prompt is skipped; an intent for a component in this package is returned; any
     * other intent, including one without a component, is printed and dropped. Null after
     * WAIT_MILLIS.
     */
    private Intent waitForNextActivity(Application app) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(100);
            } else if (REQUEST_PERMISSIONS.equals(next.getAction())) {
                // the system prompt, already answered in allowPermissions
                continue;
            } else if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                return next;
            } else {
                say("  opens outside the app: " + next);
            }
        }
        return null;
    }

    /**
     * Wall-clock wait that keeps the main looper running every 100 ms, so results posted by
     * background threads are handled.
     */
    private void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    /**
     * Android destroys an activity once it has finished.
     */
    private void destroyFinished() {
        // Iterates a copy of the keys because removing from the map during iteration of its own
        // key set would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(controllers.keySet())) {
            if (activity.isFinishing()) {
                controllers.remove(activity).pause().stop().destroy();
                say("closed: " + activity.getClass().getSimpleName());
            }
        }
    }

    /**
     * Walks the activity's decor view, then appends the latest dialog under a "dialog:" line only
     * if it is still showing.
     */
    private void printScreen(Activity activity) {
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            lines.add("dialog:");
            collect(dialog.getWindow().getDecorView(), lines);
        }
        for (String line : lines) {
            say("  " + line);
        }
    }

    /**
     * Depth-first; a view that is not shown, or has negative top padding, is skipped with its
     * whole subtree. Each view adds at most one line, checked as web page, non-empty text, then
     * clickable image with a resource name, while its children are still visited.
     */
    private static void collect(View view, List<String> out) {
        // a negative top padding hides a pull-to-refresh header above the list
        if (!view.isShown() || view.getPaddingTop() < 0) {
            return;
        }
        if (view instanceof WebView) {
            out.add("web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add("text: " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.isClickable() && hasResourceId(view)) {
            out.add("button: " + view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Ids made at run time have no name to show.
     */
    private static boolean hasResourceId(View view) {
        // Resource ids carry a non-zero package byte in their top 8 bits, e.g. 0x7f0a0012 >>> 24
        // is 0x7f; an id from View.generateViewId such as 5 gives 0, so getResourceEntryName is
        // never asked for it.
        return view.getId() != View.NO_ID && (view.getId() >>> 24) != 0;
    }

    /**
     * Follows getCause until the last exception in the chain.
     */
    private static Throwable rootCause(Throwable e) {
        while (e.getCause() != null) {
            e = e.getCause();
        }
        return e;
    }

    /**
     * The "START: " prefix matches the lines StartRunner prints, so all output of a run shares one
     * marker.
     */
    private static void say(String line) {
        System.out.println("START: " + line);
    }

}
