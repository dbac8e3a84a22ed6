/*
 * Holds the latest app and firmware upgrade responses in one lazily created instance for the
 * process, so the check and the prompt share them. A null slot means no data;
 * FirmwareUpgradeCheck.reset sets the firmware slot back to null.
 */
package com.melsatra.honor360.check;

import com.melsatra.honor360.api.apiresult.upgrade.UpgradeResultData;

public class UpgradeDataCache {

	private static UpgradeDataCache instance;

	public static UpgradeDataCache getInstance() {
		if (instance == null)
			instance = new UpgradeDataCache();
		return instance;
	}

	private UpgradeResultData appUpgradeData;
	private UpgradeResultData firmwareUpgradeData;

	public UpgradeResultData getAppUpgradeData() {
		return appUpgradeData;
	}

	public void setAppUpgradeData(UpgradeResultData appUpgradeData) {
		this.appUpgradeData = appUpgradeData;
	}

	public UpgradeResultData getFirmwareUpgradeData() {
		return firmwareUpgradeData;
	}

	public void setFirmwareUpgradeData(UpgradeResultData firmwareUpgradeData) {
		this.firmwareUpgradeData = firmwareUpgradeData;
	}

}
