/*
 * Saves a bundled QR code image to the device's media store when the save button is tapped, then
 * confirms with a dialog. Decoding and inserting run on a new background thread, and the dialog is
 * posted back to the UI thread because dialogs must be shown there.
 */
package com.melsatra.honor360.ui.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;

@LayoutId(R.layout.activity_contact_wechat)
public class ContactWechatActivity extends BaseActivity {

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    /**
     * 点击保存二维码
     */
    @OnClick(R.id.saveButton)
    public void onSaveButtonClick(View view) {
        // 在工作线程中保存图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qr);
                // insertImage returns null when the insert fails; in that case no scan broadcast
                // is sent and no dialog appears.
                String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "insta360_official_weixin", "qr");
                if (url == null) {
                    return;
                }
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("content://" + Environment.getExternalStorageDirectory())));
                // Called from the worker thread; showSaveSuccessDialog makes the switch to the UI
                // thread itself.
                showSaveSuccessDialog();
            }
        }).start();
    }

    /**
     * 提示，保存图片到本地成功
     */
    private void showSaveSuccessDialog() {
        // 提示用户
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(ContactWechatActivity.this);
                builder.setMessage(R.string.save_success);
                builder.show();
            }
        });
    }

}
