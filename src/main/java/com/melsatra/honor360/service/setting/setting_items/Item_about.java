/*
 * Builds the settings row that opens the About screen. The row is flagged as having an update
 * whenever the upgrade manager reports that a firmware upgrade or an app upgrade is needed.
 */
package com.melsatra.honor360.service.setting.setting_items;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.service.meta.UpgradeManager;
import com.melsatra.honor360.ui.setting.AboutActivity;
import com.melsatra.honor360.ui.setting.SettingFragment;

public class Item_about extends SettingItem {

    public Item_about() {
        // The id is fixed for this row, and it uses type 1, the row type that the tap-to-open rows
        // in this package use; the switch rows use type 2.
        id = 48;
        type = 1;
    }

    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getString(R.string.about);
    }

    @Override
    public void doAction(SettingFragment fgt) {
        fgt.quickStartActivity(AboutActivity.class);
    }

    @Override
    public boolean hasUpdate() {
        return UpgradeManager.getInstance().isNeedUpgradeFirmware() || UpgradeManager.getInstance().isNeedUpgradeApp();
    }
}
