/*
 * In-app toast banner added into an Activity's content view, kept one per Activity in a static map
 * so that makeText reuses the same view. Callers set text, duration and an optional operation,
 * then call show or a themed variant; show attaches the view with the default theme on first
 * display and starts a MyTimer thread when the duration is positive. The timer sleeps in
 * one-second steps and posts hide to the UI thread, which detaches the view, cancels the timer and
 * drops the operation action. teardown hides a toast and forgets it for that Activity.
 */
package com.melsatra.honor360.widget.toast;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;
import com.melsatra.honor360.util.ClosableThread;

import java.util.HashMap;
import java.util.Map;

@LayoutId(R.layout.widget_insta_toast)
public class InstaToast extends RelativeLayout {

    public static final Logger logger = Logger.getLogger(InstaToast.class);

    /**
     * Durations count seconds, since MyTimer sleeps 1000 ms per unit; LENGTH_LONG keeps the toast
     * up about three seconds.
     */
    public static final int LENGTH_SHORT = 1;
    public static final int LENGTH_LONG = 3;
    /**
     * Values of state; show attaches the view only when state is HIDE.
     */
    public static final int HIDE = 0;
    public static final int SHOW = 1;

    /**
     * Keyed by Activity; entries leave only through teardown.
     */
    private static Map<Context, InstaToast> toastsByActivity = new HashMap<>();

    private int duration;
    private Activity activity;
    private ViewGroup contentRootView;

    @Bind(R.id.closeBtn)
    ImageButton closeButton;
    @Bind(R.id.contentTextView)
    TextView contentTextView;
    @Bind(R.id.operationTextView)
    TextView operationTextView;
    @Bind(R.id.bgView)
    View bgView;

    private String operationText;
    private Runnable operationAction;

    private MyTimer timer;

    private int state = HIDE;
    private int topMargin;

    private boolean showOnTop;


    /**
     * Returns null when makeText was never called for this Activity, or after teardown.
     */
    public static InstaToast get(Activity activity) {
        return toastsByActivity.get(activity);
    }

    public static void teardown(Context context) {
        InstaToast toast = toastsByActivity.get(context);
        if (toast != null) {
            toast.hide();
            toastsByActivity.remove(context);
        }
    }

    public static InstaToast makeText(Activity activity, CharSequence text) {
        // Duration 0 starts no timer, so the toast stays until hide or the close button.
        return makeText(activity, text, 0);
    }

    public static InstaToast makeText(Activity activity, CharSequence text,
                                      int duration) {

        // Negative durations clamp to 0, which means no auto-hide.
        duration = Math.max(0, duration);

        InstaToast toast = toastsByActivity.get(activity);
        if (toast == null) {
            toast = new InstaToast(activity, text.toString(), duration);
            toastsByActivity.put(activity, toast);
        } else {
            toast.setContent(text.toString());
            toast.setDuration(duration);
        }

        return toast;
    }


    private InstaToast(Activity activity, String text, int duration) {
        super(activity);
        this.activity = activity;
        // The top margin equals the header bar height, so the banner sits below the header unless
        // showOnTop is used.
        this.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.header_bar_height);
        // The layout must be injected before ButterKnife binds, or the bound views would not exist
        // yet.
        LayoutInjector.injectView(this);
        ButterKnife.bind(this);

        setContent(text);
        setDuration(duration);
    }

    private void setContent(String text) {
        contentTextView.setText(text);
    }

    private void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Chainable before show; the next show consumes the text, while the action lasts until hide.
     */
    public InstaToast withOperation(String text, Runnable action) {
        this.operationText = text;
        this.operationAction = action;
        return this;
    }

    private void applyOperationText() {
        if (operationText != null) {
            operationTextView.setText(operationText);
            operationTextView.setVisibility(View.VISIBLE);
        } else {
            operationTextView.setVisibility(View.GONE);
        }
        // Clearing the text means a later show without withOperation hides the operation button.
        operationText = null;
    }

    public void show() {
        // Showing again cancels the old timer so the duration restarts: with duration 3, shown
        // again after 2 s, the toast hides 3 s after the second call.
        if (state == HIDE) {
            setTheme(new DefaultTheme());
            getContentRootView().addView(this);
        } else {
            //cancel timer
            this.cancelTimer();
        }

        applyOperationText();

        //start timer
        if (duration > 0) {
            timer = new MyTimer(duration);
            timer.start();
        }

        // The margin is set on every show, so the showOnTop flag affects only the display it was
        // set for.
        LayoutParams layoutParams = (LayoutParams) bgView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        if (showOnTop) {
            showOnTop = false;
            layoutParams.topMargin = 0;
        }
        bgView.setLayoutParams(layoutParams);

        state = SHOW;
    }

    public void showDark() {
        show();
        if (state == SHOW) {
            // Applied after show so that it replaces the default theme set on first display.
            setTheme(new DarkTheme());
        }
    }

    public void showBlur() {
        show();
        if (state == SHOW) {
            setTheme(new BlurTheme());
        }
    }

    public void showDark2() {
        show();
        if (state == SHOW) {
            setTheme(new Dark2Theme());
        }
    }

    public void showOnTop() {
        // One-shot flag; show clears it after placing the banner at the top.
        showOnTop = true;
        show();
    }

    /**
     * The operation text uses the same color as the content text.
     */
    public void setTheme(ToastTheme toastTheme) {
        bgView.setBackgroundColor(toastTheme.getBackgroundColor());
        contentTextView.setTextColor(toastTheme.getTextColor());
        operationTextView.setTextColor(toastTheme.getTextColor());
        closeButton.setBackgroundResource(toastTheme.getCloseIconRes());
    }

    /**
     * View removal is posted to the UI thread in case hide is called from another thread. State
     * switches to HIDE immediately.
     */
    public void hide() {
        // Does nothing when already hidden, so repeated hide calls do not remove the view twice.
        if (state == SHOW) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getContentRootView().removeView(InstaToast.this);
                }
            });
            this.cancelTimer();
            state = HIDE;
            // The action is dropped here, so withOperation must be called again before the next
            // show for the button to act.
            this.operationAction = null;
        }
    }

    @OnClick(R.id.closeBtn)
    public void doClose(View v) {
        hide();
    }

    @OnClick(R.id.operationTextView)
    public void doOperation(View v) {
        // Runs the action without hiding the toast; it stays until the timer runs out or it is
        // closed.
        if (operationAction != null) {
            operationAction.run();
        }
    }

    /**
     * Countdown thread; the running flag inherited from ClosableThread is checked between
     * one-second sleeps, so the loop can stop early.
     */
    private class MyTimer extends ClosableThread {

        private int seconds;

        public MyTimer(int seconds) {
            this.seconds = seconds;
        }

        @Override
        public void run() {
            running = true;
            if (seconds > 0) {
                int i = 0;
                while (i++ < seconds && running) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
                if (running) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A timer replaced by a later show or cleared by cancelTimer no longer
                            // matches, so a stale countdown cannot hide a newer display.
                            if (timer == MyTimer.this) {
                                hide();
                            }
                        }
                    });
                }
            }
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.close();
            // Nulling timer makes any callback the old timer has already posted fail its identity
            // check.
            timer = null;
        }
    }

    private ViewGroup getContentRootView() {
        if (contentRootView == null) {
            // Looked up once and cached; the toast is added to and removed from this content
            // frame.
            contentRootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return contentRootView;
    }
}
