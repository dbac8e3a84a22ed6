/*
 * Carries one UpgradeResultData given at construction and exposes it read-only through
 * getUpgradeResultData; a null argument is stored and returned as is.
 */
package com.melsatra.honor360.event;

import com.melsatra.honor360.api.apiresult.upgrade.UpgradeResultData;

public class CheckFwVersionEvent {

    private UpgradeResultData upgradeResultData;

    public CheckFwVersionEvent(UpgradeResultData upgradeResultData) {
        this.upgradeResultData = upgradeResultData;
    }

    public UpgradeResultData getUpgradeResultData() {
        return upgradeResultData;
    }
}
