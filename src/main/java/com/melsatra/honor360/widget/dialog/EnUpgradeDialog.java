package com.melsatra.honor360.widget.dialog;

import android.net.Uri;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;

/**
 * The upgrade prompt for builds sold through an app store: Update opens the app's store page
 * instead of the download link.
 */
@LayoutId(R.layout.dialog_upgrade)
public class EnUpgradeDialog extends UpgradeDialog {

    private boolean huawei;

    public void setHuawei(boolean huawei) {
        this.huawei = huawei;
    }

    @Override
    protected Uri getUpgradeUri() {
        // a market: link lets the phone's own store app open the page
        return huawei ? Uri.parse("market://details?id=" + getActivity().getPackageName()) : super.getUpgradeUri();
    }
}
