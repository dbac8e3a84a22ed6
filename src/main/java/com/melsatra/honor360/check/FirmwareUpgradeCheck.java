/*
 * Asks the server once whether newer camera firmware exists, caches the answer in
 * UpgradeDataCache, flags it for notice and hands off to FirmwareUpgrade on the top activity.
 * reset() clears the flags and cache so that check() can run again.
 */
package com.melsatra.honor360.check;

import com.melsatra.honor360.api.apiresult.upgrade.UpgradeResultData;
import com.melsatra.honor360.api.packapi.UpgradeApi;
import com.melsatra.honor360.api.support.ApiSubscribe;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.event.RefreshSettingsEvent;
import com.melsatra.honor360.service.meta.UpgradeManager;
import com.melsatra.honor360.service.meta.upgrade.FirmwareVersionComparator;
import com.melsatra.honor360.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class FirmwareUpgradeCheck {

	private static FirmwareUpgradeCheck instance;

	public static FirmwareUpgradeCheck getInstance() {
		if (instance == null)
			instance = new FirmwareUpgradeCheck();
		return instance;
	}

	/**
	 * checked limits check() to one run until reset(). needNotify marks a fresh result waiting for
	 * a prompt, and FirmwareUpgrade clears it.
	 */
	private boolean checked, needNotify;

	public boolean isChecked() {
		return checked;
	}

	public void check() {
		if (checked)
			return;
		// Set before the camera test, so a call made with no camera still blocks later calls until
		// reset.
		checked = true;

		AirCamera camera = AirCamera.getInstance();
		if (camera == null)
			return;

		UpgradeApi.upgradeFirmware(camera.getCameraInfo().firmwareVersionName).subscribe(new ApiSubscribe<UpgradeResultData>() {

			@Override
			public void onApiSuccess(UpgradeResultData data) {
				// The camera is fetched again because it may have disconnected while the request
				// ran.
				AirCamera current = AirCamera.getInstance();
				if (current == null)
					return;
				// 检查本地是否需要升级
				boolean needUpgradeFirmware = new FirmwareVersionComparator().compare(current.getCameraInfo().firmwareVersionName, data.version) < 0;
				if (needUpgradeFirmware) {
					UpgradeManager.getInstance().setNeedUpgradeFirmware(true);
					EventBus.getDefault().post(new RefreshSettingsEvent());
				}

				// Cached and flagged whether or not an upgrade is needed; FirmwareUpgrade decides
				// what to show.
				UpgradeDataCache.getInstance().setFirmwareUpgradeData(data);
				needNotify = true;

				BaseActivity topActivity = (BaseActivity) AirApplication.getInstance().getActivityStack().getTopActivity();
				new FirmwareUpgrade(topActivity).tryUpgrade();
			}
		});
	}


	public boolean isNeedNotify() {
		return needNotify;
	}

	public void setNeedNotify(boolean needNotify) {
		this.needNotify = needNotify;
	}

	public void reset() {
		checked = false;
		needNotify = false;
		UpgradeDataCache.getInstance().setFirmwareUpgradeData(null);
	}
}
