/*
 * Shows a settings row labelled with the size of the thumb folder under the app's external cache
 * directory, and deletes that folder after a confirmation dialog. getValueText measures the folder
 * again on every draw, so the RefreshSettingsEvent posted after deletion makes the row show the
 * new size. formatSize turns the byte count into a short string ending in K, M, G or T.
 */
package com.melsatra.honor360.service.setting.setting_items;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.event.RefreshSettingsEvent;
import com.melsatra.honor360.ui.setting.SettingFragment;
import com.melsatra.honor360.util.FileKit;
import com.melsatra.honor360.widget.dialog.CommonConfirmDialog;
import com.xiaoleilu.hutool.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class Item_cache extends SettingItem {

    public Item_cache() {
        id = 36;
        type = 1;
    }

    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getResources().getString(R.string.clear);
    }

    @Override
    public String getValueText() {
        return formatSize(FileKit.getFolderSize(getThumbCacheDir()));
    }

    @Override
    public void doAction(SettingFragment fgt) {
        CommonConfirmDialog dialog = new CommonConfirmDialog();
        dialog.configureDialog(AirApplication.getInstance().getString(R.string.clean_cache), "");
        dialog.setCommonConfirmDialogListener(new CommonConfirmDialog.CommonConfirmDialogListener() {
            @Override
            public void onCommonConfirmDialogConfirm() {
                try {
                    // An IOException from the delete is ignored, and the refresh is still posted
                    // so the row shows whatever size remains.
                    FileUtil.del(getThumbCacheDir().getAbsolutePath());
                } catch (IOException e){
                    //do nothing
                }
                EventBus.getDefault().post(new RefreshSettingsEvent());
            }
            @Override
            public void onCommonConfirmDialogCancel() {}
        });
        dialog.show(fgt.getFragmentManager());
    }

    /**
     * The size reading and the delete both build this same path, so they always act on the same
     * folder.
     */
    private File getThumbCacheDir(){
        File cacheDir = AirApplication.getInstance().getExternalCacheDir();
        return new File(cacheDir, "thumb");
    }

    private String formatSize(long length){
        String sizeStrArray[] = {"K", "M", "G", "T"};
        // Starts in kilobytes and divides by 1024 while the value is above 1024, moving up one
        // unit each time: 5,242,880 bytes gives 5120, then 5.0 at index 1, printed as 5M. Zero
        // bytes prints as 0K.
        float size = (float)length / 1024;
        int multiple = 0;
        while(size > 1024){
            size = size / 1024;
            multiple++;
        }
        // The pattern keeps at most one decimal, so 1,572,864 bytes gives 1536 K, then 1.5,
        // printed as 1.5M.
        DecimalFormat df = new DecimalFormat("##.#");
        return df.format(size) + sizeStrArray[multiple];
    }

}
