/*
 * Runs the capture screen for a connected panoramic camera, with photo, video recording and live
 * streaming modes. Camera lifecycle changes arrive as EventBus events: readiness opens the preview
 * stream, the preview-open event wires the display surface and enables the shutters, and the
 * about-to-destroy event freezes the last frame and locks the controls. Shutter handlers call into
 * the shared AirCamera, and the completion events save the output as a LocalWork tagged with
 * camera serial, offset, last known location, filter names and, for photos, a gyroscope and
 * accelerometer snapshot. Live mode starts a LiveManager session for the saved platform and reacts
 * to its callback messages and to Wi-Fi state broadcasts.
 */
package com.melsatra.honor360.ui.capture;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.ARVAnalyticsUtil;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.analytics.param.CameraCaptureParam;
import com.melsatra.honor360.analytics.statistics.ARVStatisticsUtil;
import com.melsatra.honor360.analytics.statistics.StatisticsEventType;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.camera.event.AirCameraAboutDestroyEvent;
import com.melsatra.honor360.camera.event.AirCameraReadyEvent;
import com.melsatra.honor360.camera.event.PhotoCaptureDoneEvent;
import com.melsatra.honor360.camera.event.PreviewSteamOpenEvent;
import com.melsatra.honor360.camera.event.VideoRecordAutoStopEvent;
import com.melsatra.honor360.camera.event.VideoRecordDoneEvent;
import com.melsatra.honor360.check.CameraCheck;
import com.melsatra.honor360.event.BitrateChangedEvent;
import com.melsatra.honor360.event.CameraActivationResultEvent;
import com.melsatra.honor360.event.ClearSubscribeEvent;
import com.melsatra.honor360.event.NoStorageEvent;
import com.melsatra.honor360.event.OnCameraOpenErrorEvent;
import com.melsatra.honor360.event.OnLiveStartEvent;
import com.melsatra.honor360.event.OnSwitchCaptureModeEvent;
import com.melsatra.honor360.event.PlatformSelectEvent;
import com.melsatra.honor360.event.RefreshCaptureThumbEvent;
import com.melsatra.honor360.event.ResolutionChangedEvent;
import com.melsatra.honor360.live.FacebookPlatform;
import com.melsatra.honor360.live.LiveListener;
import com.melsatra.honor360.live.LiveManager;
import com.melsatra.honor360.live.LivePlatformManager;
import com.melsatra.honor360.live.YoutubePlatform;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.camera.Resolution;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.camera.CaptureFilterCache;
import com.melsatra.honor360.service.camera.device.CaptureMode;
import com.melsatra.honor360.service.camera.params.CameraParamProvider;
import com.melsatra.honor360.service.meta.WebPageManager;
import com.melsatra.honor360.service.setting.LanguageManager;
import com.melsatra.honor360.service.work.GalleryManager;
import com.melsatra.honor360.service.work.LocalWorkStorage;
import com.melsatra.honor360.service.work.filter.beautify.BeautifyFilter;
import com.melsatra.honor360.service.work.filter.style.StyleFilter;
import com.melsatra.honor360.service.work.filter.style.StyleFilterManager;
import com.melsatra.honor360.ui.base.BasePanoActivity;
import com.melsatra.honor360.ui.base.CheckCameraDevice;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.TransitionEnter;
import com.melsatra.honor360.ui.capture.components.CaptureCountDownView;
import com.melsatra.honor360.ui.capture.components.CaptureFlash;
import com.melsatra.honor360.ui.capture.components.CaptureLastFrame;
import com.melsatra.honor360.ui.capture.components.CaptureThumb;
import com.melsatra.honor360.ui.capture.components.LiveDynamicFragment;
import com.melsatra.honor360.ui.capture.components.ModeSwitcher;
import com.melsatra.honor360.ui.capture.components.RecordStorageSpace;
import com.melsatra.honor360.ui.capture.components.RecordTimeCounter;
import com.melsatra.honor360.ui.capture.panels.BeautifyPanel;
import com.melsatra.honor360.ui.capture.panels.BitrateParamPanel;
import com.melsatra.honor360.ui.capture.panels.CaptureParamPanels;
import com.melsatra.honor360.ui.capture.panels.FilterPanels;
import com.melsatra.honor360.ui.capture.panels.ParamEntryPanel;
import com.melsatra.honor360.ui.capture.panels.StyleFilterPanel;
import com.melsatra.honor360.ui.capture.scene.CaptureScene;
import com.melsatra.honor360.ui.capture.scene.LiveScene;
import com.melsatra.honor360.ui.capture.scene.RecordVideoScene;
import com.melsatra.honor360.ui.capture.scene.TakePhotoScene;
import com.melsatra.honor360.ui.common.FilterRenderingHelper;
import com.melsatra.honor360.ui.common.WebPageActivity;
import com.melsatra.honor360.ui.setting.QuestionAndHelpActivity;
import com.melsatra.honor360.util.ClosableThread;
import com.melsatra.honor360.util.LatencyRun;
import com.melsatra.honor360.util.SDCardKit;
import com.melsatra.honor360.util.ThreadKit;
import com.melsatra.honor360.util.UIKit;
import com.melsatra.honor360.util.Utils;
import com.melsatra.honor360.util.WakeLockHelper;
import com.melsatra.honor360.widget.CircularProgress;
import com.melsatra.honor360.widget.dialog.ActiveDialog;
import com.melsatra.honor360.widget.dialog.CommonConfirmDialog;
import com.melsatra.honor360.widget.dialog.DailogUtils;
import com.melsatra.honor360.widget.dialog.LiveInfoDialog;
import com.melsatra.honor360.widget.dialog.LiveSureDialogFragment;
import com.melsatra.honor360.widget.pano.CapturePanoDisplay;
import com.melsatra.honor360.widget.toast.InstaToast;
import com.melsatra.insta360.arutils.metadata.ARMetadataRetriever;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.source.SourceFactory;
import com.melsatra.insta360.arutils.source.SourceType;
import com.megvii.facedetect.FaceDetector;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the EventBus subscriber for camera, filter, storage and live events and as the
 * thumbnail-entry callback; the annotations supply the layout, enter transition and
 * runtime-permission dispatch, the last of which yields the CaptureActivityPermissionsDispatcher
 * used in onCreate.
 */
@CheckCameraDevice
@LayoutId(R.layout.activity_capture)// 布局文件解析
@TransitionEnter(android.R.transition.slide_bottom)  // 入场动画
@RuntimePermissions
public class CaptureActivity extends BasePanoActivity implements CaptureThumb.OnEnterThumbCallback {

    @Bind(R.id.settingEntries)
    View settingEntries;

    /**
     * Set by livingUI when the live manager reports platform 2 and cleared by liveEndUI; while
     * true, the live shutter pauses the stream instead of stopping it, and confirmStopLive shows
     * the longer stop text.
     */
    private boolean ytLiveRunning = false;
    /**
     * Raised by RefreshCaptureThumbEvent and consumed by the next onResume, so the thumbnail
     * reloads only once this screen is visible again, and only once per raise.
     */
    private boolean thumbRefreshNeeded;

    private GalleryManager localWorkManager = GalleryManager.getInstance();  // 本地缓存

    @Bind(R.id.modeSwitcher)  // 拍照、视频、直播 切换按钮
    ModeSwitcher modeSwitcher;

    @Bind(R.id.captureLastFrame)
    CaptureLastFrame captureLastFrame;  // 快照画面（最后一帧画面）

    @Bind(R.id.captureCountDownView)
    CaptureCountDownView captureCountDownView;  // 倒计时View

    @Bind(R.id.captureFlash)
    CaptureFlash captureFlash;  // 拍照闪屏

    @Bind(R.id.circularProgress)
    CircularProgress circularProgress;  // progressBar

    @Bind(R.id.shutterWrapper)
    FrameLayout shutterWrapper;

    @Bind(R.id.recordTimeCounter)
    RecordTimeCounter recordTimeCounter;  // 录制视频计数器

    @Bind(R.id.recordStorageSpace)
    RecordStorageSpace recordStorageSpace;  // 显示可用存储空间

    @Bind(R.id.captureThumb)
    CaptureThumb captureThumb;

    @Bind(R.id.captureParamPanels)
    CaptureParamPanels captureParamPanels;

    @Bind(R.id.photoShutterBtn)
    Button photoShutterBtn;  // 快门

    @Bind(R.id.videoShutterBtn)
    Button videoShutter;
    /**
     * The base class panoDisplay cast to its capture type in initViews; null before initViews
     * runs.
     */
    private CapturePanoDisplay capturePanoDisplay;  // 拍成画面显示
    /**
     * Decides which shutter the hardware keys press, whether VideoRecordDoneEvent is treated as a
     * recording or a live error, and what the back button does; it is changed only through
     * switchCaptureMode.
     */
    private CaptureMode captureMode;                // 捕捉模式 {拍照、视频、直播}

    // live
    @Bind(R.id.liveParamEntry)
    CheckBox liveParamEntry;
    @Bind(R.id.livePlatFormEntry)
    ImageButton livePlatFormEntry;      // live platform entry
    @Bind(R.id.livePlatformParamPanels)
    LinearLayout livePlatformPanels;    // live panel
    @Bind(R.id.liveShutterBtn)
    Button liveShutterBtn;
    @Bind(R.id.livePlatFormFb)
    CheckBox liveFb;
    @Bind(R.id.livePlatFormYt)
    CheckBox liveYt;
    @Bind(R.id.livePlatFormRtmp)
    CheckBox liveRtmp;
    @Bind(R.id.liveInfoEntry)
    ImageView liveInfoEntry;
    @Bind(R.id.stop_yt_live)
    ImageButton liveStopYt;
    @Bind(R.id.tv_live_msg)
    TextView liveMsg;
    /**
     * Saved live settings from LivePlatformManager: the platform code that startLiveByPlatform
     * switches on (0, 1 or 2), per-platform account info and the custom stream path. Set in
     * initLiveUI and replaced on each PlatformSelectEvent.
     */
    private OnLiveStartEvent liveStartEvent;
    private LiveManager liveManager;
    private LiveDynamicFragment liveDynamicFragment;

    // buttom bar
    @Bind(R.id.bottom_btn_layout)
    RelativeLayout bottomBtnLayout;
    @Bind(R.id.thumbBtn)
    CheckBox thumbControl;
    @Bind(R.id.paramEntry)
    CheckBox paramEntry;
    @Bind(R.id.filterEntry)
    CheckBox filterEntry;
    @Bind(R.id.filterPanels)
    FilterPanels filterPanels;

    @Bind(R.id.unconnectView)
    View connectView;

    // 分辨率和码率视图
    @Bind(R.id.tv_resolution_bitrate)
    TextView tvResolutionBitrate;

    @Bind(R.id.progressbar)
    SmoothProgressBar progressBar;
    @Bind(R.id.connectingView)
    View connectingView;
    @Bind(R.id.close_button)
    ImageButton close_connect;
    @Bind(R.id.connet_left)
    TextView connectLeft;
    @Bind(R.id.connet_right)
    TextView connectRight;

    // header bar
    @Bind(R.id.headerBar_backBtn)
    ImageView headerBarBackBtn;
    /**
     * Shared camera; null while disconnected. It is fetched in initData, fetched again on
     * AirCameraReadyEvent and cleared on AirCameraAboutDestroyEvent, so handlers that use it
     * either check for null or run only after the camera reported ready.
     */
    private AirCamera camera;

    /**
     * Set to true only by showActiveDialog after the activation dialog is shown.
     */
    private boolean activeDialogShown = false;
    private FilterRenderingHelper filterRenderingHelper;

    private StyleFilterPanel styleFilterPanel;
    private BeautifyPanel beautifyPanel;
    private SoundPool soundPool;

    private AnalyticsCounter analyticsCounter;

    /**
     * Taken from the RECORD_AUDIO grant result and passed to startRecordVideo with every new
     * recording.
     */
    private boolean audioPermissionGranted;

    private WakeLockHelper wakeLockHelper;  // 保持开启

    private LocationManager locationManager;                // GPS管理类
    private String cameraSerial;
    private String cameraOffset;
    /**
     * Last known position attached to every saved photo and video; it stays null when no provider
     * has given a fix or the fine location permission is missing.
     */
    public Location currentlocation;                        // 上次的地理信息

    private LocationListener locationListener;

    private FaceDetector faceDetector;      // 人脸识别

    // 直播时是否监听wifi断开
    private boolean wifiWatchActive = false;
    /**
     * Tracks whether wifiStateReceiver is registered so unregisterWifiReceiver never unregisters
     * twice; liveStartUI sets it, onWifiDisconnected and unregisterWifiReceiver clear it. The flag
     * above separately gates whether a disconnect may open the dialog.
     */
    private boolean wifiReceiverRegistered = false;
    private SensorManager sensorManager;
    private Sensor accelerometer = null;//加速度传感器
    private Sensor gyroscope = null;//陀螺仪传感器
    /**
     * Nanosecond timestamp of the previous gyroscope event; zero means no event has been seen, so
     * the first sample only seeds this value and adds no rotation.
     */
    private long lastGyroTimestamp;//上次陀螺仪传感器时间戳

    //最终保存的陀螺仪和加速度传感器的Float值
    private float savedYaw = 0.0f;
    /**
     * The saved* values are copied from the running readings by snapshotOrientation when a photo
     * is saved, so each photo carries the orientation at save time, not at shutter press.
     */
    private float savedPitch = 0.0f;
    private float savedRoll = 0.0f;
    private float savedAccelX = 0.0f;
    private float savedAccelY = 0.0f;
    private float savedAccelZ = 0.0f;

    /**
     * Cumulative rotation per axis in degrees, derived from gyroRadians after every gyroscope
     * event; gyroRadians is never reset in this class, so these are totals since the listener
     * first integrated a sample.
     */
    private float gyroAngleX = 0.0f;
    private float gyroAngleY = 0.0f;
    private float gyroAngleZ = 0.0f;
    /**
     * Latest accelerometer reading with every axis sign-flipped, overwritten on each accelerometer
     * event.
     */
    private float accelX = 0.0f;
    private float accelY = 0.0f;
    private float accelZ = 0.0f;
    /**
     * Running integral of the gyroscope rates in radians, one slot per axis (X, Y, Z).
     */
    private float[] gyroRadians = new float[3];
    /**
     * Turns a nanosecond timestamp difference into seconds: 20,000,000 ns times this factor is
     * 0.02 s.
     */
    private static final float NANO_TO_SECONDS = 1.0f / 1000000000.0f;
    // 传感器监听
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Accelerometer events replace the stored reading outright; there is no filtering or
            // averaging.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {//加速度传感器
                float[] accelFloats = event.values;
                accelX = -accelFloats[0];
                accelY = -accelFloats[1];
                accelZ = -accelFloats[2];
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {//陀螺仪传感器
                // Each rate in rad/s is multiplied by the elapsed seconds and added to the total.
                // Example: values[0] of 0.5 rad/s with events 20,000,000 ns apart gives dT 0.02 s,
                // adds 0.01 rad, and raises gyroAngleX by about 0.573 degrees.
                if (lastGyroTimestamp != 0) {
                    final float dT = (event.timestamp - lastGyroTimestamp) * NANO_TO_SECONDS;
                    gyroRadians[0] += event.values[0] * dT;
                    gyroRadians[1] += event.values[1] * dT;
                    gyroRadians[2] += event.values[2] * dT;

                    gyroAngleX = (float) Math.toDegrees(gyroRadians[0]);
                    gyroAngleY = (float) Math.toDegrees(gyroRadians[1]);
                    gyroAngleZ = (float) Math.toDegrees(gyroRadians[2]);
                }
                // Stored after integrating so the next event measures its interval from this one;
                // the very first event reaches only this line.
                lastGyroTimestamp = event.timestamp;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveManager = new LiveManager(this);
        // The generated dispatcher calls onPermissionGranted at once when location and audio are
        // already granted; otherwise it requests them and the answer arrives in
        // onRequestPermissionsResult below.
        CaptureActivityPermissionsDispatcher.startWithPermissionCheck(this);
        initSensors();
        initFaceDetector();
        wakeLockHelper = new WakeLockHelper(this);
        // The seconds counter must exist before any save, because saveCapturedFile and
        // onVideoRecordDone reset it and onDestroy closes it.
        analyticsCounter = new AnalyticsCounter();
        analyticsCounter.start();
        // The camera check runs here only when CameraCheck reports it was deferred;
        // openPreviewIfReady does nothing until that check is done.
        if (CameraCheck.getInstance().shouldDelayRun()) {
            CameraCheck.getInstance().runCameraCheck();
        }
    }

    @permissions.dispatcher.NeedsPermission(value = { // 动态权限
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECORD_AUDIO
    })
    void onPermissionGranted() {
        // Runs only with all three permissions held, so audio is marked available before the sound
        // pool is built.
        audioPermissionGranted = true;
        initSoundPool();
    }

    private void initSoundPool() {
        logger.d("doInit");
        // Pool of up to 10 streams on the system audio stream; the shutter click is loaded once
        // here and played by playShutterSound. The page-entry count is logged whenever this init
        // runs, through either permission path.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, R.raw.camera_click, 1);
        ARVAnalytics.count(this, AnalyticsEvent.CAMERA_PAGE_ENTER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the RECORD_AUDIO entry is read; location grants matter elsewhere because
        // initGpsLocation checks permissions itself. The sound pool is built whatever the results,
        // so playShutterSound and onDestroy find it set.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                audioPermissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        initSoundPool();
    }

    public void initFaceDetector() {
        // Guarded so repeated calls keep a single detector instance.
        if (faceDetector == null) {
            logger.d("初始化人脸识别");
            faceDetector = new FaceDetector(this, 30, 4);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop watching Wi-Fi, end the seconds counter, free the sound pool, then
        // post an event asking ParamEntryPanel subscribers to be cleared before the base class
        // finishes.
        unregisterWifiReceiver();
        analyticsCounter.close();
        analyticsCounter = null;
        soundPool.release();
        EventBus.getDefault().post(new ClearSubscribeEvent(ParamEntryPanel.class));
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume; onPause sets it only when it stopped a running recording, and
        // onVideoRecordDone reads it.
        pendingRecordClose = false;

        // Sensors, wake lock and location updates are taken again here because onPause released
        // them, except while live, when onPause returns early and keeps them.
        registerSensors();
        wakeLockHelper.acquireWakeLock();
        initGpsLocation();

        if (thumbRefreshNeeded) {
            thumbRefreshNeeded = false;
            loadLastWorkThumb();
        }

        // While live, onPause left the preview open, so it is reopened only when there is no
        // camera or no live session.
        if (camera == null || !camera.isLiving()) {
            openPreviewIfReady();
        }
    }

    private void loadLastWorkThumb() {
        // Index 0 is treated as the latest work; an empty list leaves the current thumbnail, and a
        // sample work is never shown.
        List<LocalWork> works = GalleryManager.getInstance().getDirectory().getWorks();
        if (works.size() > 0) {
            LocalWork lastWork = works.get(0);
            if (!lastWork.isSample()) {
                captureThumb.loadThumb(lastWork.getUrl());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A running recording is stopped through recordVideo(null) and marked pending;
        // onVideoRecordDone then saves it and closes the preview, instead of the preview being
        // closed here before the file is done.
        if (camera != null && camera.isRecording()) {
            pendingRecordClose = true;
            recordVideo(null);
        } else {
            // 直播中保持预览和传感器
            if (camera != null && camera.isLiving()) {
                // Live sessions return here, skipping the GPS, countdown, wake lock and sensor
                // release below, so the stream and its sensors keep running while the screen is
                // hidden.
                return;
            }
            closePreviewStream();
        }
        removeLocationUpdates();  // GPS定位更新关闭
        // Stops any countdown so a delayed photo is not taken while the activity is paused.
        captureCountDownView.stopCount();
        wakeLockHelper.releaseWakeLock();
        unregisterSensors();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private boolean pendingRecordClose;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume up, volume down and Enter act as the shutter only on the first press (repeat
        // count 0), with a ready camera, in photo or record mode. These keys are reported as
        // handled in every case, even in live mode or on repeats, so they never reach the default
        // handling.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_ENTER:
                event.startTracking();
                if (event.getRepeatCount() == 0 && camera != null && camera.isReady()) {
                    if (captureMode == CaptureMode.TAKE_PHOTO) {
                        photoShutterBtn.callOnClick();
                    } else if (captureMode == CaptureMode.RECORD_VIDEO) {
                        videoShutter.callOnClick();
                    }
                }
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void applyTransitions() {
        super.applyTransitions();
        // Re-applies the stored app language each time transitions are applied.
        LanguageManager.getInstance().switchLanguage(AppValue.get("APP_LANGUAGE"));
    }

    @Override
    protected void initViews() {
        // The display is initialized for capture and given the activity's requested orientation
        // before any stream plays.
        capturePanoDisplay = (CapturePanoDisplay) panoDisplay;  // 画面显示
        capturePanoDisplay.initPano(true);
        capturePanoDisplay.setRequestedOrientation(getRequestedOrientation());  // Orientation 屏幕方向
        // Restores the thumbnail toggle from the persisted CAPTURE_THUMB_VISIBLE value, default
        // false.
        thumbControl.setChecked(AppValue.getAsBoolean("CAPTURE_THUMB_VISIBLE", false));
        captureLastFrame.setVisibility(View.VISIBLE);
        // The saved last frame covers the screen until onPreview hides it when the live picture
        // arrives.
        captureLastFrame.setImageBitmap(Utils.getLastFrameBitmap(this)); // 拍照快照

        // When the countdown ends the photo is taken through the same doTakePhoto path as an
        // instant shot.
        captureCountDownView.setOnCaptureCountDownListener(new CaptureCountDownView.OnCaptureCountDownListener() {
            @Override
            public void onCaptureCountDownOver() {  //倒计时监听 -> 拍照
                doTakePhoto();
            }
        });

        // Must not be LIVE here: switchCaptureMode(LIVE) reads liveStartEvent, which initLiveUI
        // sets only a few lines below.
        switchCaptureMode(CaptureMode.TAKE_PHOTO);

        filterRenderingHelper = new FilterRenderingHelper(panoDisplay.getPanoRenderer());
        filterPanels.display();
        filterPanels.undisplay();

        // Shutters and entry toggles stay disabled until onPreview enables them.
        setShutterControlsEnabled(false);

        initLiveUI();

        // Thumb init
        captureThumb.setThumb();
        captureThumb.setOnEnterThumbCallback(this);

        // Both panels must be set before onPreview calls initCaptureFilter and before any shutter
        // or filter event reads their selections.
        styleFilterPanel = StyleFilterPanel.getInstance();
        beautifyPanel = BeautifyPanel.getInstance();
    }

    @Override
    protected void initData() {
        // A missing camera shows the disconnected overlay immediately; otherwise the overlay is
        // left for the camera events to drive.
        camera = AirCamera.getInstance();
        if (camera == null) {
            connectView.setVisibility(View.VISIBLE);
            showDisconnectedUI();
        }
    }

    private void openPreviewIfReady() {

        // Nothing happens before the camera check is done. A present but not-ready camera also
        // does nothing and waits for AirCameraReadyEvent; a missing camera shows the disconnected
        // overlay. The stream opens at the current resolution's width and height.
        if (CameraCheck.getInstance().isCheckDone()) {
            if (camera != null) {
                if (camera.isReady()) {
                    Resolution res = CameraParamProvider.getInstance().getCurrentResolution();
                    camera.openPreviewStream(res.getWidth(), res.getHeight());
                }
            } else {
                connectView.setVisibility(View.VISIBLE);
                showDisconnectedUI();
            }
        }
    }

    private void closePreviewStream() {
        if (camera != null)
            camera.closePreviewStream();
    }

    @Subscribe
    public void onResolutionChanged(ResolutionChangedEvent event) {
        // The video shutter stays off until onPreview re-enables all shutter controls. The preview
        // is closed now and reopened on the UI thread after a 500 ms sleep on a separate thread,
        // so close and reopen are at least 500 ms apart.
        videoShutter.setEnabled(false);
        camera.closePreviewStream();
        final Resolution resolution = event.resolution;

        // Label format example: bitrate 8 with a resolution height of 1440 reads "8Mbps / 1440P".
        int bitrate = BitrateParamPanel.getInstance().getSelectedBitrate();
        tvResolutionBitrate.setText(bitrate+"Mbps / " + resolution.getHeight()+"P");

        new Thread(new Runnable() {
            @Override
            public void run() {
                ThreadKit.sleep(500);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        camera.openPreviewStream(resolution.getWidth(), resolution.getHeight());
                    }
                });
            }
        }).start();
    }

    @Subscribe
    public void onBitrateChanged(BitrateChangedEvent event){  // 来新的Bitrate
        // Same label format, pairing the new bitrate with the resolution currently held by
        // CameraParamProvider.
        Resolution resolution = CameraParamProvider.getInstance().getCurrentResolution();
        tvResolutionBitrate.setText(event.bitrate+"Mbps / " + resolution.getHeight()+"P");
    }


    @Subscribe(threadMode = ThreadMode.MAIN) // 订阅,在主线程里处理
    public void onCameraActivationResult(CameraActivationResultEvent event) { // 激活相机
        // Only a successful activation reopens the preview, after a 500 ms delay; failures are not
        // handled here.
        if (event.success) {
            new LatencyRun(this, 500).start(new Runnable() {
                @Override
                public void run() {
                    openPreviewIfReady();
                }
            });
        }
    }

    @Subscribe
    public void onCameraReady(AirCameraReadyEvent event) { // 相机预览连接成功
        // Hides both overlays and fetches the camera again, since the about-to-destroy handler
        // cleared the field.
        connectView.setVisibility(View.GONE);
        connectingView.setVisibility(View.GONE);
        camera = AirCamera.getInstance();
        openPreviewIfReady();
    }


    @Override
    public void onCameraConnected() {
        toastBlur(getString(R.string.usb_connect));
    }

    @Subscribe
    public void onPreview(PreviewSteamOpenEvent event) {  // 相机预览画面顺利出来
        UIKit.setVisible(connectingView, false);
        // The thumbnail toggle is hidden in live mode and shown in the other modes each time the
        // preview opens.
        if (captureMode == CaptureMode.LIVE)
            thumbControl.setVisibility(View.GONE); // 直播时隐藏缩略图单击
        else
            thumbControl.setVisibility(View.VISIBLE);
        // 画面输出
        Surface surface = capturePanoDisplay.getCameraSurface();
        // The camera renders into the display's surface only when the display already has one.
        if (surface != null) {
            camera.setCameraSurface(surface);
        }
        capturePanoDisplay.setPlaying(true);
        // Playback reads the camera's USB stream by name through a data source built from that
        // path.
        DataSource source = SourceFactory.createFromPath(camera.getUSBStreamName());
        capturePanoDisplay.playSource(source);
        capturePanoDisplay.setThumbVisible(AppValue.getAsBoolean("CAPTURE_THUMB_VISIBLE", false));
        // Serial and offset are kept here and written into every photo and video saved afterwards,
        // so they reflect the camera of the latest preview.
        cameraOffset = camera.getCameraInfo().offset;
        cameraSerial = camera.getCameraInfo().serial;

        // 快照消失
        captureLastFrame.setVisibility(View.GONE);

        // Capture filters are initialized on each preview open, then all shutter controls are
        // enabled.
        styleFilterPanel.initCaptureFilter();
        beautifyPanel.initCaptureFilter();
        setShutterControlsEnabled(true);

        // 操作页面
        if (AppValue.isEmpty("CAPTURE_INSTRUCTION_SHOWED")) {
            // The flag is written before the instruction screen starts, so it appears only on the
            // first preview ever.
            AppValue.setNotEmpty("CAPTURE_INSTRUCTION_SHOWED");
            startActivity(new Intent(this, CaptureInstructionActivity.class));
        }
    }



    @Subscribe
    public void onCameraError(OnCameraOpenErrorEvent event) {  //某种相机问题
        // Any open error shows the overlay in its failure style.
        connectView.setVisibility(View.VISIBLE);
        showConnectFailUI();
    }


    @Subscribe
    public void onCameraAboutDestroy(AirCameraAboutDestroyEvent event) {  // 相机连接消失
        // The preview is closed and any live session stopped first, while camera and live manager
        // are still usable.
        closePreviewStream();
        if (captureMode == CaptureMode.LIVE) {
            if (liveManager.isLiving()) {
                stopLive();
            }
        }

        // The last frame is grabbed from the renderer before playback stops, so the overlay shows
        // the final picture.
        captureLastFrame.keepLastFrame(panoDisplay.getPanoRenderer());
        setShutterControlsEnabled(false);
        resetEntryToggles();
        // A recording is stopped here while camera is still assigned; recordVideo returns at once
        // on a null camera, so this must precede clearing the field.
        if (captureMode == CaptureMode.RECORD_VIDEO && camera.isRecording()) {
            recordVideo(null);
        }
        camera = null;
        thumbControl.setVisibility(View.GONE);
        capturePanoDisplay.setPlaying(false);
        camera = null;

        connectView.setVisibility(View.VISIBLE);
        showDisconnectedUI();
    }

    @Subscribe
    public void onRefreshCaptureThumb(RefreshCaptureThumbEvent event) {
        // Only flags the refresh; onResume does the loading.
        thumbRefreshNeeded = true;
    }

    ////////////////////////////////////////////////////
    // ------------------Onclick----------------------//
    ////////////////////////////////////////////////////

    @OnClick(R.id.close_button)
    void closeButtonClick() {
        // Hides the connection overlay without changing camera state.
        connectView.setVisibility(View.GONE);
    }

    @OnClick(R.id.connet_right)
    void connetRightClick() {
        // Acts only when the right button shows the tutorial label: the manage-album label and any
        // other text do nothing. The page address comes from WebPageManager under the
        // camera_unconnected key.
        if (!TextUtils.equals(connectRight.getText(), getResources().getString(R.string.manage_album))) {
            if (TextUtils.equals(connectRight.getText(), getResources().getString(R.string.connet_right_text))) {
                String url = WebPageManager.getInstance().getWebPage("camera_unconnected");
                ARVAnalytics.count(AirApplication.getInstance(), AnalyticsEvent.SETTING_PAGE_ENTER_ADVANCED_TUTORIAL_PAGE);
                Intent intent = new Intent(this, WebPageActivity.class);
                intent.putExtra("title", getResources().getString(R.string.connet_right_text));
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.qa_entry)
    public void onHelpEntryClick(View v) {
        // Opens the help screen and counts the connection-problem click.
        quickStartActivity(QuestionAndHelpActivity.class);
        ARVAnalytics.count(this, AnalyticsEvent.CAMERA_PAGE_CLICK_CONNECTION_PROBLEM_BTN);
    }

    @OnClick(R.id.headerBar_backBtn)
    public void onBackButtonClick(View v) {  // header left arrow, for CaptureActivity
        // In live mode with a camera and an active session, back asks to stop the live first;
        // every other case goes straight to the default back behavior.
        if (captureMode.equals(CaptureMode.LIVE)) {
            if (camera != null && liveManager.isLiving()) {
                confirmStopLive();
            } else
                onBackPressed();
        } else {
            onBackPressed();
        }
    }

    @OnClick(R.id.share_btn)
    public void share() {
        // Needs the saved channel info; it builds the watch-page address from the broadcast id and
        // shows it in a dialog whose copy action toasts. liveStartEvent is read without a null
        // check.
        if (liveStartEvent.getYtLiveInfo() != null) {
            LiveInfoDialog dialog = new LiveInfoDialog();
            String url = "https://www.youtube.com/watch?v=" + liveStartEvent.getYtLiveInfo().getBroadcastId();
            dialog.setUrl(url);
            dialog.setListener(new LiveInfoDialog.onCopyListener() {
                @Override
                public void onCopy() {
                    toast(getString(R.string.copy_link));
                }
            });
            dialog.show(getSupportFragmentManager());
        }
    }

    @OnCheckedChanged(R.id.paramEntry)
    public void onParamEntryClick(CompoundButton v, boolean checked) {
        // The param and filter toggles exclude each other. Checking param while filter is checked
        // skips the up animation, and unchecking filter runs its handler, which hides the filter
        // panels and, since param is already checked, skips the down animation, so the bar moves
        // once.
        if (checked) {
            if (!filterEntry.isChecked()) {
                animateControlsUp();
            }
            filterEntry.setChecked(false);
            captureParamPanels.display();
        } else {
            captureParamPanels.undisplay();
            if (!filterEntry.isChecked())
                animateControlsDown();
        }
    }

    @OnCheckedChanged(R.id.filterEntry)
    public void onFilterEntryClick(CompoundButton v, boolean checked) {
        if (checked) {
            if (!paramEntry.isChecked()) {
                animateControlsUp();
            }
            paramEntry.setChecked(false);
            filterPanels.display();
        } else {
            filterPanels.undisplay();
            if (!paramEntry.isChecked())
                animateControlsDown();
        }
    }

    @OnCheckedChanged(R.id.liveParamEntry)
    public void onLiveParamEntryClick(CompoundButton v, boolean checked) {
        // Unlike the other two toggles, this one has no partner check, so every change animates
        // the bar.
        if (checked) {
            animateControlsUp();
            captureParamPanels.display();
        } else {
            captureParamPanels.undisplay();
            animateControlsDown();
        }
    }

    @OnClick(R.id.livePlatFormEntry)
    public void onLivePlatFormClick(View view) {
        // Opens the platform chooser, whose choice comes back as PlatformSelectEvent.
        openLiveChoice();
    }

    // switch capture mode {photo, recording, live}
    @Subscribe
    public void onSwitchCaptureMode(OnSwitchCaptureModeEvent event) {
        switchCaptureMode(event.getCaptureMode());
    }

    private void switchCaptureMode(CaptureMode mode) {
        // The mode is stored first, so handlers that run during the switch see the new value. Each
        // mode shows its singleton scene and logs a count; live mode also turns thumbnails off and
        // refreshes the platform icon. The param panels are updated even when no scene matched.
        captureMode = mode;
        CaptureScene scene = null;
        if (CaptureMode.TAKE_PHOTO.equals(mode)) {
            scene = TakePhotoScene.getInstance(this);
            ARVAnalytics.count(this, AnalyticsEvent.CAMERA_PAGE_SWITCH_TO_PHOTO_MODE);
        } else if (CaptureMode.RECORD_VIDEO.equals(mode)) {
            scene = RecordVideoScene.getInstance(this);
            ARVAnalytics.count(this, AnalyticsEvent.CAMERA_PAGE_SWITCH_TO_RECORD_MODE);
        } else if (CaptureMode.LIVE.equals(mode)) {
            scene = LiveScene.getInstance(this);
            thumbControl.setChecked(false);
            capturePanoDisplay.setThumbVisible(false);
            updatePlatformIcon(liveStartEvent.getPlatform());
            ARVAnalytics.count(this, AnalyticsEvent.CAMERA_PAGE_SWITCH_TO_LIVE_MODE);
        }
        if (scene != null)
            scene.display();
        captureParamPanels.updateForCaptureMode(mode);
    }

    @OnClick(R.id.thumbBtn)
    public void toggleThumb(View v) {  //缩略图 checkbox
        // Flips thumbnail display on the pano view; the checkbox carries its own checked state.
        capturePanoDisplay.toggleThumb();
    }

    /////////////Shutter//////////////

    @OnClick(R.id.photoShutterBtn)
    public void takePhoto(View v) {
        // Ignored while the shutter is disabled (between shot and save) or with no camera. A
        // shutter storage size of zero or less shows the low-storage toast and takes nothing.
        if (!photoShutterBtn.isEnabled())
            return;
        if (camera == null)
            return;
        long shutterSize = SDCardKit.getShutterTotalSize();
        if (shutterSize <= 0) {
            toast(getString(R.string.phone_storage_few));
            return;
        }
        // Open panels are closed, with their animations, before shooting.
        resetEntryToggles();
        // A countdown already on screen is cut short and the photo taken now; otherwise a positive
        // camera latency starts a countdown with that value, and zero or less shoots at once.
        if (captureCountDownView != null && captureCountDownView.getVisibility() == View.VISIBLE) {
            captureCountDownView.stopCount();
            doTakePhoto();
        } else {
            int latency = camera.getLatency();
            if (latency > 0) {
                captureCountDownView.startCount(latency);
            } else {
                doTakePhoto();
            }
        }
        Map<String, String> perform = new HashMap<>();

        perform.put("beauty_filter", beautifyPanel.getSelectedBeautifyFilter().getFilterName());
        perform.put("style_filter", styleFilterPanel.getSelectedStyleFilter().getFilterName());
        perform.put("latency", String.valueOf(camera.getLatency()));
        perform.put("ev", String.valueOf((int) (camera.getExposure() * 100)));

        // Counts every accepted press, whether the shot was immediate or delayed.
        ARVAnalytics.count(this, AnalyticsEvent.CAMERA_PAGE_CLICK_TAKE_PHOTO_BTN);
    }

    private void doTakePhoto() {
        // Each shot gets a fresh path. Flash and sound play at once, and the shutter, thumbnail
        // and back button stay disabled until saveCapturedFile re-enables them after
        // PhotoCaptureDoneEvent.
        String path = LocalWorkStorage.getNewPhotoPath();
        camera.takePhoto(path);
        captureFlash.doFlash();
        playShutterSound();
        setShutterEnabled(false);
    }

    private void playShutterSound() {
        // Plays only when the shutter-voice setting is non-empty: sound ID 1 at full left and
        // right volume, priority 0, no loop, normal rate.
        if (AppValue.notEmpty("SETTING_SHUTTER_VOICE"))
            soundPool.play(1, 1, 1, 0, 0, 1);
    }

    // 记录拍摄后经过的秒数
    private class AnalyticsCounter extends ClosableThread {

        /**
         * Tags passed to reset and compared in onEnterThumb to pick which analytics event to
         * record.
         */
        public static final String TAKE_PHOTO = "TAKE_PHOTO";
        public static final String RECORD_VIDEO = "RECORD_VIDEO";
        /**
         * secondsElapsed grows by one about every second; reset zeroes it and stores the tag, so
         * onEnterThumb reports seconds since the last save. Before any save sourceName is null and
         * nothing is recorded.
         */
        private int secondsElapsed;
        private String sourceName;

        public void reset(String sourceName) {
            secondsElapsed = 0;
            this.sourceName = sourceName;
        }

        @Override
        public void run() {
            // Loops while the inherited running flag holds; onDestroy calls close on this thread.
            while (running) {
                ThreadKit.sleep(1000);
                secondsElapsed++;
            }
        }
    }

    @OnClick(R.id.videoShutterBtn) //record button
    public void recordVideo(View v) {
        // A null camera makes this a no-op; onPause, onNoStorage, autoStopRecord and
        // onCameraAboutDestroy also call it with a null view.
        if (camera == null)
            return;

        // The duration is read before stopping so the analytics event carries the full recording
        // length.
        if (camera.isRecording()) {
            int duration = camera.getVideoRecorder().getRecordingTimeSeconds();
            ARVAnalytics.recordEvent(this, AnalyticsEvent.CAMERA_PAGE_RECORD_SUCCESS, buildCameraCaptureParam().toMap(), duration);
            camera.stopRecordVideo();
            recordTimeCounter.stopCounting();
            recordStorageSpace.stop();
        } else {
            // Starting needs enough storage as judged by the storage view; panels are closed, a
            // fresh path is used, and the audio flag from the permission result is passed.
            if (!recordStorageSpace.hasEnoughStorage()) {
                toast(getString(R.string.no_enough_storage_tip));
                return;
            }
            resetEntryToggles();
            String path = LocalWorkStorage.getNewVideoPath();
            camera.startRecordVideo(path, audioPermissionGranted);
            recordTimeCounter.startCounting(camera, true);
            recordStorageSpace.start();
            ARVStatisticsUtil.record(StatisticsEventType.START_RECORD);
            Map<String, String> perform = new HashMap<>();
            perform.put("beauty_filter", beautifyPanel.getSelectedBeautifyFilter().getFilterName());
            perform.put("style_filter", styleFilterPanel.getSelectedStyleFilter().getFilterName());
            perform.put("ev", String.valueOf((int) (camera.getExposure() * 100)));

            ARVAnalytics.count(this, AnalyticsEvent.CAMERA_PAGE_CLICK_RECORD_BTN);
        }
        // Visibility follows the camera's state after the call, so if a start did not take, the
        // controls stay in their not-recording layout.
        boolean recording = camera.isRecording();
        UIKit.setVisible(captureThumb, !recording);
        UIKit.setVisible(settingEntries, !recording);
        UIKit.setVisibleOrInvisible(modeSwitcher, !recording);
        UIKit.setVisible(recordTimeCounter, recording);
        videoShutter.setSelected(recording);
    }

    @OnClick(R.id.liveShutterBtn)
    public void recordLiveVideo(View v) {
        // judge if living
        if (liveManager != null && liveManager.isLiving()) { // living now
            // judge if stop or pause
            if (liveManager.getPlatform() == 2 && ytLiveRunning) {
                // pause
                liveManager.pause();
                // The pause button stays disabled until the live callback reports play, pause or
                // an error, each of which enables it again.
                liveShutterBtn.setEnabled(false);
            } else {
                // stop
                confirmStopLive();
            }
        } else { // not living
            // start Live
            startLiveByPlatform();
        }

    }

    @OnClick(R.id.stop_yt_live)
    public void stopYtLive() {
        // The dedicated stop button goes through the same confirmation as the shutter.
        confirmStopLive();
    }

    ////////////////////////////////////////////////////
    // -----------------Filter-------------------------//
    ////////////////////////////////////////////////////

    @Subscribe
    public void onBeautifyFilterChanged(BeautifyPanel.OnBeautifyFilterChangedEvent event) {
        // Applies only when this activity is on top; the new beautify filter is combined with the
        // current style filter, both handed to the renderer, and cached for capture.
        if (activityStack.topActivityIs(CaptureActivity.class)) {
            BeautifyFilter beautifyFilter = event.getBeautifyFilter();
            StyleFilter styleFilter = styleFilterPanel.getSelectedStyleFilter();
            filterRenderingHelper.setBeautyAndFilter(beautifyFilter.getGPUFilter(this), styleFilter.getGPUFilter(this));
            CaptureFilterCache.getInstance().setBeautifyFilter(beautifyFilter);
        }
    }

    @Subscribe
    public void onStyleFilterChanged(StyleFilterPanel.OnStyleFilterChangedEvent event) {
        // Same as the beautify handler, and the style filter's use is also recorded with
        // StyleFilterManager.
        if (activityStack.topActivityIs(CaptureActivity.class)) {
            BeautifyFilter beautifyFilter = beautifyPanel.getSelectedBeautifyFilter();
            StyleFilter styleFilter = event.getStyleFilter();
            filterRenderingHelper.setBeautyAndFilter(beautifyFilter.getGPUFilter(this), styleFilter.getGPUFilter(this));
            CaptureFilterCache.getInstance().setStyleFilter(styleFilter);
            StyleFilterManager.getInstance().recordFilterUsing(styleFilter);
        }
    }

    ////////////////////////////////////////////////////
    // -----------------Event Bus--------------------//
    ////////////////////////////////////////////////////

    @Subscribe
    public void onPhotoCaptureDone(final PhotoCaptureDoneEvent event) {
        // Face detection runs only while the camera's state is 0; its callback stores the detected
        // direction, then saves. Once that state is non-zero, later photos skip detection and save
        // at once.
        final String filePath = event.filePath;
        if (faceDetector != null && camera.getFaceDetectState() == 0) {
            faceDetector.detect(new File(filePath), new FaceDetector.DetectCallback() {
                @Override
                public void result(int direction) {
                    camera.setFaceDetectState(direction);
                    saveCapturedFile(filePath);

                }
            });
        } else {
            saveCapturedFile(filePath);
        }
    }

    private void saveCapturedFile(String filePath) {

        // The sensor snapshot is taken at save time and may be flipped by the face state stored
        // just before.
        snapshotOrientation();

        StyleFilter styleFilter = styleFilterPanel.getSelectedStyleFilter();
        BeautifyFilter beautifyFilter = beautifyPanel.getSelectedBeautifyFilter();

        LocalWork work = new LocalWork(new File(filePath));
        // Stores camera serial, offset, location, the six orientation values and both filter names
        // with the photo.
        work.saveExtraData(
                0, 0, 0, 0, cameraSerial, cameraOffset, currentlocation,
                savedYaw, savedPitch, savedRoll, savedAccelX, savedAccelY, savedAccelZ,
                styleFilter.getFilterName(), beautifyFilter.getFilterName());

        // Thumbnail and gallery are updated, then the shutter is re-enabled, pairing with the
        // disable in doTakePhoto.
        captureThumb.loadThumb(filePath);
        localWorkManager.getDirectory().insertWork(work);

        setShutterEnabled(true);

        ARVStatisticsUtil.record(StatisticsEventType.TAKE_PHOTO);
        analyticsCounter.reset(AnalyticsCounter.TAKE_PHOTO);
    }

    @Subscribe
    public void onVideoRecordDone(VideoRecordDoneEvent event) {
        // Outside record mode this event is treated as the end of a live push.
        if (captureMode == CaptureMode.RECORD_VIDEO) {

            StyleFilter styleFilter = styleFilterPanel.getSelectedStyleFilter();
            BeautifyFilter beautifyFilter = beautifyPanel.getSelectedBeautifyFilter();

            //判断录制视频大于1M且时长大于1秒
            boolean giveUp = false;
            File video = new File(event.filePath);
            // Short output is discarded: 800,000 bytes is under the 1,000,000-byte limit and is
            // deleted; 2,000,000 bytes with a reported duration of 0.6 is also deleted.
            if (video.length() < 1000 * 1000) {
                giveUp = true;
            } else if (ARMetadataRetriever.getInstance().getARMetadata(video.getAbsolutePath(), SourceType.VIDEO).getDurtation() < 1) {
                giveUp = true;
            }

            if (giveUp) {
                ARVAnalytics.count(this, AnalyticsEvent.CAMERA_PAGE_RECORD_LESS_THAN05S);
                toast(getString(R.string.giveup_content));
                video.delete();
            } else {
                // Videos store zeros for all six orientation values; only photos take a sensor
                // snapshot.
                LocalWork work = new LocalWork(video);
                work.saveExtraData(
                        0, 0, 0, 0, cameraSerial, cameraOffset, currentlocation,
                        0, 0, 0, 0, 0, 0,
                        styleFilter.getFilterName(), beautifyFilter.getFilterName());

                captureThumb.loadThumb(event.filePath);
                localWorkManager.getDirectory().insertWork(work);

                analyticsCounter.reset(AnalyticsCounter.RECORD_VIDEO);
            }
            // Closes the preview that onPause left open while the recording finished.
            if (pendingRecordClose)
                camera.closePreviewStream();
        } else {
            // A non-zero error outside record mode means the live push failed, so the session is
            // stopped.
            if (event.error != 0) {
                toast(getString(R.string.live_start_fail));
                stopLive();
            }
        }
    }

    @Subscribe
    public void autoStopRecord(VideoRecordAutoStopEvent event) {
        // Acts only during a recording in record mode with the auto-stop setting non-empty.
        if (!camera.isRecording() || captureMode != CaptureMode.RECORD_VIDEO || !AppValue.notEmpty("SETTING_AUTO_STOP"))
            return;
        final int timeRemained = event.timeRemained;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A positive remaining time shows a countdown toast, so 3 formats the countdown
                // text with 3; zero or less stops the recording and shows the auto-stop notice.
                if (timeRemained > 0) {
                    String msg = String.format(getString(R.string.countdown), timeRemained);
                    toast(msg, timeRemained);
                } else {
                    recordVideo(null);
                    InstaToast.makeText(CaptureActivity.this, getString(R.string.auto_stop), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveSureEvent(LiveSureDialogFragment.LiveSureEvent event) {
        // Mobile-network confirmations are ignored here; otherwise an exit or disconnect choice
        // stops the live.
        if (!event.isMobile()) {
            if (event.isExitLive() || event.isNetDisconnect()) {
                stopLive();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveStartEvent(PlatformSelectEvent event) {  // 从直播选择界面来的 platform
        // The event carries only the platform; the full settings are read again from
        // LivePlatformManager.
        liveStartEvent = LivePlatformManager.getInstance().getOnLiveStartEvent();
        updatePlatformIcon(event.getPlatform());
        Logger.getLogger("onLiveStartEvent:").i("ldh", liveStartEvent.toJson().toString());
    }

    ////////////////////////////////////////////////////
    // -----------------Dalog--------------------------//
    ////////////////////////////////////////////////////

    private void showActiveDialog() {
        // Shows the activation dialog and records that it was shown.
        new ActiveDialog().show(getSupportFragmentManager());
        activeDialogShown = true;
    }


    ////////////////////////////////////////////////////
    // ---------------------GPS&IMU--------------------------//
    ////////////////////////////////////////////////////

    /**
     *  初始化传感器设置
     */
    private void initSensors() {  // 初始化传感器
        logger.d("初始化传感器");
        // A sensor missing on the device leaves its field null.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);  //sensorManager 生成
        // 初始化加速度传感器
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // 初始化陀螺仪
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
            gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
    }

    /**
     * 注册传感器监听
     */
    private void registerSensors() {  // reregister ,回来继续监控
        // The accelerometer is sampled at game rate and the gyroscope at normal rate, both feeding
        // the same listener.
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME); //  监听加速度传感器 游戏频率
        sensorManager.registerListener(sensorListener, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);   // 监听陀螺仪 普通频率
    }

    // 注销传感器监听
    private void unregisterSensors() {
        // Removes this listener from every sensor in one call.
        sensorManager.unregisterListener(sensorListener);
    }

    private void snapshotOrientation() {
        // The gyro X, Y and Z angles are saved as yaw, pitch and roll respectively.
        savedYaw = gyroAngleX;
        savedPitch = gyroAngleY;
        savedRoll = gyroAngleZ;
        savedAccelX = accelX;
        savedAccelY = accelY;
        savedAccelZ = accelZ;

        //判断反向
        int faceDetectState = camera.getFaceDetectState();
        // A face state of -1 flips X and Z: accelX 0.2 and accelZ -9.7 are saved as -0.2 and 9.7.
        if (faceDetectState == -1) {
            savedAccelX = -savedAccelX;
            savedAccelZ = -savedAccelZ;
        }
    }

    /**
     *  Criteria来选择最佳Provider
     */
    private Criteria createLocationCriteria() { // Criteria来选择最佳Provider
        // Asks for fine accuracy, no cost, low power and no speed, bearing or altitude, for use
        // with getBestProvider.
        Criteria criteria = new Criteria();
        // 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 设置是否要求速度
        criteria.setSpeedRequired(false);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(false);
        // 设置是否需要方位信息
        criteria.setBearingRequired(false);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    /**
     *  获取指定Provider最近一次的位置
     */
    private Location fetchLastLocation(String provider) {
        Location l = null;
        // Needs fine location; it also overwrites currentlocation and returns the same value, or
        // null without that permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            currentlocation = locationManager.getLastKnownLocation(provider);
            Log.i("airgps", "-------------------currentlocation:" + currentlocation);
            l = currentlocation;
        }
        return l;
    }

    private void removeLocationUpdates() {
        // Either location permission allows removal. The manager and listener are cleared so
        // initGpsLocation builds fresh ones on the next resume.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
                locationManager = null;
                locationListener = null;
                Log.i("airgps", "-------------------removeUpdateLocationListener()");
            }
        }
    }

    public void initGpsLocation() {
        // Runs on every resume when either location permission is held, creating a new listener
        // each time.
        if (PermissionUtils.hasSelfPermissions((Context) this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                || PermissionUtils.hasSelfPermissions((Context) this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})) {
            logger.d("初始化GPS");
            locationListener = new LocationListener() {
                // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    switch (status) {
                        case LocationProvider.OUT_OF_SERVICE:
                            Log.i("airgps", "当前GPS状态为服务区外状态");
                            break;
                        case LocationProvider.TEMPORARILY_UNAVAILABLE:
                            Log.i("airgps", "当前GPS状态为暂停服务状态");
                            break;
                        case LocationProvider.AVAILABLE:
                            Log.i("airgps", "当前GPS状态为可见状态");
                            break;
                    }
                }

                // Provider被enable时触发此函数，比如GPS被打开
                @Override
                public void onProviderEnabled(String provider) {
                    //初始化位置信息
                    currentlocation = fetchLastLocation(provider);
                }

                // Provider被disable时触发此函数，比如GPS被关闭
                @Override
                public void onProviderDisabled(String provider) {
                }

                //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
                @Override
                public void onLocationChanged(Location location) {
                    Log.i("airgps", "时间：" + location.getTime());
                    Log.i("airgps", "经度：" + location.getLongitude());
                    Log.i("airgps", "纬度：" + location.getLatitude());
                    Log.i("airgps", "海拔：" + location.getAltitude());
                    // Each update replaces the stored location used by later saves.
                    currentlocation = location;
                }
            };
            //获取LocationManager 通过系统服务
            locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // The initial fix comes from the best enabled provider and needs fine permission; null
            // when no provider fits.
            String bestProvider = locationManager.getBestProvider(createLocationCriteria(), true);
            //初始化位置信息
            if (bestProvider != null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                currentlocation = locationManager.getLastKnownLocation(bestProvider);
            }
            //判断GPS功能是否开启
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Log.i("airgps", "-------------------LocationManager.GPS_PROVIDER");
                // Enabled GPS is preferred, with 0 ms and 0 m so every change is delivered;
                // otherwise the network provider is used with the same settings.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                        locationListener);
            }
            //否则使用网络定位
            else {
                Log.i("airgps", "-------------------LocationManager.NETWORK_PROVIDER");
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                        locationListener);
            }
        }
    }

    ////////////////////////////////////////////////////
    // -----------------Live----------------
    ////////////////////////////////////////////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sign-in results are forwarded to whichever platform the live manager holds.
        super.onActivityResult(requestCode, resultCode, data);
        if (liveManager != null) {
            if (liveManager.getLivePlatform() instanceof FacebookPlatform) {
                ((FacebookPlatform) liveManager.getLivePlatform()).getCallbackManager().onActivityResult(requestCode, resultCode, data);
            }
            if (liveManager.getLivePlatform() instanceof YoutubePlatform) {
                ((YoutubePlatform) liveManager.getLivePlatform()).onResult(requestCode, resultCode, data);
            }
        }
    }

    private LiveListener liveCallback = new LiveListener() {  // live listener
        @Override
        public void ready(String url) {
            // Starts the push only with a ready camera: bitrate 8 becomes 8,000,000 bits per
            // second. The receiver counter is reset so it again skips one broadcast and examines
            // the next.
            if (camera.isReady() && liveManager != null) {
                Logger.getLogger(getClass()).i("ldh", "startLive");
                Resolution res = CameraParamProvider.getInstance().getCurrentResolution();
                Logger.getLogger(getClass()).i("ldh", "resolution:" + res.getWidth());
                int bitrate = BitrateParamPanel.getInstance().getSelectedBitrate();
                Logger.getLogger(getClass()).i("ldh", "bitrate:" + bitrate);
                camera.startLive(res.getWidth(), res.getHeight(), bitrate * 1000 * 1000, url, true);
                broadcastCount = 0;
                String platform = liveManager.getLivePlatform().getName();
                ARVAnalytics.count(CaptureActivity.this, AnalyticsEvent.CAMERA_PAGE_CREATE_LIVE_SUCCESS, ARVAnalyticsUtil.createPlatformMap(platform));
                ARVAnalytics.count(CaptureActivity.this, AnalyticsEvent.CAMERA_PAGE_LIVE_PUSH_SUCCESS, ARVAnalyticsUtil.createPlatformMap(platform));
                Map<String, String> param = new HashMap<>();
                param.put("platform", platform);
                ARVStatisticsUtil.record(StatisticsEventType.START_LIVE, param);
            }
        }

        @Override
        public void livingMsg(String msg) {
            // "success" calls livingUI directly without runOnUiThread; all other cases post to the
            // UI thread, and unknown messages appear as the live status text.
            switch (msg) {
                case "success":
                    livingUI();
                    break;
                case "play":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reported "play" pauses the timer and shows the play icon; the button
                            // is enabled again.
                            recordTimeCounter.pauseCount();
                            liveShutterBtn.setBackground(getResources().getDrawable(R.drawable.live_select_btn_play));
                            liveShutterBtn.setEnabled(true);
                        }
                    });
                    break;
                case "pause":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reported "pause" restarts the timer and shows the pause icon; the
                            // button is enabled again.
                            recordTimeCounter.restartCount();
                            liveShutterBtn.setBackground(getResources().getDrawable(R.drawable.live_select_btn_pause));
                            liveShutterBtn.setEnabled(true);
                        }
                    });

                    break;
                case "pauseError":
                    // error
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toast(getString(R.string.pause_error));
                            liveShutterBtn.setEnabled(true);
                        }
                    });
                    break;
                case "playError":
                    // 继续推流失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toast(getString(R.string.repush_error));
                            liveShutterBtn.setEnabled(true);
                        }
                    });
                    break;
                case "complete":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The "complete" message shows a fixed text and ends the live.
                            toast("Bind Broadcast Fail");
                            stopLive();
                        }
                    });
                    break;
                default:
                    //直播界面提示文字
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            liveMsg.setText(msg);
                        }
                    });
                    break;
            }
        }

        // event 异常情况
        @Override
        public void onError(final String errorMsg) {
            // Errors show their message and stop the live on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast(errorMsg);
                    stopLive();
                }
            });
        }

    };

    private void initFacebookLive() {
        // Live manager platform 1; the quality label is "1080p" for the P960 resolution and
        // "1440p" for any other.
        liveManager.initPlatform(
                1,
                liveCallback,
                CameraParamProvider.getInstance().getCurrentResolution() == Resolution.P960 ? "1080p" : "1440p",
                liveStartEvent.getFbLiveInfo(), null);
    }

    private void initYoutubeLive() {
        // Live manager platform 2, with the same quality rule and the saved channel info.
        liveManager.initPlatform(
                2,
                liveCallback,
                CameraParamProvider.getInstance().getCurrentResolution() == Resolution.P960 ? "1080p" : "1440p",
                null,
                liveStartEvent.getYtLiveInfo());
    }

    private void initRtmpLive() {
        // Live manager platform 3, given the saved stream path in place of a quality label.
        liveManager.initPlatform(
                3,
                liveCallback,
                liveStartEvent.getLivePath(), null, null);
    }

    private void unregisterWifiReceiver() {
        // Safe to call repeatedly; only a registered receiver is removed.
        if (wifiReceiverRegistered) {
            unregisterReceiver(wifiStateReceiver);
            wifiReceiverRegistered = false;
        }
    }

    private void stopLive() {
        // Wi-Fi watching is torn down before the living check, so it ends even when no session is
        // active; without a session nothing else happens.
        wifiWatchActive = false;
        unregisterWifiReceiver();
        if (liveManager == null || !liveManager.isLiving())
            return;

        liveManager.stop();
        liveEndUI();
        // A failure from the camera is caught so the stop analytics below are still counted.
        try {
            camera.stopLive();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String platform = "Other";
        // Analytics use the saved platform code; code 0 also removes the live feed fragment.
        switch (liveStartEvent.getPlatform()) {
            case 0:
                platform = "Facebook";
                removeLiveDynamicView();
                break;
            case 1:
                platform = "Yutube";
                break;
            case 2:
                platform = "Other";
                break;
        }
        ARVAnalytics.count(this, AnalyticsEvent.CAMERA_PAGE_STOP_LIVE, ARVAnalyticsUtil.createPlatformMap(platform));
        ARVAnalytics.count(this, AnalyticsEvent.CAMERA_PAGE_STOP_LIVE_SUCCESS, ARVAnalyticsUtil.createPlatformMap(platform));
    }

    /**
     * Counts Wi-Fi state broadcasts since the last reset; only the one seen at count 1 is
     * examined.
     */
    private int broadcastCount = 0;// 收到的网络状态广播计数

    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Trace: first delivery at count 0 is skipped, count becomes 1; the next is checked
            // for a disconnect, count becomes 2; later ones only increment until ready() resets
            // it.
            if (broadcastCount == 1) {
                if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    System.out.println("网络状态改变");

                    if (liveManager.isLiving()) {
                        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                            System.out.println("wifi网络连接断开");
                            if (!Utils.isWifiNetWorkAvailable(CaptureActivity.this) && wifiWatchActive)
                                onWifiDisconnected();
                        }
                    }
                }
            }
            broadcastCount += 1;
        }
    };

    public void liveStartUI(final int platform, final boolean isMobile) {
        // Starts only on Wi-Fi or after the mobile-data confirmation; otherwise confirmMobileLive
        // asks and calls back with isMobile true.
        if (isMobile || Utils.isWifiNetWorkAvailable(CaptureActivity.this)) {
            // A camera that has not stopped its previous session blocks a new one with a toast.
            if (camera.isStopped()) {
                //监听网络状态
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                registerReceiver(wifiStateReceiver, intentFilter);
                wifiReceiverRegistered = true;
                wifiWatchActive = true;
                // Marked living at once, before the platform is set up 600 ms later, so the
                // shutter and back button already treat it as live.
                liveManager.setLiving(true);
                resetEntryToggles();
                // After 600 ms the controls switch to live layout and saved code 0, 1 or 2 starts
                // live manager platform 1, 2 or 3.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        liveShutterBtn.setSelected(true);
                        UIKit.setVisible(modeSwitcher, false);

                        UIKit.setVisible(liveMsg, true);
                        UIKit.setVisible(recordTimeCounter, false);
                        captureParamPanels.setLiveEnable(false);
                        UIKit.setEnable(livePlatFormEntry, false);
                        UIKit.setEnable(liveParamEntry, false);
                        if (platform == 0) {
                            initFacebookLive();
                        } else if (platform == 1) {
                            initYoutubeLive();
                        } else if (platform == 2) {
                            initRtmpLive();
                        }
                    }
                }, 600);
            } else {
                toast(getString(R.string.live_not_finish_yet));
            }

        } else {
            // Without Wi-Fi and before confirmation, the user is asked about using mobile data.
            confirmMobileLive(platform);
        }
    }

    // 开启直播UI
    public void livingUI() {
        // Live manager platform 2 enables pause and the stop button; platform 1 shows the live
        // feed for the saved live id.
        if (liveManager.getPlatform() == 2) {
            ytLiveRunning = true;
            liveShutterBtn.setBackground(getResources().getDrawable(R.drawable.live_select_btn_pause));
            UIKit.setVisible(liveStopYt, true);
        } else if (liveManager.getPlatform() == 1) {
            showLiveDynamicView(liveStartEvent.getFbLiveInfo().getLiveId());
        }
        // The camera's live counter and the on-screen timer start together.
        camera.startLiveCount();
        UIKit.setEnable(livePlatFormEntry, false);
        UIKit.setVisible(liveMsg, false);
        UIKit.setVisible(recordTimeCounter, true);
        recordTimeCounter.startCounting(camera, false);
    }

    public void liveEndUI() {
        // A platform-2 session that ran clears and saves its channel info, so the next start must
        // bind again; the controls then return to their idle layout.
        if (liveManager.getPlatform() == 2) {
            if (ytLiveRunning) {
                liveStartEvent.getYtLiveInfo().reset();
                liveStartEvent.save(this);
            }
            ytLiveRunning = false;
            liveShutterBtn.setBackground(getResources().getDrawable(R.drawable.live_select_btn));
            UIKit.setVisible(liveStopYt, false);
        } else if (liveManager.getPlatform() == 1) {
            removeLiveDynamicView();
        }
        UIKit.setVisible(modeSwitcher, true);
        UIKit.setVisible(liveMsg, false);
        UIKit.setVisible(recordTimeCounter, false);
        UIKit.setEnable(livePlatFormEntry, true);
        UIKit.setEnable(liveParamEntry, true);
        recordTimeCounter.stopCounting();
        liveShutterBtn.setSelected(false);
        captureParamPanels.setLiveEnable(true);
    }

    private void confirmStopLive() {
        // A running platform-2 session gets the longer stop text; other cases the short one.
        if (liveManager.getPlatform() == 2 && ytLiveRunning) {
            DailogUtils.showLiveSureDailog(this, getString(R.string.live_exit_title), getString(R.string.live_stop_content_long));
        } else {
            DailogUtils.showLiveSureDailog(this, getString(R.string.live_exit_title), getString(R.string.live_stop_content));
        }
    }

    ////////////////////////////////////////////////////
    // ----------------Animation---------------------//
    ////////////////////////////////////////////////////

    private void animateControlsUp() {
        // Raises the bar's y by 10 dp and shrinks every shutter and the progress ring to 0.875
        // scale over 300 ms.
        ObjectAnimator y = ObjectAnimator.ofFloat(
                bottomBtnLayout,
                "y",
                bottomBtnLayout.getY(), bottomBtnLayout.getY() + Utils.dip2px(this, 10))
                .setDuration(300);

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.875f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.875f);
        ObjectAnimator photoShutterAnim = ObjectAnimator.ofPropertyValuesHolder(photoShutterBtn, scaleX, scaleY).setDuration(300);
        ObjectAnimator videoShutterAnim = ObjectAnimator.ofPropertyValuesHolder(videoShutter, scaleX, scaleY).setDuration(300);
        ObjectAnimator liveShutterAnim = ObjectAnimator.ofPropertyValuesHolder(liveShutterBtn, scaleX, scaleY).setDuration(300);
        ObjectAnimator progressAnim = ObjectAnimator.ofPropertyValuesHolder(circularProgress, scaleX, scaleY).setDuration(300);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                y,
                photoShutterAnim,
                videoShutterAnim,
                liveShutterAnim,
                progressAnim);

        // Both entry toggles are disabled for the animation so they cannot start another one
        // mid-way.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                filterEntry.setEnabled(false);
                paramEntry.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                filterEntry.setEnabled(true);
                paramEntry.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    private void animateControlsDown() {
        // Lowers the bar's y by 10 dp and sets every shutter and the progress ring to 1.0 scale
        // over 300 ms, with the same toggle lock.
        ObjectAnimator y = ObjectAnimator.ofFloat(
                bottomBtnLayout,
                "y",
                bottomBtnLayout.getY(), bottomBtnLayout.getY() - Utils.dip2px(this, 10))
                .setDuration(300);

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.00f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.00f);
        ObjectAnimator photoShutterAnim = ObjectAnimator.ofPropertyValuesHolder(photoShutterBtn, scaleX, scaleY).setDuration(300);
        ObjectAnimator videoShutterAnim = ObjectAnimator.ofPropertyValuesHolder(videoShutter, scaleX, scaleY).setDuration(300);
        ObjectAnimator liveShutterAnim = ObjectAnimator.ofPropertyValuesHolder(liveShutterBtn, scaleX, scaleY).setDuration(300);
        ObjectAnimator progressAnim = ObjectAnimator.ofPropertyValuesHolder(circularProgress, scaleX, scaleY).setDuration(300);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                y,
                photoShutterAnim,
                videoShutterAnim,
                liveShutterAnim,
                progressAnim);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                filterEntry.setEnabled(false);
                paramEntry.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                filterEntry.setEnabled(true);
                paramEntry.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * Beauty uses its filter name and style its display name; countdown and exposure are read from
     * the shared camera instance.
     */
    private CameraCaptureParam buildCameraCaptureParam() {
        BeautifyFilter beautifyFilter = beautifyPanel.getSelectedBeautifyFilter();
        StyleFilter styleFilter = styleFilterPanel.getSelectedStyleFilter();
        CameraCaptureParam param = new CameraCaptureParam();
        param.beauty = beautifyFilter.getFilterName();
        param.filter = styleFilter.getDisplayName();
        param.countDown = AirCamera.getInstance().getLatency();
        param.ev = AirCamera.getInstance().getExposure();
        return param;
    }

    @Override
    public void onEnterThumb() {
        // Reports seconds since the last save under the tag of what was saved; no tag records
        // nothing.
        String sourceName = analyticsCounter.sourceName;
        int seconds = analyticsCounter.secondsElapsed;
        if (AnalyticsCounter.TAKE_PHOTO.equals(sourceName)) {
            ARVAnalytics.recordEvent(this, AnalyticsEvent.CAMERA_PAGE_ENTER_ALBUM_PAGE_VIA_THUMBNAIL_AFTER_TAKE_PHOTO, null, seconds);
        } else if (AnalyticsCounter.RECORD_VIDEO.equals(sourceName)) {
            ARVAnalytics.recordEvent(this, AnalyticsEvent.CAMERA_PAGE_ENTER_ALBUM_PAGE_VIA_THUMBNAIL_AFTER_RECORD, null, seconds);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoStorage(NoStorageEvent event) {
        recordVideo(null);
        toast(getString(R.string.no_enough_storage_tip));
    }

    ////////////////////////////////////////////////////
    // ----------------Helper----------------------//
    ////////////////////////////////////////////////////

    private void setShutterControlsEnabled(boolean enabled) {
        // Enables or disables every shutter and entry control together.
        UIKit.setEnable(photoShutterBtn, enabled);
        UIKit.setEnable(videoShutter, enabled);
        UIKit.setEnable(liveShutterBtn, enabled);
        UIKit.setEnable(filterEntry, enabled);
        UIKit.setEnable(paramEntry, enabled);
        UIKit.setEnable(liveParamEntry, enabled);
        UIKit.setEnable(livePlatFormEntry, enabled);
    }

    private void initLiveUI() {
        // Hides the Facebook toggle when the app flag asks, then loads the saved live settings.
        if (AirApplication.hideFacebookLive) {
            liveFb.setVisibility(View.GONE);
        } else {
            liveFb.setVisibility(View.VISIBLE);
        }
        LivePlatformManager.getInstance().getLocal(this);
        liveStartEvent = LivePlatformManager.getInstance().getOnLiveStartEvent();
        Logger.getLogger("initLiveUI").i("ldh", LivePlatformManager.getInstance().getOnLiveStartEvent().toJson());

        // init livePlatFormBar
        if(LivePlatformManager.getInstance().getOnLiveStartEvent() != null) {

            // Saved channel info with an end time already passed is reset, saved and handed back;
            // an end time of 1000 with now at 2000 is reset.
            if(liveStartEvent.getYtLiveInfo() != null && liveStartEvent.getYtLiveInfo().getEndTime() != 0){
                if(System.currentTimeMillis() > liveStartEvent.getYtLiveInfo().getEndTime()) {
                    liveStartEvent.getYtLiveInfo().reset();
                    liveStartEvent.save(this);
                    LivePlatformManager.getInstance().setOnLiveStartEvent(liveStartEvent);
                    Logger.getLogger("clearLiveMsg").i("ldh", LivePlatformManager.getInstance().getOnLiveStartEvent().toJson());
                }
            }
                // Platform icon and resolution/bitrate label are refreshed from the saved
                // settings.
                updatePlatformIcon(LivePlatformManager.getInstance().getOnLiveStartEvent().getPlatform());

            // 获取分辨率和码率
            Resolution resolution = CameraParamProvider.getInstance().getCurrentResolution();
            int bitrate = BitrateParamPanel.getInstance().getSelectedBitrate();
            tvResolutionBitrate.setText(bitrate+"Mbps / " + resolution.getHeight()+"P");
        }
    }

    private void startLiveByPlatform() {
        // Code 0 without account info, code 1 without a broadcast id, and code 2 with an invalid
        // path never start a live.
        switch (liveStartEvent.getPlatform()) {
            case 0:
                // bind
                if (liveStartEvent.getFbLiveInfo() == null) {
                    openLiveChoice();
                } else {
                    //  startLive
                    liveStartUI(0, false);
                }
                break;
            case 1:
                // bind
                if (liveStartEvent.getYtLiveInfo() == null || liveStartEvent.getYtLiveInfo().getBroadcastId().equals("")) {
                    openLiveChoice();
                } else {
                    // With start 1000 and end 0, now 500 toasts not-started and now 2000 starts;
                    // with end 5000, now 6000 reopens the chooser.
                    long currentTime = System.currentTimeMillis();
                    // if never end -> startLive
                    if (liveStartEvent.getYtLiveInfo().getEndTime() == 0) {
                        // if current > start -> can live
                        if (liveStartEvent.getYtLiveInfo().getStartTime() > currentTime)
                            toast(getString(R.string.youtube_live_not_start_yet));
                        else
                            liveStartUI(1, false);
                    } else {
                        // if current < end -> can live / bind
                        if (liveStartEvent.getYtLiveInfo().getStartTime() > currentTime)
                            toast(getString(R.string.youtube_live_not_start_yet));
                        else if (liveStartEvent.getYtLiveInfo().getEndTime() > currentTime)
                            liveStartUI(1, false);
                        else
                            openLiveChoice();
                    }
                }
                break;
            case 2:
                if (TextUtils.isEmpty(liveStartEvent.getLivePath()) || !liveStartEvent.getLivePath().matches("^((https|http|ftp|rtmp|mms)?:\\/\\/)[^\\s]+"))
                    toast(getString(R.string.live_start_fail));
                else
                    liveStartUI(2, false);
                break;
        }
    }

    private void openLiveChoice() {
        // Plain launch; the chosen platform returns through PlatformSelectEvent.
        Intent intent = new Intent();
        intent.setClass(this, LiveChoiceActivity.class);
        startActivity(intent);
    }

    private void confirmMobileLive(final int platform) {
        // Confirming restarts liveStartUI with isMobile true; cancel does nothing.
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog();
        commonConfirmDialog.configureDialog(getString(R.string.live_start_title), getString(R.string.live_mobile_content));
        commonConfirmDialog.setCommonConfirmDialogListener(new CommonConfirmDialog.CommonConfirmDialogListener() {
            @Override
            public void onCommonConfirmDialogConfirm() {
                liveStartUI(platform, true);
            }

            @Override
            public void onCommonConfirmDialogCancel() {
            }
        });
        commonConfirmDialog.show(getSupportFragmentManager());
    }

    private void onWifiDisconnected() {

        // The receiver is removed first so a disconnect raises a single dialog; confirming stops
        // the live, cancelling keeps streaming.
        unregisterReceiver(wifiStateReceiver);
        wifiReceiverRegistered = false;
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog();
        commonConfirmDialog.configureDialog(getString(R.string.live_wifi_title), getString(R.string.live_change_net));
        commonConfirmDialog.setCommonConfirmDialogListener(new CommonConfirmDialog.CommonConfirmDialogListener() {
            @Override
            public void onCommonConfirmDialogConfirm() {
                stopLive();
            }

            @Override
            public void onCommonConfirmDialogCancel() {
            }
        });
        commonConfirmDialog.show(getSupportFragmentManager());

    }

    private void showDisconnectedUI() {
        // Disconnected style: normal background, no spinner, both labels and white text, no close
        // button.
        connectView.setBackgroundColor(getResources().getColor(R.color.connect_bg));
        progressBar.setVisibility(View.GONE);
        connectLeft.setVisibility(View.VISIBLE);
        connectRight.setVisibility(View.VISIBLE);
        connectLeft.setText(getText(R.string.connet_left_text));
        connectRight.setText(getText(R.string.connet_right_text));
        close_connect.setVisibility(View.GONE);
        connectLeft.setTextColor(getResources().getColor(R.color.white));
        connectRight.setTextColor(getResources().getColor(R.color.white));
        connectRight.setBackground(getResources().getDrawable(R.drawable.btn_bg_default));
    }

    private void showConnectingUI() {
        // Connecting style: spinner with a single label and empty right text.
        connectView.setBackgroundColor(getResources().getColor(R.color.connect_bg));
        progressBar.setVisibility(View.VISIBLE);
        connectLeft.setVisibility(View.VISIBLE);
        connectLeft.setText(getText(R.string.connet_center_text));
        connectRight.setText("");
        close_connect.setVisibility(View.GONE);
        connectLeft.setTextColor(getResources().getColor(R.color.white));
        connectRight.setTextColor(getResources().getColor(R.color.white));
        connectRight.setBackground(getResources().getDrawable(R.drawable.btn_bg_default));
    }

    private void showConnectFailUI() {
        // Failure style: failure background, black text, failure button background.
        connectView.setBackgroundColor(getResources().getColor(R.color.connect_fail_bg));
        progressBar.setVisibility(View.GONE);
        connectLeft.setVisibility(View.VISIBLE);
        connectRight.setVisibility(View.VISIBLE);
        connectLeft.setText(getText(R.string.connet_left_text));
        connectRight.setText(getText(R.string.connet_right_text));
        close_connect.setBackground(getResources().getDrawable(R.drawable.close_black_selector));
        connectLeft.setTextColor(getResources().getColor(R.color.text_black));
        connectRight.setTextColor(getResources().getColor(R.color.text_black));
        connectRight.setBackground(getResources().getDrawable(R.drawable.btn_bg_fail));
    }

    private void showNotActiveUI() {
        // Not-activated style shows the overlay with the go-active button text.
        progressBar.setVisibility(View.GONE);
        connectView.setVisibility(View.VISIBLE);
        close_connect.setBackground(getResources().getDrawable(R.drawable.close_black_selector));
        connectView.setBackgroundColor(getResources().getColor(R.color.connect_fail_bg));
        connectLeft.setText(getString(R.string.not_active));
        connectLeft.setTextColor(getResources().getColor(R.color.text_black));
        connectRight.setVisibility(View.VISIBLE);
        connectRight.setTextColor(getResources().getColor(R.color.text_black));
        connectRight.setText(R.string.go_active);
    }

    private void resetEntryToggles() {
        // Each setChecked(false) fires its change handler, which hides the panel and may animate
        // the bar.
        if (paramEntry.isChecked())
            paramEntry.setChecked(false);
        if (filterEntry.isChecked())
            filterEntry.setChecked(false);
        if (liveParamEntry.isChecked())
            liveParamEntry.setChecked(false);
    }

    private void setShutterEnabled(boolean enabled) {
        // Photo shutter, thumbnail and back are locked together between shot and save.
        photoShutterBtn.setEnabled(enabled);
        captureThumb.setEnabled(enabled);
        headerBarBackBtn.setEnabled(enabled);
    }
    /**
     * 在相机直播界面显示直播动态fragment
     */
    private void showLiveDynamicView(final String liveId) {
        // Replaces any fragment in the live container, passing the live id as an argument.
        Log.i("cyn-test", "showLiveDynamicView");
        liveDynamicFragment = new LiveDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("facebook_live_id", liveId);
        liveDynamicFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_live_dynamic_container, liveDynamicFragment).commit();
    }

    private void removeLiveDynamicView() {
        // Removal happens only after a fragment was created.
        if (liveDynamicFragment != null)
            getSupportFragmentManager().beginTransaction().remove(liveDynamicFragment).commit();
    }

    private void updatePlatformIcon(int platformType) {
        // Code 0 and codes other than 1 hide the info button; code 1 shows it only with a
        // non-empty broadcast id.
        Logger.getLogger(getClass()).i("ldh", "" + platformType);
        if (platformType == 0) {
            livePlatFormEntry.setBackground(getResources().getDrawable(R.drawable.live_fb_selector));
            UIKit.setVisible(liveInfoEntry, false);
        } else if (platformType == 1) {
            livePlatFormEntry.setBackground(getResources().getDrawable(R.drawable.live_yt_selector));
            if (liveStartEvent != null && liveStartEvent.getYtLiveInfo() != null && !TextUtils.isEmpty(liveStartEvent.getYtLiveInfo().getBroadcastId())) {
                UIKit.setVisible(liveInfoEntry, true);
            } else {
                UIKit.setVisible(liveInfoEntry, false);
            }
        } else {
            livePlatFormEntry.setBackground(getResources().getDrawable(R.drawable.live_rtmp_selector));
            UIKit.setVisible(liveInfoEntry, false);
        }

    }

}
