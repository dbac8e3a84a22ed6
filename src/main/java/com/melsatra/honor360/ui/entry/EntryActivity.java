/*
 * Launcher step that stops the camera service, sets launch mode 0 on the application, opens the
 * splash screen and finishes itself so it does not stay behind it.
 */
package com.melsatra.honor360.ui.entry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.AirCameraService;
import com.melsatra.honor360.log.Logger;

public class EntryActivity extends FragmentActivity {

    public final static Logger logger = Logger.getLogger(EntryActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops AirCameraService first, so a normal launch begins without the camera service
        // running.
        stopService(new Intent(this, AirCameraService.class));

        AirApplication.getInstance().setLaunchMode(0);
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

}
