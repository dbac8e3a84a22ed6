/*
 * Shows app upgrade dialogs from the server response that AppUpgradeCheck cached in
 * UpgradeDataCache. tryUpgrade acts only when the host is MainActivity and AppUpgradeCheck reports
 * a pending notification; checkUpgrade then compares the local version with the cached one and
 * shows the forced dialog or, for an important release, the important dialog. The important path
 * consults two AppValue entries so a prompt can be suppressed for a given server version. force is
 * also called directly by CheckCompatibility.
 */
package com.melsatra.honor360.check;

import android.util.Log;

import com.melsatra.honor360.api.apiresult.upgrade.UpgradeResultData;
import com.melsatra.honor360.api.packapi.UpgradeApi;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.event.RefreshSettingsEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.meta.UpgradeManager;
import com.melsatra.honor360.service.meta.upgrade.AppVersionComparator;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.home.MainActivity;
import com.melsatra.honor360.util.Applicationkit;
import com.melsatra.honor360.widget.dialog.EnUpgradeDialog;
import com.melsatra.honor360.widget.dialog.UpgradeDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用升级
 */
public class AppUpgrade {

    public static int upgradeState = 0;

    private static Logger logger = Logger.getLogger(AppUpgrade.class);

    private BaseActivity activity;

    public AppUpgrade(BaseActivity activity) {
        this.activity = activity;
    }


    public void tryUpgrade() {

        // 仅在主页提醒升级
        if (activity instanceof MainActivity) {
            if (AppUpgradeCheck.getInstance().isNeedNotify()) {
                checkUpgrade();
            }
        }
    }

    private void checkUpgrade() {
        // Null means no server response has been cached yet; then needNotify is left set and a
        // later tryUpgrade can still show the dialog.
        UpgradeResultData data = UpgradeDataCache.getInstance().getAppUpgradeData();
        if (data != null) {
            String localVersion = Applicationkit.getVersion(activity);
            String serverVersion = data.version;

            AppVersionComparator comparator = new AppVersionComparator();
            // A negative result means the local version orders before the server's, so only an
            // outdated install gets a dialog; a release that is neither forced nor important shows
            // nothing.
            if (comparator.compare(localVersion, serverVersion) < 0) {
                if (data.forced) {
                    force();
                } else if (data.important_tag) {
                    important(data);
                }
            }
            // 不论如何都要将needNotify恢复成false
            AppUpgradeCheck.getInstance().setNeedNotify(false);
        }
    }

    public void important(UpgradeResultData result) {
        String versionName = AppValue.get("APP_SERVER_VERSION_NAME");
        // When the server reports a version different from the stored name, the suppression flag
        // is cleared so the new release prompts again.
        if (!result.version.equals(versionName)) {
            AppValue.setAsBoolean("APP_UPDATE_PROMPT", false);
        }

        boolean oneDayNotShow = AppValue.getAsBoolean("APP_UPDATE_PROMPT");
        if (!oneDayNotShow) {
            showImportantDialog(result);
            // Stored after showing, so the next check with the same version keeps whatever
            // suppression flag is set.
            AppValue.set("APP_SERVER_VERSION_NAME", result.versionName);
        }
    }

    public void force() {

        showForceDialog();
    }

    private void showForceDialog() {
        EnUpgradeDialog dialog = new EnUpgradeDialog();
        dialog.setHuawei(true);
        dialog.show(activity.getSupportFragmentManager());
    }

    private void showImportantDialog(UpgradeResultData data) {
        EnUpgradeDialog dialog = new EnUpgradeDialog();
        dialog.setHuawei(true);
        dialog.setUpgradeResultData(data, true);
        dialog.show(activity.getSupportFragmentManager());
    }


    private void checkUpgradeFromServer() {
        UpgradeApi.upgradeApp(Applicationkit.getVersion(activity)).subscribe(new InstaApiSubscriber<UpgradeResultData>() {
            @Override
            public void onApiSuccess(UpgradeResultData result) {
                // Marks the response forced before handing it to UpgradeDialog, whose second
                // argument is false here unlike in showUpgradeDialog.
                result.forced = true;
                UpgradeDialog dialog = new UpgradeDialog();
                dialog.setUpgradeResultData(result, false);
                dialog.show(activity.getSupportFragmentManager());
                UpgradeManager.getInstance().setNeedUpgradeApp(true);
                EventBus.getDefault().post(new RefreshSettingsEvent());
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; no dialog or flag change follows.
                e.printStackTrace();
                Log.i("appupdate", "onError--------------------onError:" + e.getMessage());
            }

        });
    }


    private void showUpgradeDialog(UpgradeResultData data) {
        UpgradeDialog dialog = new UpgradeDialog();
        dialog.setUpgradeResultData(data, true);
        dialog.show(activity.getSupportFragmentManager());
        UpgradeManager.getInstance().setNeedUpgradeApp(true);
        EventBus.getDefault().post(new RefreshSettingsEvent());
    }


}
