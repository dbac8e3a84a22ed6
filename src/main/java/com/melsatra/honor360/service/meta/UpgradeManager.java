/*
 * Holds, in one lazily created shared instance, three flags for upgrade prompts: whether the
 * dialog was shown, and whether the app or the firmware needs an upgrade. They live only in
 * memory; dialogShowed starts true and the other two false.
 */
package com.melsatra.honor360.service.meta;

public class UpgradeManager {

    private static UpgradeManager instance;

    private boolean dialogShowed = true;
    private boolean needUpgradeApp;
    private boolean needUpgradeFirmware;

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    public boolean isDialogShowed() {
        return dialogShowed;
    }

    public void setDialogShowed(boolean dialogShowed) {
        this.dialogShowed = dialogShowed;
    }

    public boolean isNeedUpgradeApp() {
        return needUpgradeApp;
    }

    public void setNeedUpgradeApp(boolean needUpgradeApp) {
        this.needUpgradeApp = needUpgradeApp;
    }

    public boolean isNeedUpgradeFirmware() {
        return needUpgradeFirmware;
    }

    public void setNeedUpgradeFirmware(boolean needUpgradeFirmware) {
        this.needUpgradeFirmware = needUpgradeFirmware;
    }
}
