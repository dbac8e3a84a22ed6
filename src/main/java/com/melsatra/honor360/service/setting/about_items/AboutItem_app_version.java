/*
 * About-page row for the app's own update check. Its label and installed version come from
 * resources and Applicationkit, while the action flag and tip depend on
 * UpgradeManager.isNeedUpgradeApp. A tap reads the installed versionName from the package manager,
 * asks UpgradeApi.upgradeApp about it and, on a successful reply, shows an EnUpgradeDialog with
 * the result.
 */
package com.melsatra.honor360.service.setting.about_items;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.api.apiresult.upgrade.UpgradeResultData;
import com.melsatra.honor360.api.packapi.UpgradeApi;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.meta.UpgradeManager;
import com.melsatra.honor360.ui.setting.AboutActivity;
import com.melsatra.honor360.util.Applicationkit;
import com.melsatra.honor360.widget.dialog.EnUpgradeDialog;
import com.melsatra.honor360.widget.dialog.UpgradeDialog;

public class AboutItem_app_version extends AboutItem {

    public AboutItem_app_version() {

        id = Ids.app_version;
    }

    @Override
    public String getPrimaryText() {

        return AirApplication.getInstance().getString(R.string.app_update);
    }

    @Override
    public String getValueText() {

        return Applicationkit.getVersion(AirApplication.getInstance());
    }

    /**
     * Both this and isHasAction ask UpgradeManager each time, so the inherited hasAction field is
     * not used by this row.
     */
    @Override
    public boolean showHasAction() {

        return UpgradeManager.getInstance().isNeedUpgradeApp();
    }

    @Override
    public void doAction(AboutActivity about) {
        logger.i("zxz","app upgrade doAction");
        checkAPPVersion(about);
    }

    @Override
    public boolean isHasAction() {

        return UpgradeManager.getInstance().isNeedUpgradeApp();
    }

    @Override
    public String getTip() {

        if(UpgradeManager.getInstance().isNeedUpgradeApp()){
            return AirApplication.getInstance().getString(R.string.enable_update);
        }else{
            return null;
        }
    }

    /**
     * Initialized with the instance, so it is ready before doAction logs.
     */
    Logger logger = Logger.getLogger(AboutItem_app_version.class);

    private boolean checking = false;

    /**
     * Sends the request on every call; the dialog is shown for any successful reply, with no local
     * version comparison, while a failed request or a missing package only prints a stack trace.
     */
    public void checkAPPVersion(final AboutActivity about){
        try {
            PackageInfo packageInfo = about.getPackageManager().getPackageInfo(about.getPackageName(), 0);

            String version = packageInfo.versionName;

            UpgradeApi.upgradeApp(version).subscribe(new InstaApiSubscriber<UpgradeResultData>() {
                @Override
                public void onApiSuccess(UpgradeResultData result) {
                    Logger log = Logger.getLogger("checkAPPVersion");
                    log.i("UpgradeResultData---------"+result.toString());
                    showEnUpgradeDialog(about,result);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();

                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the reply is forced, APP_UPDATE_PROMPT is switched off before the UpgradeDialog opens,
     * and the software-upgrade page visit is counted for analytics.
     */
    private void showUpgradeDialog(UpgradeResultData upgradeResultData,AboutActivity about) {
        if(upgradeResultData.forced) {
            AppValue.setAsBoolean("APP_UPDATE_PROMPT", false);
        }
        UpgradeDialog upgradeDialog = new UpgradeDialog();
        upgradeDialog.setUpgradeResultData(upgradeResultData,false);
        upgradeDialog.show(about.getSupportFragmentManager());

        ARVAnalytics.count(AirApplication.getInstance(), AnalyticsEvent.SETTING_PAGE_ENTER_SOFTWARE_UPGRADE_PAGE);
    }

    /**
     * The dialog is shown on the activity's support fragment manager, so the activity passed in
     * must still be able to host fragments.
     */
    private void showEnUpgradeDialog(AboutActivity aboutActivity, UpgradeResultData upgradeResultData) {

        EnUpgradeDialog upgradeDialog = new EnUpgradeDialog();
        upgradeDialog.setUpgradeResultData(upgradeResultData,false);
        upgradeDialog.setHuawei(true);
        upgradeDialog.show(aboutActivity.getSupportFragmentManager());

    }
}
