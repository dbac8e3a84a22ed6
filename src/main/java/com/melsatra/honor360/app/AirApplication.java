/*
 * onCreate publishes the process-wide instance and creates the activity stack. It then seeds
 * language and resolution defaults in AppValue before initializing the language, restoring the
 * signed-in user and starting the camera checks. The remaining fields are per-process flags that
 * screens set and read, along with a guard that starts the after-launch tasks only once.
 */
package com.melsatra.honor360.app;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.melsatra.honor360.app.after_launch_task.AppAfterLaunchTasks;
import com.melsatra.honor360.camera.AirCameraService;
import com.melsatra.honor360.check.CameraCheck;
import com.melsatra.honor360.download.DownloadManager;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.setting.LanguageManager;
import com.melsatra.honor360.service.user.LoginUser;

import java.util.Locale;

/**
 * 应用入口: 持有全局单例和启动状态.
 */
public class AirApplication extends Application {

    public static final Logger logger = Logger.getLogger(AirApplication.class);

    /**
     * Starts from Config.HIDE_FACEBOOK_LIVE, but since it is not final it can be changed for the
     * whole process at run time.
     */
    public static boolean hideFacebookLive = Config.HIDE_FACEBOOK_LIVE;

    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static AirApplication instance;

    public static AirApplication getInstance() {
        return instance;
    }

    private ActivityStack activityStack;
    private DownloadManager downloadManager;

    /**
     * 0: 正常启动, 1: 插入 USB 相机启动.
     */
    private int launchMode;
    private boolean restartFlag;
    private boolean shareSuccess;
    private int userShareNoticeId;
    private boolean afterLaunchTasksStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the rest of onCreate, so any code reached from onCreate can call
        // getInstance().
        instance = this;

        activityStack = new ActivityStack();
        // Holds the DownloadManager singleton, so getDownloadManager returns the same object as
        // DownloadManager.getInstance().
        downloadManager = DownloadManager.getInstance();

        // syncLanguage in every screen switches on the saved key, so a first start stores the system one
        if (AppValue.isEmpty(AppValue.KEY.APP_LANGUAGE)) {
            AppValue.set(AppValue.KEY.APP_LANGUAGE, LanguageManager.getDefaultLanguageKey());
        }
        // the capture screens parse the stored resolution; a first start has none
        if (AppValue.isEmpty(AppValue.KEY.CAMERA_RESOLUTION)) {
            AppValue.set(AppValue.KEY.CAMERA_RESOLUTION, Config.RESOLUTION.toString());
        }
        // Runs after the language key has been seeded, so init finds a stored key even on the
        // first start.
        LanguageManager.getInstance().init();

        LoginUser.resume();
        CameraCheck.init();
    }

    public ActivityStack getActivityStack() {
        return activityStack;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public int getLaunchMode() {
        return launchMode;
    }

    public void setLaunchMode(int launchMode) {
        this.launchMode = launchMode;
    }

    public boolean isRestartFlag() {
        return restartFlag;
    }

    public void setRestartFlag(boolean restartFlag) {
        this.restartFlag = restartFlag;
    }

    public boolean getIsShareSuccess() {
        return shareSuccess;
    }

    public void setShareSuccess(boolean shareSuccess) {
        this.shareSuccess = shareSuccess;
    }

    public int getUserShareNoticeId() {
        return userShareNoticeId;
    }

    public void setUserShareNoticeId(int userShareNoticeId) {
        this.userShareNoticeId = userShareNoticeId;
    }

    /**
     * Once per process: each launch passes the splash again.
     */
    public synchronized void runAppAfterLaunchTasks() {
        if (!afterLaunchTasksStarted) {
            // The flag is set before run(), so any later call returns at once, and the tasks are
            // not retried even if run() throws.
            afterLaunchTasksStarted = true;
            AppAfterLaunchTasks.getInstance().run();
        }
    }

    public void resetLanguage(Locale locale) {
        // Sets both the JVM default locale, which formatting uses, and the locale of the
        // application's resources, which getString uses.
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * 关闭所有界面并停止相机服务.
     */
    public void quit() {
        logger.i("quit");
        // Activities are only asked to finish, and the service is stopped right away without
        // waiting for them.
        activityStack.killAll();
        stopService(new Intent(this, AirCameraService.class));
    }

}
