/*
 * About-page row for the camera's firmware. getValueText shows the firmware name of the connected
 * AirCamera and, as a side effect, sets hasAction to whether a camera is present. A tap sends the
 * numeric firmware code to UpgradeApi.upgradeFirmware and opens an FwUpgradeDialog only when
 * FirmwareVersionComparator ranks the local version below the reply's version.
 */
package com.melsatra.honor360.service.setting.about_items;

import android.util.Log;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.api.apiresult.upgrade.UpgradeResultData;
import com.melsatra.honor360.api.packapi.UpgradeApi;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.meta.UpgradeManager;
import com.melsatra.honor360.service.meta.upgrade.FirmwareVersionComparator;
import com.melsatra.honor360.ui.setting.AboutActivity;
import com.melsatra.honor360.widget.dialog.FwUpgradeDialog;

public class AboutItem_firmware extends AboutItem {

    public AboutItem_firmware() {

        id = Ids.firmware;
    }

    @Override
    public String getPrimaryText() {

        return AirApplication.getInstance().getString(R.string.firmware_update);
    }

    @Override
    public String getValueText() {

        AirCamera instance = AirCamera.getInstance();
        if (instance == null) {
            // checkFirmwareUpgrade reads this flag, so it reflects whichever camera state the last
            // getValueText call saw; before any call it keeps the inherited true.
            hasAction = false;
            return AirApplication.getInstance().getString(R.string.connet_left_text);
        } else {
            hasAction = true;
            return instance.getCameraInfo().firmwareVersionName;
        }
    }

    @Override
    public String getTip() {

        if(UpgradeManager.getInstance().isNeedUpgradeFirmware()){

            return AirApplication.getInstance().getString(R.string.enable_update);
        }else{

            return null;
        }
    }

    @Override
    public void doAction(AboutActivity about) {

        checkFirmwareUpgrade(about);
    }

    private void checkFirmwareUpgrade(final AboutActivity about) {
        final AirCamera camera = AirCamera.getInstance();
        // The camera is checked again because it may have gone since the flag was set.
        if(hasAction && camera != null) {
            // The request uses firmwareVersionCode, not the firmwareVersionName shown in the row.
            final String version = "" + camera.getCameraInfo().firmwareVersionCode;
            Log.i("fwversion", "-----------------version:" + version);
            UpgradeApi.upgradeFirmware(version).subscribe(new InstaApiSubscriber<UpgradeResultData>() {
                @Override
                public void onApiSuccess(UpgradeResultData result) {
                    Logger log = Logger.getLogger("checkAPPVersion");
                    log.i("UpgradeResultData---------" + result.toString());
                    Log.i("fwversion", "checkAPPVersion-------------UpgradeResultData---------" + result.toString());
                    FirmwareVersionComparator comparator = new FirmwareVersionComparator();
                    // Only a strict "older" result opens the dialog; equal versions, or two that
                    // both parse to 0.0.0, return 0 and show nothing. The dialog's forced flag
                    // comes from the reply.
                    if (comparator.compare(version, result.version) == -1) {
                        FwUpgradeDialog upgradeDialog = new FwUpgradeDialog();
                        upgradeDialog.setDialogUI(AirApplication.getInstance().getString(R.string.have_new_package), AirApplication.getInstance().getString(R.string.app_down_net_promp), result.forced);
                        upgradeDialog.show(about.getSupportFragmentManager());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            });

            // Counted as soon as the request is issued, whether or not a dialog follows.
            ARVAnalytics.count(AirApplication.getInstance(), AnalyticsEvent.SETTING_PAGE_ENTER_FIRMWARE_UPGRADE_PAGE);
        }
    }


}
