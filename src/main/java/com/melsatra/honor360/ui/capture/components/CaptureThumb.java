/*
 * Thumbnail button on the capture screen that shows the latest work. loadThumb loads a new file.
 * When the image view reports that loading is done, onThumbnailFinish saves the path under
 * "LASTWORKS" and starts a ThumbnailPerformer. The performer enlarges the whole thumb, waits up to
 * five seconds and then shrinks it, while a ThumbProgressThread fills the sector progress view. A
 * click while a performer is held opens the player on the gallery directory's works; otherwise it
 * posts a gallery switch event and goes back. All animation and view changes are run on the
 * hosting Activity's UI thread.
 */
package com.melsatra.honor360.ui.capture.components;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.event.SwitchToGalleryEvent;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.display.PlayerManager;
import com.melsatra.honor360.service.work.GalleryManager;
import com.melsatra.honor360.service.work.LocalWorkThumbLoader;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;
import com.melsatra.honor360.ui.capture.CaptureActivity;
import com.melsatra.honor360.ui.display.PlayerActivity;
import com.melsatra.honor360.util.ClosableThread;
import com.melsatra.honor360.util.ThreadKit;
import com.melsatra.honor360.widget.RoundedImageView;
import com.melsatra.honor360.widget.SectorProgressView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@LayoutId(R.layout.widget_capture_thumb)
public class CaptureThumb extends FrameLayout implements RoundedImageView.ThumbnailListener {

    @Bind(R.id.thumbnailImageView)
    RoundedImageView thumbnailImageView;

    @Bind(R.id.spv)
    SectorProgressView spv;

    /**
     * Non-null from onThumbnailFinish until the thread shrinks the thumb by itself or onClick
     * takes over; onClick uses this to choose between the player and the gallery.
     */
    private ThumbnailPerformer performer;
    private OnEnterThumbCallback enterThumbCallback;
    /**
     * Remembers the path given to loadThumb so onThumbnailFinish can store it once the image has
     * loaded.
     */
    private String thumbPath;

    /**
     * Scales apply to the whole CaptureThumb, so the progress view grows together with the image.
     */
    private final float enlargedScale = 1.5f;
    private final float normalScale = 1.0f;

    public CaptureThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInjector.injectView(this);
        ButterKnife.bind(this);
    }

    private boolean ready = true;

    public void loadThumb(String thumbPath) {
        this.thumbPath = thumbPath;
        // The listener is set before loading starts so that the finish callback reaches this view.
        thumbnailImageView.setThumbnailListener(this);
        LocalWorkThumbLoader.getInstance().loadThumb(thumbPath, thumbnailImageView);
    }

    /**
     * Shows the stored last work only if its file still exists, otherwise leaves the image
     * invisible; unlike loadThumb, it sets neither the listener nor thumbPath.
     */
    public void setThumb() {
        thumbnailImageView.setVisibility(INVISIBLE);
        if (AppValue.get("LASTWORKS") != null) {
            String lastImagePath = AppValue.get("LASTWORKS");
            if (new File(lastImagePath).exists()) {
                thumbnailImageView.setVisibility(VISIBLE);
                LocalWorkThumbLoader.getInstance().loadThumb(lastImagePath, thumbnailImageView);
            }
        }
    }

    @Override
    public void onThumbnailFinish() {
        thumbnailImageView.setVisibility(VISIBLE);
        // A second capture within the wait closes the older thread, which then skips its own
        // shrink and null-clear, so the new performer owns the thumb.
        if (performer != null) {
            performer.close();
        }
        performer = new ThumbnailPerformer();
        performer.start();

        // Saved only after a successful load, so a later setThumb shows this file.
        AppValue.set("LASTWORKS", thumbPath);
    }

    @OnClick(R.id.thumbnailImageView)
    public void onClick() {
        // The context must be a CaptureActivity, otherwise this cast throws.
        CaptureActivity parent = (CaptureActivity) getContext();
        if (performer == null) {
            EventBus.getDefault().post(new SwitchToGalleryEvent());
            parent.onBackButtonClick(null);

        } else {
            // The call uses the first work, so an empty directory makes lastWorks.get(0) throw.
            List<LocalWork> lastWorks = GalleryManager.getInstance().getDirectory().getWorks();
            PlayerManager.getInstance().setPlaylist(lastWorks);
            PlayerManager.getInstance().setPlayingWork(lastWorks.get(0));
            parent.quickStartActivity(PlayerActivity.class, 1);
            //中断展开逻辑
            performer.close();//关闭执行器
            // Shrinks from 1.5 back to 1.0 at once, even if the enlarge animation has not
            // finished.
            performer.thumbnailNarrow();//强制执行片缩小
            // Cleared so the next click goes to the gallery branch.
            performer = null;
            if (enterThumbCallback != null) {
                enterThumbCallback.onEnterThumb();
            }
        }
    }

    public interface OnEnterThumbCallback {
        void onEnterThumb();
    }

    public void setOnEnterThumbCallback(OnEnterThumbCallback enterThumbCallback) {
        this.enterThumbCallback = enterThumbCallback;
    }

    /**
     * 执行器
     */
    private class ThumbnailPerformer extends ClosableThread {
        /**
         * The wait checks running once per second, so close() stops it within about a second; the
         * full wait is five seconds.
         */
        private static final int WAIT_SECONDS = 5;
        private static final int ANIMATION_DURATION = 300;

        @Override
        public void run() {
            // Enlarge is only posted to the UI thread, so its 300 ms animation overlaps the first
            // second of the wait.
            thumbnailEnlarge();
            for (int i = 0; i < WAIT_SECONDS && running; i++) {
                ThreadKit.sleepOneSecond();
            }
            if (running) {
                thumbnailNarrow();
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The identity check leaves the field alone if onThumbnailFinish or
                        // onClick has already replaced or cleared this performer.
                        if (performer == ThumbnailPerformer.this) {
                            performer = null;
                        }
                    }
                });
            }
        }

        /**
         * onClick also calls this on the UI thread, where runOnUiThread runs the animation
         * immediately.
         */
        public void thumbnailNarrow() {
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", enlargedScale, normalScale);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", enlargedScale, normalScale);
            ObjectAnimator animator = new ObjectAnimator();
            animator = ObjectAnimator
                    .ofPropertyValuesHolder(CaptureThumb.this, scaleXHolder, scaleYHolder)
                    .setDuration(ANIMATION_DURATION);
            playAnimationOnUiThread(animator);
        }

        public void thumbnailEnlarge() {
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", normalScale, enlargedScale);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", normalScale, enlargedScale);
            ObjectAnimator animator = new ObjectAnimator();
            animator = ObjectAnimator
                    .ofPropertyValuesHolder(CaptureThumb.this, scaleXHolder, scaleYHolder)
                    .setDuration(ANIMATION_DURATION);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    spv.setVisibility(VISIBLE);
                    new ThumbProgressThread(ANIMATION_DURATION).start();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    thumbnailImageView.clearAnimation();
                }
            });
            playAnimationOnUiThread(animator);
        }

        private void playAnimationOnUiThread(final ObjectAnimator animation) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    animation.start();
                }
            });
        }

    }

    /**
     * The context must be an Activity so work can be moved to its UI thread.
     */
    private void runOnMainThread(Runnable runnable) {
        Activity activity = (Activity) getContext();
        activity.runOnUiThread(runnable);
    }

    /**
     * 进度更新线程
     */
    private class ThumbProgressThread extends Thread {
        private int duration;

        public ThumbProgressThread(int duration) {
            this.duration = duration;
        }

        @Override
        public void run() {
            // With duration 300: sleep 150 ms, then ten 15 ms steps setting 0, 10, …, 90, then
            // 100, which ends about when the enlarge finishes.
            ThreadKit.sleep(duration / 2);
            for (int i = 0; i < 10; i++) {
                final int progress = i * 10;
                setProgress(progress);
                ThreadKit.sleep(duration / 2 / 10);
            }
            setProgress(100);
        }

        private void setProgress(final int progress) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // 100 marks completion: the view is hidden and reset to 0 so the next enlarge
                    // starts empty.
                    if (progress < 100) {
                        spv.setPercent(progress);
                    } else {
                        spv.setVisibility(GONE);
                        spv.setPercent(0);
                    }
                }
            });
        }
    }

}
