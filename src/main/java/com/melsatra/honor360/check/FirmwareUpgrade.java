/*
 * Shows the firmware upgrade prompt from cached server data, but only when FirmwareUpgradeCheck
 * has flagged a pending notice and the activity is a MainActivity. A forced upgrade shows a
 * FwUpgradeDialog; otherwise the app upgrade prompt may run instead, and the notice flag is
 * cleared afterwards.
 */
package com.melsatra.honor360.check;

import com.melsatra.honor360.R;
import com.melsatra.honor360.api.apiresult.upgrade.UpgradeResultData;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.service.meta.upgrade.FirmwareVersionComparator;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.home.MainActivity;
import com.melsatra.honor360.widget.dialog.FwUpgradeDialog;

public class FirmwareUpgrade {
	private BaseActivity activity;

	public FirmwareUpgrade(BaseActivity activity) {
		this.activity = activity;
	}

	public void tryUpgrade() {

		if (activity instanceof MainActivity && FirmwareUpgradeCheck.getInstance().isNeedNotify()) {
			runUpgradePrompt();
		}

	}

	private void runUpgradePrompt() {
		UpgradeResultData resultData = UpgradeDataCache.getInstance().getFirmwareUpgradeData();
		// With no cached data nothing is shown and needNotify stays true, so a later tryUpgrade
		// can still prompt.
		if (resultData != null) {
			// 判断固件是否需要强制升级
			boolean forceUpgrade = new FirmwareVersionComparator().compare(AirCamera.getInstance().getCameraInfo().firmwareVersionName, resultData.version) < 0 && resultData.forced;
			if (forceUpgrade) {
				force();
			} else if (AppUpgradeCheck.getInstance().isNeedNotify()) {	   //没有强制升级才通知app是否可以升级
				new AppUpgrade(activity).tryUpgrade();
			}
			// Clearing the flag here means the prompt appears once per check, whether or not the
			// upgrade is forced.
			FirmwareUpgradeCheck.getInstance().setNeedNotify(false);
		}
	}

	public void force() {
		FwUpgradeDialog dialog = new FwUpgradeDialog();
		dialog.setDialogUI(AirApplication.getInstance().getString(R.string.fw_upgrade_title), AirApplication.getInstance().getString(R.string.app_down_net_promp), true);
		dialog.show(activity.getSupportFragmentManager());
	}
}
