/*
 * Android service that keeps a camera open while one is attached. Each start opens an AirCamera if
 * none exists and CameraDetector finds a device, and otherwise stops the service. The service
 * stops itself on AirCameraDidDestroyEvent, and its onDestroy tears down any camera still open.
 */
package com.melsatra.honor360.camera;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.melsatra.honor360.camera.event.AirCameraDidDestroyEvent;
import com.melsatra.honor360.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Owns the AirCamera while a camera is attached: opens it when started, and stops when the camera
 * is gone. Stopping the service closes the camera.
 */
public class AirCameraService extends Service {

    private static final Logger logger = Logger.getLogger(AirCameraService.class);

    public static void run(Context context) {
        context.startService(new Intent(context, AirCameraService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while a camera exists does nothing, so run may be called repeatedly.
        if (AirCamera.getInstance() == null) {
            if (new CameraDetector(this).hasAvailableDevice()) {
                logger.i("open camera");
                AirCamera.open(getApplicationContext());
            } else {
                stopSelf();
            }
        }
        // The system does not restart the service after killing it; a new run is needed.
        return START_NOT_STICKY;
    }

    @Subscribe
    public void onCameraDidDestroy(AirCameraDidDestroyEvent event) {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Unregistered before destroy, so the AirCameraDidDestroyEvent that destroy posts does not
        // call stopSelf again on a service already going away.
        EventBus.getDefault().unregister(this);
        AirCamera camera = AirCamera.getInstance();
        if (camera != null) {
            camera.destroy();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
