/*
 * Base for the app's activities. onCreate runs a fixed setup order: language sync, orientation
 * lock, push onto the shared activity stack, event-bus registration, annotation-driven window
 * transitions, intent handling, layout injection with view binding, and finally the subclass hooks
 * initViews and initData. onDestroy undoes the registrations before calling super. The shared
 * share-success flag is set by the event subscriber and consumed by the next qualifying screen
 * that resumes. The class also provides launch helpers that all end in one Intent overload, and
 * several toast styles.
 */
package com.melsatra.honor360.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.app.ActivityStack;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.camera.AirCameraService;
import com.melsatra.honor360.camera.CameraDetector;
import com.melsatra.honor360.event.OnShareLinkSuccessEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.setting.LanguageManager;
import com.melsatra.honor360.ui.display.PlayerActivity;
import com.melsatra.honor360.ui.gallery.ListDirsActivity;
import com.melsatra.honor360.ui.home.MainActivity;
import com.melsatra.honor360.util.AnnotationKit;
import com.melsatra.honor360.util.EventBusKit;
import com.melsatra.honor360.widget.toast.InstaToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends FragmentActivity {

    public static final Logger logger = Logger.getLogger(BaseActivity.class);

    protected BaseActivity activity = this;
    /**
     * Both fields are filled in when the object is constructed, before onCreate, so
     * AirApplication.getInstance() must already return the application or reading
     * getActivityStack() throws.
     */
    protected AirApplication app = AirApplication.getInstance();
    protected ActivityStack activityStack = app.getActivityStack();

    private boolean unusedFlag;
    /**
     * Created in onCreate and set to null in onDestroy, so onStart and onStop can only rely on it
     * between those two calls.
     */
    protected OrientationController orientationController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. applyTransitions calls Window.requestFeature, which Android
        // only accepts before setContentView, so it must precede injectViews. handleIntent runs
        // before the views exist. initViews runs after binding, so the bound fields are set by
        // then.
        super.onCreate(savedInstanceState);

        // 同步语言
        syncLanguage();

        // 初始化屏幕方向控制器
        orientationController = new OrientationController(this);

        // 入栈
        activityStack.push(this);

        // 事件总线注册
        EventBusKit.register(this);

        // 转场动画
        applyTransitions();

        // 加载意图参数和视图
        handleIntent(getIntent());
        injectViews();

        // 初始化视图和数据
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The toasts are torn down and the views unbound first, so that subclass fields are
        // released while the activity is still registered and on the stack.
        InstaToast.teardown(this);
        unbindViews();

        // 事件总线注销
        EventBusKit.unregister(this);

        activityStack.pop(this);

        orientationController = null;

        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The language is re-synced on every resume, and also in onCreate and on configuration
        // changes.
        syncLanguage();

        ARVAnalytics.onFragmentActivityResume(this);

        logger.i("zxz", "cur: -->" + this.getClass().getName() + "--IsShareSuccess:" + AirApplication.getInstance().getIsShareSuccess());
        // The flag stays set until one of the three named screens resumes. Resuming any other
        // activity leaves it set, so the message waits for the user's return to one of them. The
        // names are matched exactly, so a subclass of those screens does not consume it.
        if (AirApplication.getInstance().getIsShareSuccess()) {
            if (this.getClass().getName().equals(MainActivity.class.getName()) ||
                    this.getClass().getName().equals(PlayerActivity.class.getName()) ||
                    this.getClass().getName().equals(ListDirsActivity.class.getName())) {
                AirApplication.getInstance().setShareSuccess(false);
                // PlayerActivity gets the top-positioned toast. MainActivity and ListDirsActivity
                // get the default one.
                if (this.getClass().getName().equals(PlayerActivity.class.getName())) {
                    toastTop(AirApplication.getInstance().getString(R.string.share_sucess_management), 3);
                } else {
                    toast(AirApplication.getInstance().getString(R.string.share_sucess_management));
                }
            }
        }
    }

    /**
     * Every live BaseActivity is registered, so each one receives the event on the main thread and
     * sets the same flag. Repeated sets are harmless, and no toast is shown here; it is deferred
     * to onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareLinkSuccessListener(OnShareLinkSuccessEvent event) {
        AirApplication.getInstance().setShareSuccess(true);
    }

    @Override
    protected void onPause() {
        ARVAnalytics.onFragmentActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs after super.onStart, and startCameraServiceIfNeeded follows it on every start, so
        // returning to a screen retries the camera check.
        orientationController.onStart();

        // 启动相机服务
        startCameraServiceIfNeeded();
    }

    @Override
    protected void onStop() {

        orientationController.onStop();

        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the app language after the system delivers a new configuration, which may
        // carry a different locale.
        syncLanguage();
    }

    protected void injectViews() {
        LayoutInjector.injectActivity(this);
        ButterKnife.bind(this);
    }

    protected void unbindViews() {
        ButterKnife.unbind(this);
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected void applyTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TransitionEnter enterAnim = getClass().getAnnotation(TransitionEnter.class);
            if (enterAnim != null) {
                applyEnterTransition(enterAnim.value());
            }
            TransitionExit exitAnim = getClass().getAnnotation(TransitionExit.class);
            if (exitAnim != null) {
                applyExitTransition(exitAnim.value());
            }
        }
    }

    /**
     * Called once from onCreate with the launching intent; the default does nothing.
     */
    protected void handleIntent(Intent intent) {
    }

    private void startCameraServiceIfNeeded() {
        // The three guards run in order: the class must carry @CheckCameraDevice, the detector
        // must find a device, and no AirCamera instance may exist yet. Only when all three pass is
        // the service started.
        if (!AnnotationKit.hasAnnotation(this, CheckCameraDevice.class)) {
            return;
        }

        CameraDetector cameraDetector = new CameraDetector(this);
        if (!cameraDetector.hasAvailableDevice()) {
            return;
        }

        if (AirCamera.getInstance() != null) {
            return;
        }

        AirCameraService.run(this);
    }

    // Activity跳转封装
    public void quickStartActivity(Class<? extends Activity> activityClass) {
        Intent intent = new Intent(this, activityClass);
        quickStartActivity(intent);
    }

    public void quickStartActivity(Class<? extends Activity> activityClass, int form) {
        Intent intent = new Intent(this, activityClass);
        // The int is passed to the target activity under the extra key "form".
        intent.putExtra("form", form);
        quickStartActivity(intent);
    }

    /**
     * Every launch overload here, including the ThenFinish variants, ends in this method, so
     * overriding it changes all of them.
     */
    public void quickStartActivity(Intent intent) {
        startActivity(intent);
    }

    @TargetApi(21)
    private Bundle makeSceneTransitionBundle() {
        // Builds an ActivityOptions bundle for a scene-transition launch from this window;
        // requires API 21.
        return ActivityOptions.makeSceneTransitionAnimation(this).toBundle();
    }

    @TargetApi(21)
    private void applyEnterTransition(int transitionId) {
        // Both enter and exit paths request content transitions; they must run before the content
        // view is set, which onCreate guarantees.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        Transition transition = TransitionInflater.from(this).inflateTransition(transitionId);
        getWindow().setEnterTransition(transition);
    }

    @TargetApi(21)
    private void applyExitTransition(int transitionId) {
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        Transition transition = TransitionInflater.from(this).inflateTransition(transitionId);
        getWindow().setExitTransition(transition);
    }

    public void quickStartActivityThenFinish(Class<? extends Activity> activityClass) {
        quickStartActivity(activityClass);
        finish();
    }

    public void quickStartActivityThenFinish(Intent intent) {
        quickStartActivity(intent);
        finish();
    }

    public void toast(String s) {
        // Shorthand overloads pass 3 as the duration to InstaToast.
        toast(s, 3);
    }

    public void toast(String s, int duration) {
        InstaToast.makeText(this, s, duration).show();
    }

    public void toastDark(String s) {
        toastDark(s, 3);
    }

    public void toastDark(String s, int duration) {
        InstaToast.makeText(this, s, duration).showDark();
    }

    public void toastBlur(String s) {
        toastBlur(s, 3);
    }

    public void toastBlur(String s, int duration) {
        InstaToast.makeText(this, s, duration).showBlur();
    }

    public void toastTop(String s) {
        InstaToast.makeText(this, s, 3).showOnTop();
    }

    public void toastTop(String s, int duration) {
        InstaToast.makeText(this, s, duration).showOnTop();
    }

    //<editor-fold desc="Camera Event">
    public void onCameraConnected() {
        View view = findViewById(R.id.headerBar);
        // If a visible view with id headerBar exists, the normal toast is used. If the view is
        // missing or hidden, the top-positioned toast is used.
        if ((view != null) && (view.getVisibility() == View.VISIBLE)) {
            toast(getString(R.string.usb_connect));
        } else {
            toastTop(getString(R.string.usb_connect));
        }
    }

    protected void syncLanguage() {
        LanguageManager.getInstance().syncLanguage();
    }

    //</editor-fold>

}
