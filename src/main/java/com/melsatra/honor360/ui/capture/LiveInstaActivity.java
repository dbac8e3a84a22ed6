/*
 * Runs a live stream from the camera. It shows the stream's watch link or RTMP link as text and as
 * a QR code, takes bitrate and resolution choices from LiveParamActivity, and starts or stops the
 * push. Starting goes toggleLive, then network checks (possibly a confirm dialog answered through
 * a LiveSureEvent), then openCamera, which sets waitingForCamera and opens the preview. The
 * resulting PreviewSteamOpenEvent starts the push with the chosen width, height and bitrate,
 * starts a one-second duration timer and registers a Wi-Fi state receiver. Exit confirmation,
 * camera detach while live, and Wi-Fi loss without mobile data all call stopLive and then
 * enableSettings to unlock the parameter rows. The timer thread posts ticks to MHandler, which
 * shows the elapsed time on the live button.
 */
package com.melsatra.honor360.ui.capture;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.camera.event.AirCameraAboutDestroyEvent;
import com.melsatra.honor360.camera.event.PreviewSteamOpenEvent;
import com.melsatra.honor360.camera.event.VideoRecordDoneEvent;
import com.melsatra.honor360.event.OnCameraOpenErrorEvent;
import com.melsatra.honor360.model.InstaLiveInfo;
import com.melsatra.honor360.model.camera.Resolution;
import com.melsatra.honor360.service.camera.params.CameraParamProvider;
import com.melsatra.honor360.service.share.platform.SharePlatformUtil;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.util.QRUtil;
import com.melsatra.honor360.util.Utils;
import com.melsatra.honor360.widget.SharePanel;
import com.melsatra.honor360.widget.dialog.DailogUtils;
import com.melsatra.honor360.widget.dialog.LiveSureDialogFragment;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@LayoutId(R.layout.activity_live_insta)
public class LiveInstaActivity extends BaseActivity implements SharePlatformUtil.OnUmengCallBackListener, SharePanel.OnShareTargetSelectListener, IWeiboHandler.Response {

    /**
     * Message code shared by the timer task, which sends it, and MHandler, which handles it.
     */
    private static final int MSG_UPDATE_DURATION = 1006;

    /**
     * Read from the "liveInfo" intent extra; watch is the link that gets shown and shared, rtmp is
     * the alternative link, and push is the address the camera streams to.
     */
    private InstaLiveInfo liveInfo;
    private int qrSize;
    /**
     * Incremented on the Timer thread and read by MHandler on the main thread when it refreshes
     * the button label.
     */
    private int elapsedSeconds = 0;
    private Timer durationTimer;
    private TimerTask durationTask;
    /**
     * True only between openCamera and the next preview-open, camera-error or detach event; a
     * preview opening while this is false does not start a live stream.
     */
    private boolean waitingForCamera = false;
    /**
     * The index order matters: setBitrateFromValue and setResolutionFromValue map entry 0, 1 and 2
     * to fixed numbers.
     */
    private String[] rateValues, resolutionValues;

    @Bind(R.id.backTitleText)
    TextView backTitleText;
    @Bind(R.id.back_set)
    ImageButton backSet;
    @Bind(R.id.rate_num_tv)
    TextView rateNumTv;
    @Bind(R.id.rateSize)
    TextView rateSize;
    @Bind(R.id.rate_num)
    RelativeLayout rateNum;
    @Bind(R.id.resolution_num_tv)
    TextView resolutionNumTv;
    @Bind(R.id.resolutionSize)
    TextView resolutionSize;
    @Bind(R.id.resolution_num)
    RelativeLayout resolutionNum;
    @Bind(R.id.recall_rate_num_tv)
    TextView recallRateNumTv;
    @Bind(R.id.recallRateSize)
    TextView recallRateSize;
    @Bind(R.id.recall_rate_num)
    RelativeLayout recallRateNum;
    @Bind(R.id.insta_live_btn)
    Button instaLiveBtn;
    @Bind(R.id.qr_iv)
    ImageView qrIv;
    @Bind(R.id.invitation_et)
    EditText invitationEt;
    @Bind(R.id.copy_btn)
    ImageView copyBtn;
    @Bind(R.id.share_btn)
    ImageView shareBtn;
    @Bind(R.id.http_type)
    CheckBox httpType;
    @Bind(R.id.rtmp_type)
    CheckBox rtmpType;
    @Bind(R.id.live_start_title)
    RelativeLayout liveStartTitle;
    @Bind(R.id.live_type_layout)
    LinearLayout liveTypeLayout;
    @Bind(R.id.live_choose_tv)
    TextView liveChooseTv;
    @Bind(R.id.address_edit)
    LinearLayout addressEdit;
    @Bind(R.id.activity_live_address)
    RelativeLayout activityLiveAddress;
    @Bind(R.id.sharePanel)
    SharePanel sharePanel;

    private SharePlatformUtil sharePlatformUtil;
    private int videoWidth;
    private int videoHeight;
    private int bitrate;

    /**
     * The AirCamera singleton; onCameraAboutDestroy sets it to null, and openCamera fetches it
     * again.
     */
    private AirCamera camera = AirCamera.getInstance();
    /**
     * Created during field initialisation, so it is tied to the activity's (main) thread, and its
     * messages are handled there.
     */
    private MHandler handler = new MHandler();

    /**
     * Used by the Wi-Fi receiver to skip dialogs and toasts while the screen is not in the
     * foreground; stopping the stream happens regardless.
     */
    private boolean activityResumed = true;

    // 记录网络监听是否已注册，避免重复注销
    private boolean wifiReceiverRegistered = false;

    @Override
    protected void initViews() {
        Log.i("instalive", "------------initUI");
        initLiveInfoViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share helper is given the saved state and the launch intent, so it is set up after
        // super.onCreate has run.
        initShare(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();

        activityResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        activityResumed = true;
    }

    @Override
    protected void onStop() {
        // If the stream is still live when the screen leaves view, a notification tells the user
        // it keeps running.
        if (camera != null && camera.isLiving()){
            showLivingNotification();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver, stops the timer, then drops any queued duration tick, so no
        // label update is handled once the activity is destroyed.
        unregisterWifiReceiver();
        cancelDurationTimer(durationTimer, durationTask);
        handler.removeMessages(MSG_UPDATE_DURATION);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        rateValues = getResources().getStringArray(R.array.rate_value);
        resolutionValues = getResources().getStringArray(R.array.resolution_value);
        // The defaults match the first choice of each picker: 1920 wide, height 1920 / 2 = 960,
        // and 1,000,000 bits per second.
        videoWidth = 1920;
        videoHeight = videoWidth / 2;
        bitrate = 1000000;
    }


    private void initShare(Bundle savedInstanceState) {
        /**
         * 获取SharePlatformUtil 实例
         */
        sharePlatformUtil = new SharePlatformUtil(this);
        sharePlatformUtil.configSina("YOUR_SINA_APP_KEY", savedInstanceState, getIntent());
        sharePlatformUtil.configWeiXin("YOUR_WEIXIN_APP_ID", savedInstanceState, getIntent());
        sharePlatformUtil.showUmengDialog();
        sharePlatformUtil.onNewIntent(this.getIntent());
        sharePlatformUtil.setOnUmengCallBackListener(this);
        sharePlatformUtil.setFinishActivity(false);
    }

    private void initLiveInfoViews() {
        // The HTTP box is disabled from the start, so the watch link counts as the current choice
        // and cannot be unchecked by tapping it.
        liveInfo = (InstaLiveInfo) getIntent().getSerializableExtra("liveInfo");
        backTitleText.setText(R.string.insta_live);
        // 200 dp converted to pixels, used as both the width and the height of the square QR
        // bitmap.
        qrSize = Utils.dip2px(this, 200);
        invitationEt.setText(liveInfo.watch);
        showLiveLink(liveInfo.watch);
        httpType.setEnabled(false);

        // The two listeners act as a radio pair. Checking one unchecks and re-enables the other
        // and disables itself, and the unchecked events this produces are ignored by the isChecked
        // test.
        httpType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rtmpType.setChecked(false);
                    rtmpType.setEnabled(true);
                    httpType.setEnabled(false);
                    shareBtn.setEnabled(true);
                    showLiveLink(liveInfo.watch);
                }
            }
        });

        rtmpType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    httpType.setChecked(false);
                    httpType.setEnabled(true);
                    rtmpType.setEnabled(false);
                    // In RTMP mode sharing is turned off and only copying remains, so only the
                    // watch link can ever be sent through the share panel.
                    shareBtn.setEnabled(false);
                    showLiveLink(liveInfo.rtmp);
                }
            }
        });
    }

    private void showLiveLink(String link) {

        invitationEt.setText(link);
        // The QR code encodes exactly the string placed in the text field, so the two always show
        // the same link.
        qrIv.setImageBitmap(QRUtil.createQRImage(link, qrSize, qrSize));
    }

    private void copyLink() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies whatever the field holds at that moment, which is the selected link unless the
        // user has edited it.
        cmb.setText(invitationEt.getText());
        toast(getString(R.string.copy_link));
    }

    private void openRateParam() {
        Intent intent = new Intent();
        intent.setClass(this, LiveParamActivity.class);
        // The "fromTo" extra tells LiveParamActivity which list to offer; the answer is told apart
        // by its resultCode, 1 for rate and 2 for resolution.
        intent.putExtra("fromTo", 1);
        startActivityForResult(intent, 1);
    }

    private void openResolutionParam() {
        Intent intent = new Intent();
        intent.setClass(this, LiveParamActivity.class);
        intent.putExtra("fromTo", 2);
        startActivityForResult(intent, 2);
    }


    /**
     * Ids with no matching case fall out of the switch and nothing happens.
     */
    @OnClick({R.id.back_set, R.id.copy_btn, R.id.share_btn, R.id.rate_num,
            R.id.resolution_num, R.id.insta_live_btn, R.id.activity_live_address})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_set:
                // While live, going back only opens a confirmation dialog; the answer comes back
                // as a LiveSureEvent, and that is where the stream is stopped.
                if(camera != null &&camera.isLiving()){
                    Log.i("instalive", "===========cameraService.isRecording()");
                    DailogUtils.showLiveSureDailog(this, getString(R.string.live_exit_title),
                            getString(R.string.live_stop_content));
                }else {
                    finish();
                }
                break;
            case R.id.copy_btn:
                copyLink();
                break;
            case R.id.share_btn:
                // The panel calls back into onShareTargetSelected when the user picks a target.
                sharePanel.setVisibility(View.VISIBLE);
                sharePanel.setOnShareTargetSelectListener(this);
                sharePanel.setShareTargets(ShareTarget.forShareAlbum());
                break;
            case R.id.rate_num:
                openRateParam();
                break;
            case R.id.resolution_num:
                openResolutionParam();
                break;
            case R.id.insta_live_btn:
                Log.i("instalive", "----------insta_live_btn");
                toggleLive();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        switch (keyCode) {
            // Mirrors the back_set button, and returns true so the system's default back handling
            // does not also finish the activity.
            case KeyEvent.KEYCODE_BACK:
                if(camera != null &&camera.isLiving()){
                    Log.i("instalive", "===========cameraService.isRecording()");
                    DailogUtils.showLiveSureDailog(this, getString(R.string.live_exit_title),
                            getString(R.string.live_stop_content));
                }else {
                    finish();
                }
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For example, if resultCode is 1 and "value" equals rateValues[1], the label shows that
        // text and the bitrate becomes 2,000,000.
        if (resultCode == 1) {
            rateSize.setText(data.getStringExtra("value"));
            setBitrateFromValue(data.getStringExtra("value"));
        } else if (resultCode == 2) {
            resolutionSize.setText(data.getStringExtra("value"));
            setResolutionFromValue(data.getStringExtra("value"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Locks the parameter rows while a stream is live, so the width, height and bitrate already
     * handed to startLive are not changed mid-stream.
     */
    private void disableSettings() {
        if (rtmpType.isChecked()) {
            shareBtn.setEnabled(false);
        }
        rateNum.setClickable(false);
        rateNum.setBackground(getResources().getDrawable(R.drawable.dailog_btn_drak_disable));
        rateSize.setTextColor(getResources().getColor(R.color.text_disable));
        rateNumTv.setTextColor(getResources().getColor(R.color.text_disable));

        resolutionNum.setClickable(false);
        resolutionNum.setBackground(getResources().getDrawable(R.drawable.dailog_btn_drak_disable));
        resolutionSize.setTextColor(getResources().getColor(R.color.text_disable));
        resolutionNumTv.setTextColor(getResources().getColor(R.color.text_disable));

        recallRateNum.setClickable(false);
        recallRateNum.setBackground(getResources().getDrawable(R.drawable.dailog_btn_drak_disable));
        recallRateSize.setTextColor(getResources().getColor(R.color.text_disable));
        recallRateNumTv.setTextColor(getResources().getColor(R.color.text_disable));
    }

    private void enableSettings() {
        copyBtn.setEnabled(true);
        // Sharing comes back only in HTTP mode, which keeps the rule set by the rtmpType listener.
        shareBtn.setEnabled(!rtmpType.isChecked());

        rateNum.setClickable(true);
        rateNum.setBackground(getResources().getDrawable(R.drawable.set_layout_bg_selector));
        rateSize.setTextColor(getResources().getColor(R.color.black));
        rateNumTv.setTextColor(getResources().getColor(R.color.black));

        resolutionNum.setClickable(true);
        resolutionNum.setBackground(getResources().getDrawable(R.drawable.set_layout_bg_selector));
        resolutionSize.setTextColor(getResources().getColor(R.color.black));
        resolutionNumTv.setTextColor(getResources().getColor(R.color.black));

        recallRateNum.setClickable(true);
        recallRateNum.setBackground(getResources().getDrawable(R.drawable.set_layout_bg_selector));
        recallRateSize.setTextColor(getResources().getColor(R.color.black));
        recallRateNumTv.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * TextUtils.equals is null-safe, so a null or unknown value matches no branch and leaves the
     * bitrate unchanged; for example, rateValues[2] gives 4,000,000.
     */
    private void setBitrateFromValue(String value) {
        if (TextUtils.equals(value, rateValues[0])) {
            bitrate = 1000000;
        } else if (TextUtils.equals(value, rateValues[1])) {
            bitrate = 2000000;
        } else if (TextUtils.equals(value, rateValues[2])) {
            bitrate = 4000000;
        }
    }

    /**
     * The height is always half the width: for example, resolutionValues[1] gives 2560 by 1280.
     * Any other value leaves both unchanged.
     */
    private void setResolutionFromValue(String value) {
        if (TextUtils.equals(value, resolutionValues[0])) {
            videoWidth = 1920;
            videoHeight = videoWidth / 2;
        } else if (TextUtils.equals(value, resolutionValues[1])) {
            videoWidth = 2560;
            videoHeight = videoWidth / 2;
        }
    }


    private void openCamera() {
        // Fetched again because a camera detach may have set the field to null.
        camera = AirCamera.getInstance();
        if (camera == null) {
            toast(getString(R.string.live_no_camera));
        } else {
            // Set before the preview is opened, so that the resulting PreviewSteamOpenEvent knows
            // it should start the live push.
            waitingForCamera = true;
            openPreviewStream();
        }
    }

    private void openPreviewStream() {
        if (camera != null) {
            // The preview uses CameraParamProvider's current resolution, which is separate from
            // the videoWidth and videoHeight passed to startLive.
            Resolution resolution = CameraParamProvider.getInstance().getCurrentResolution();
            camera.openPreviewStream(resolution.getWidth(), resolution.getHeight());
        }
    }

    private void toggleLive() {
        if (camera != null &&camera.isLiving()) {
            Log.i("instalive", "===========cameraService.isRecording()");
            DailogUtils.showLiveSureDailog(this, getString(R.string.live_exit_title),
                    getString(R.string.live_stop_content));
        } else {
            // With no network a toast is shown. On mobile data the user is asked first, and
            // confirming arrives as a mobile LiveSureEvent that calls openCamera. Otherwise the
            // camera opens at once.
            if (Utils.isNetWorkAvailable(this)) {
                if (Utils.isMobileNetWorkAvailable(this)) {
                    DailogUtils.showLiveSureDailog(this, getString(R.string.live_start_title),
                            getString(R.string.live_mobile_content));
                } else {
                    openCamera();
                }
            }else  {
                toast(getString(R.string.network_disable));
            }
        }
    }

    /**
     * No thread mode is given, so EventBus delivers this on the thread that posted the event.
     */
    @Subscribe
    public void onPreviewSteamOpen(PreviewSteamOpenEvent event) {
        toast(getString(R.string.usb_connect));
        Log.i("instalive", "camera has open");
        if (waitingForCamera) {
            instaLiveBtn.setText(R.string.connet_center_text);
            // Uses the resolution and bitrate picked on this screen and the push address from
            // liveInfo.
            camera.startLive(videoWidth, videoHeight, bitrate, liveInfo.push,true);
            camera.startLiveCount();
            startDurationTimer();
            waitingForCamera = false;
            disableSettings();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(wifiStateReceiver, filter);
            // The flag records the registration, so any later unregisterWifiReceiver call removes
            // the receiver exactly once.
            wifiReceiverRegistered = true;
        }
    }

    @Subscribe
    public void onCameraAboutDestroy(AirCameraAboutDestroyEvent event) {
        toast(getString(R.string.usb_disconnect));
        Log.i("instalive", "camera has detached");
        if (camera.isLiving()) {
            stopLive();
            instaLiveBtn.setText(R.string.live_start_title);
            enableSettings();
        } else {
            camera.closePreviewStream();
            Log.i("instalive", "onCameraAboutDestroy----------closePreviewStream");
        }
        // camera is nulled last because stopLive and closePreviewStream still need it.
        waitingForCamera = false;
        // Harmless if stopLive already unregistered the receiver, because the flag is false by
        // then.
        unregisterWifiReceiver();
        camera = null;
    }

    @Subscribe
    public void onCameraError(OnCameraOpenErrorEvent event) {
        // Clears a pending start, so a later preview event cannot start a stream the user has
        // stopped waiting for.
        waitingForCamera = false;
    }

    @Subscribe
    public void onVideoRecordDone(VideoRecordDoneEvent event) {
        Log.i("instalive", "---------------onVideoRecordDone()");
        // A non-zero error resets the label and the timer; the preview is closed whether or not
        // there was an error.
        if (event.error != 0) {
            instaLiveBtn.setText(R.string.live_start_title);
            cancelDurationTimer(durationTimer, durationTask);
        }
        camera.closePreviewStream();
        Log.i("instalive", "onVideoRecordDone---------------closePreviewStream()");
    }

    /**
     * Delivered on the main thread, so the UI changes below are allowed. The mobile-data confirm
     * opens the camera, and the exit or network-lost answers stop the stream.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveSureEvent(LiveSureDialogFragment.LiveSureEvent event) {
        Log.i("instalive", "record complete");
        if (event.isMobile()) {
            openCamera();
        } else if (event.isExitLive() || event.isNetDisconnect()) {
            Log.i("instalive", "---------------stopLive()");
            stopLive();
            instaLiveBtn.setText(R.string.live_start_title);
            enableSettings();
        }
    }

    private void stopLive() {
        // The camera must still be set here; onCameraAboutDestroy depends on this by clearing it
        // only afterwards.
        camera.stopLive();
        unregisterWifiReceiver();
        cancelDurationTimer(durationTimer, durationTask);
    }

    private void unregisterWifiReceiver() {
        if (wifiReceiverRegistered) {
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered, which is why the flag is checked first.
            unregisterReceiver(wifiStateReceiver);
            wifiReceiverRegistered = false;
        }
    }

    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                System.out.println("网络状态改变");
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // When Wi-Fi drops and mobile data is available, the user is asked whether to
                // continue. Without mobile data the stream is stopped straight away and the
                // controls are restored.
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    System.out.println("wifi网络连接断开");
                    if (Utils.isMobileNetWorkAvailable(context)) {
                        if(activityResumed) {
                            DailogUtils.showLiveSureDailog(LiveInstaActivity.this,
                                    getString(R.string.live_wifi_title), getString(R.string.live_change_net));
                        }
                    } else {
                        Log.i("instalive", "wifiStateReceiver ---------------stopLive()");
                        stopLive();
                        instaLiveBtn.setText(R.string.live_start_title);
                        enableSettings();
                        if(activityResumed) {
                            toast(getString(R.string.network_error));
                        }
                    }
                } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    // A reconnect is only logged; it does not restart a stream that was stopped.
                    WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    System.out.println("连接到网络 " + wifiInfo.getSSID());
                }
            }
        }
    };

    // 每秒累加直播时长并通知界面刷新
    private void startDurationTimer() {
        // The count is reset before scheduling. The first tick fires at once, so the label shows 1
        // second right away and adds 1 each second after that.
        elapsedSeconds = 0;
        durationTimer = new Timer();
        durationTask = new TimerTask() {
            public void run() {
                elapsedSeconds ++;
                Message message = new Message();
                message.what = MSG_UPDATE_DURATION;
                handler.sendMessage(message);
            }
        };

        durationTimer.scheduleAtFixedRate(durationTask, 0 , 1000);
    }

    // 停止计时并清零时长
    private void cancelDurationTimer(Timer durationTimer, TimerTask durationTask) {
        elapsedSeconds = 0;
        if (durationTask != null) {
            durationTask.cancel();
        }
        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer.purge();
        }
    }

    @Override
    public void onUmengCancel() {

    }

    @Override
    public void onUmengError() {

    }

    @Override
    public void onUmengSucess() {

    }

    @Override
    public void onShareTargetSelected(ShareTarget shareTarget) {
        // Platform 5 skips the installed-app check. Every other target needs its app package
        // present, or else only the install tip is shown.
        if (!Utils.isPackageAvailable(LiveInstaActivity.this, shareTarget.getAppPackageName()) && shareTarget.getPlatform() != 5) {
            toast(shareTarget.getInstallTip());
        } else {
            // Shares the field's current text with fixed title and description strings; in
            // practice that text is the watch link, since sharing is disabled in RTMP mode.
            sharePlatformUtil.config(shareTarget.getPlatform(),  getString(R.string.live_title),
                    getString(R.string.live_desc), invitationEt.getText().toString());
            sharePlatformUtil.share();
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {

    }

    class MHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_DURATION:
                    // Replaces the button label while live; each stop path sets it back to
                    // live_start_title.
                    instaLiveBtn.setText("duration "+ Utils.strTimer(elapsedSeconds));
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Uses the fixed id 2, so each onStop during a stream replaces the earlier notification
     * instead of adding another. Auto-cancel clears it when tapped.
     */
    private void showLivingNotification() {
        NotificationManager notify = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon));
        // 自动删除或者点击删除掉本条通知
        builder.setAutoCancel(true);
        // 通知标题
        builder.setContentTitle(getString(R.string.living_pormpt));
        Notification notification = builder.build();
        //最终根据builder构建出Notification对象，并通过notify.notify进行发送
        notify.notify(2, notification);
    }
}
