/*
 * Process-wide singleton that asks the upgrade API about the installed version, caches the answer
 * for AppUpgrade, and raises a needNotify flag that AppUpgrade clears after checking. A newer
 * server version also sets the UpgradeManager flag and posts RefreshSettingsEvent so settings
 * screens can refresh. In launch mode 0 it immediately runs AppUpgrade against the top activity.
 */
package com.melsatra.honor360.check;

import com.melsatra.honor360.api.apiresult.upgrade.UpgradeResultData;
import com.melsatra.honor360.api.packapi.UpgradeApi;
import com.melsatra.honor360.api.support.ApiSubscribe;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.event.RefreshSettingsEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.meta.UpgradeManager;
import com.melsatra.honor360.service.meta.upgrade.AppVersionComparator;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.util.Applicationkit;

import org.greenrobot.eventbus.EventBus;

public class AppUpgradeCheck {

    private static AppUpgradeCheck instance;

    private static Logger logger = Logger.getLogger(AppUpgradeCheck.class);

    private boolean checking;
    private boolean needNotify;


    public static AppUpgradeCheck getInstance() {
        if (instance == null) {
            logger.d("new AppUpgradeCheck");
            instance = new AppUpgradeCheck();
        }
        return instance;
    }

    public void check() {
        logger.d("check1");
        // checking is set here and never cleared in this class, so only the first call on the
        // instance sends a request.
        if (!checking) {
            logger.d("check2");
            checking = true;
            UpgradeApi.upgradeApp(Applicationkit.getVersion(AirApplication.getInstance())).subscribe(new ApiSubscribe<UpgradeResultData>() {
                @Override
                public void onApiSuccess(UpgradeResultData data) {
                    String localVersion = Applicationkit.getVersion(AirApplication.getInstance());
                    String serverVersion = data.version;
                    logger.d("localVersion", localVersion);
                    logger.d("serverVersion", serverVersion);

                    AppVersionComparator comparator = new AppVersionComparator();
                    if (comparator.compare(localVersion, serverVersion) < 0) {
                        UpgradeManager.getInstance().setNeedUpgradeApp(true);
                        EventBus.getDefault().post(new RefreshSettingsEvent());
                    }

                    // Cached regardless of the comparison, because AppUpgrade recompares versions
                    // itself before showing anything.
                    UpgradeDataCache.getInstance().setAppUpgradeData(data);

                    // Raised on every successful response; AppUpgrade resets it whether or not a
                    // dialog appears.
                    needNotify = true;

                    // 启动模式为0时立即检查并提醒升级
                    if (AirApplication.getInstance().getLaunchMode() == 0) {
                        // The top activity must be a BaseActivity or this cast throws
                        // ClassCastException; AppUpgrade then acts only if it is MainActivity.
                        BaseActivity activity = (BaseActivity) AirApplication.getInstance().getActivityStack().getTopActivity();
                        AppUpgrade verUpgrade = new AppUpgrade(activity);
                        verUpgrade.tryUpgrade();
                    }
                }
            });
        }
    }


    // 返回是否有新版本需要提醒升级
    public boolean isNeedNotify() {
        return needNotify;
    }

    // 提醒后设置成false，防止重复提醒
    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }
}
