/*
 * Runs a three-shot calibration round for a panoramic USB camera. Once the preview stream opens,
 * it shows the feed and, on a background thread, takes a photo every two seconds until three paths
 * are collected; it then closes the preview and stitches them. A successful stitch stores the
 * returned offset and sets offsetPending, so the next preview-open event writes that offset to the
 * camera instead of starting a new round. Camera and stitch results arrive as EventBus events, and
 * the exiting flag stops pending shots. The round's photos are deleted on back, on disconnect and
 * when any dialog is dismissed.
 */
package com.melsatra.honor360.ui.setting;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.camera.event.AirCameraDidDestroyEvent;
import com.melsatra.honor360.camera.event.AirCameraReadyEvent;
import com.melsatra.honor360.camera.event.PhotoCaptureDoneEvent;
import com.melsatra.honor360.camera.event.PreviewSteamOpenEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.work.LocalWorkStorage;
import com.melsatra.honor360.ui.base.BasePanoActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.capture.components.CaptureFlash;
import com.melsatra.honor360.util.LatencyRun;
import com.melsatra.honor360.widget.dialog.StitchStateDialog;
import com.melsatra.honor360.widget.pano.CapturePanoDisplay;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.source.SourceFactory;
import com.melsatra.insta360.arutils.source.SourceType;
import com.melsatra.insta360.arutils.texture.LensType;
import com.melsatra.insta360.arutils.metadata.ARMetadataRetriever;
import com.melsatra.stitch.Stitcher;
import com.xiaoleilu.hutool.FileUtil;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@LayoutId(R.layout.activity_stitch)
public class StitchActivity extends BasePanoActivity{
    private static final String TAG = "StitchActivity";
    @Bind(R.id.captureFlash)
    CaptureFlash captureFlash;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_back)
    TextView tvBack;
    @Bind(R.id.pb_stitch)
    SmoothProgressBar pbStitch;
    @Bind(R.id.iv_stitch_icon)
    ImageView ivStitchIcon;
    @Bind(R.id.tv_stitch_result)
    TextView tvStitchResult;
    @Bind(R.id.tv_stitching)
    TextView tvStitching;
    @Bind(R.id.stitch_view)
    RelativeLayout stitchView;
    /**
     * Same object as the base panoDisplay, cast in initViews so the camera-specific display
     * methods are reachable.
     */
    CapturePanoDisplay capturePanoDisplay;
    /**
     * Size requested every time the preview stream opens; 1920 by 960 gives a 2:1 frame.
     */
    int previewWidth = 1920;
    int previewHeight = 960;
    /**
     * Volatile because background photo threads read it while event handlers replace it or set it
     * to null.
     */
    private volatile AirCamera airCamera = AirCamera.getInstance();
    /**
     * Paths of photos taken in the current round; the third entry triggers the stitch, and
     * deleteStitchPhotos works on a copy of it.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    private StitchStateDialog stitchingDialog;
    /**
     * Set by a successful stitch so the next onPreviewSteamOpen applies offset to the camera
     * rather than starting capture; that handler resets it.
     */
    private boolean offsetPending = false;
    private String offset;
    private Stitcher stitcher;
    /**
     * When true, a pending takePhotoForStitch skips its shot; every exit path and a disconnect set
     * it, and a ready camera clears it.
     */
    private volatile boolean exiting = false;
    private StitchStateDialog errorDialog;
    private StitchStateDialog successDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the stream on stop releases the feed while the screen is hidden; the null check
        // covers a disconnected camera.
        if (airCamera != null) {
            airCamera.closePreviewStream();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the back buttons: stop pending shots, delete photos,
        // finish, and consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exiting = true;
            deleteStitchPhotos();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void initViews() {
        capturePanoDisplay = (CapturePanoDisplay) panoDisplay;
        capturePanoDisplay.initPano(true);
        openPreviewStream();
        // The stitch panel starts in its progress state, with the result icon and text hidden and
        // the take-sample prompt shown.
        stitchView.setVisibility(View.VISIBLE);
        ivStitchIcon.setVisibility(View.GONE);
        tvStitchResult.setVisibility(View.GONE);
        pbStitch.setVisibility(View.VISIBLE);
        tvStitching.setVisibility(View.VISIBLE);
        tvStitching.setText(getResources().getString(R.string.stitch_take_sample));
    }

    @Override
    protected void initData() {
    }

    private void openPreviewStream() {
        if (airCamera != null) {
            airCamera.openPreviewStream(previewWidth, previewHeight);
        }
    }

    @Subscribe
    public void onCameraReady(AirCameraReadyEvent event) {
        // The singleton is fetched again because a disconnect set the field to null, and exiting
        // is cleared so new shots can run.
        airCamera = AirCamera.getInstance();
        exiting = false;
        // Opening the stream is deferred through LatencyRun with a delay of 100 rather than run
        // straight away.
        new LatencyRun(StitchActivity.this, 100)
                .start(new Runnable() {
                    @Override
                    public void run() {
                        openPreviewStream();
                    }
                });
    }

    @Subscribe
    public void onPreviewSteamOpen(PreviewSteamOpenEvent event) {
        capturePanoDisplay.setPlaying(true);
        // The display's surface goes to the camera before the stream source plays; a null surface
        // is skipped.
        Surface surface = capturePanoDisplay.getCameraSurface();
        if (surface != null) {
            airCamera.setCameraSurface(surface);
        }
        DataSource source = SourceFactory.createFromPath(airCamera.getUSBStreamName());
        capturePanoDisplay.playSource(source);
        // With no pending offset a new round starts on a background thread, since
        // takePhotoForStitch sleeps; otherwise the stored offset is written. The flag is cleared
        // before the write, so an IOException is only printed and never retried.
        if (!offsetPending) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    takePhotoForStitch();
                }
            }).start();
        } else {
            offsetPending = false;
            try {
                airCamera.updateOffset(offset);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void onCameraDidDestroy(AirCameraDidDestroyEvent event) {
        // Marking exit first stops a background shot that is still sleeping from firing after the
        // camera goes away.
        exiting = true;
        deleteStitchPhotos();
        // The deleted photos leave the round, so a reconnected camera starts a new one.
        pathList.clear();
        capturePanoDisplay.setPlaying(false);
        // Other handlers see a null camera as disconnected until onCameraReady restores it.
        airCamera = null;
        toast(getString(R.string.usb_disconnect));
    }

    /**
     * Runs on the main thread so the toast and the pathList updates happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoCaptureDone(PhotoCaptureDoneEvent event) {
        String filePath = event.filePath;
        pathList.add(filePath);
        Toast.makeText(this, getString(R.string.take_photo) + pathList.size(), Toast.LENGTH_SHORT).show();
        // Example: the first and second captures give sizes 1 and 2 and each schedules another
        // shot; the third gives 3 and starts the stitch. Sizes above three do nothing.
        if (pathList.size() == 3) {
            if (airCamera != null) {
                airCamera.closePreviewStream();
            }
            Logger.getLogger("stitch").i("pathList----------" + pathList.toString());
            // The camera's own offset is passed on, and startStitch substitutes its default when
            // that offset is empty.
            startStitch(pathList.get(0), pathList.get(1), pathList.get(2), airCamera.getCameraInfo().offset);
        } else if (pathList.size() < 3) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    takePhotoForStitch();
                }
            }).start();
        }
    }

    private void takePhotoForStitch() {
        // Sleeping 2000 ms spaces the shots. The camera is read once into a local, so a null
        // assigned after the check cannot reach the call.
        SystemClock.sleep(2000);
        final AirCamera camera = airCamera;
        if (!exiting && camera != null) {
            // The taken photo's path comes back later through PhotoCaptureDoneEvent.
            String stitchPhotoPath = LocalWorkStorage.getStitchPhotoPath();
            camera.takePhoto(stitchPhotoPath);
        }
    }

    private void startStitch(String p1, String p2, String p3, String offset) {
        // Fallback calibration offset used when the camera reports none
        String defaultOffset = "2_736.744_764.261_760.257_0.000_0.000_90.000_738.790_2282.643_738.050_2.360_-1.200_90.080_3008_1504_1034";
        // Example: a null or "" offset selects defaultOffset, and any other string is used
        // unchanged.
        final String realOffset = (TextUtils.isEmpty(offset) ? defaultOffset : offset);
        // The stitching dialog is shown before the stitcher is built; its confirm callback
        // releases the stitcher.
        showStitchingDialog();
        // ARMetadataRetriever parses the offset string for still images, and the three paths are
        // added in capture order.
        stitcher = new Stitcher.Builder()
                .setOffset(ARMetadataRetriever.getInstance().getOffset(realOffset, SourceType.IMAGE))
                .setLensType(LensType.AIR2)
                .addImagePath(p1)
                .addImagePath(p2)
                .addImagePath(p3)
                .build();
        stitcher.start(this, new Stitcher.Callback() {
            @Override
            public void onError(final String error) {
                // The stitcher is released on the callback's thread, and the dialog changes move
                // to the UI thread.
                releaseStitcher();
                StitchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissStitchingDialog();
                        showStitchFailDialog();
                        Log.i(TAG, "force: error:---->" + error);
                    }
                });
            }

            @Override
            public void onResult(final String offset, double matcherTime, float score) {
                // The offset is stored before the success event is posted, so the preview that
                // onStitchSucess reopens applies it on open.
                offsetPending = true;
                StitchActivity.this.offset = offset;
                releaseStitcher();
                // Posting an event moves the UI work to onStitchSucess, which subscribes on the
                // main thread.
                EventBus.getDefault().post(new StitchSucessEvent());
                Log.i(TAG, "force: success ----> offset:" + offset + " matcherTime:" + matcherTime + " score:" + score);
                ARVAnalytics.count(AirApplication.getInstance(), AnalyticsEvent.SETTING_PAGE_CALIBRATION_SUCCESS);
            }
        });
    }

    private void showStitchingDialog() {
        stitchingDialog = new StitchStateDialog();
        stitchingDialog.setStitchUI(getResources().getString(R.string.stitching), getResources().getString(R.string.cancel), null, R.mipmap.all_ic_check, true);
        stitchingDialog.setStitchStateDialogListener(new StitchStateDialog.StitchStateDialogListener() {
                    @Override
                    public void onCcdConfirm() {
                        releaseStitcher();
                    }

                    @Override
                    public void onCCdCancel() {
                    }
                });
        stitchingDialog.show(getSupportFragmentManager());
    }

    private void showStitchFailDialog() {
        errorDialog = new StitchStateDialog();
        errorDialog.setStitchUI(getResources().getString(R.string.stitch_fail), getString(R.string.stitch_retry), getResources().getString(R.string.sure), R.mipmap.all_ic_check, false);
        errorDialog.setStitchStateDialogListener(new StitchStateDialog.StitchStateDialogListener() {
                    @Override
                    public void onCcdConfirm() {
                        // On retry the paths are cleared and the preview reopened, and with
                        // offsetPending false the open event starts a fresh round of three.
                        // dismissErrorDialog copies pathList for deletion before this clear, so
                        // the old photos are still removed.
                        dismissErrorDialog();
                        pathList.clear();
                        openPreviewStream();
                    }

                    @Override
                    public void onCCdCancel() {
                        // Cancel closes the dialog and leaves the screen.
                        dismissErrorDialog();
                        finish();
                    }
                });
        errorDialog.show(getSupportFragmentManager());
    }

    private void showStitchSuccessDialog() {
        successDialog = new StitchStateDialog();
        successDialog.setStitchUI(getResources().getString(R.string.stitch_success), getResources().getString(R.string.stitch_check), getString(R.string.stitch_finish), R.mipmap.all_ic_check, false);
        successDialog.setStitchStateDialogListener(new StitchStateDialog.StitchStateDialogListener() {

                    @Override
                    public void onCcdConfirm() {
                        // Confirm only closes the dialog, because onStitchSucess has already
                        // reopened the preview.
                        dismissSuccessDialog();
                    }

                    @Override
                    public void onCCdCancel() {
                        dismissSuccessDialog();
                        finish();
                    }
                });
        successDialog.show(getSupportFragmentManager());
    }

    /**
     * Each dismiss method also deletes the round's photos; nulling the field makes a repeated
     * dismiss do nothing.
     */
    private void dismissErrorDialog() {
        Log.i(TAG, "dismissStitchErrorDialog: ----->");
        deleteStitchPhotos();
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    private void dismissSuccessDialog() {
        Log.i(TAG, "dismissStitchSuccessDialog: ----->");
        deleteStitchPhotos();
        if (successDialog != null) {
            successDialog.dismiss();
            successDialog = null;
        }
    }

    private void dismissStitchingDialog() {
        Log.i(TAG, "dismissStitchingDialog: ------->");
        deleteStitchPhotos();
        if (stitchingDialog != null) {
            stitchingDialog.dismiss();
            stitchingDialog = null;
        }
    }

    private void releaseStitcher() {
        // The stitcher field is kept after release, so a later call releases the same object
        // again.
        if (stitcher != null) {
            stitcher.release();
        }
    }

    private void deleteStitchPhotos() {
        // The copy is taken on the caller's thread, so a later clear or add to pathList does not
        // change what the deleting thread iterates.
        final ArrayList<String> paths = new ArrayList<>(pathList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < paths.size(); i++) {
                    // Each file is deleted separately; an IOException is only printed and the loop
                    // moves on to the next path.
                    try {
                        FileUtil.del(paths.get(i));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void showStitchResult() {
        // Hides the stitch panel and swaps the image back button for the text one.
        stitchView.setVisibility(View.GONE);
        tvBack.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStitchSucess(StitchSucessEvent event) {
        // Order: show the result layout, close the stitching dialog, show the success dialog, then
        // reopen the preview, whose open event applies the pending offset.
        showStitchResult();
        dismissStitchingDialog();
        showStitchSuccessDialog();
        openPreviewStream();
    }

    @OnClick({R.id.iv_back, R.id.tv_back})
    public void onClick(View view) {
        // Both back ids share one exit path: stop pending shots, delete photos, and finish.
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                exiting = true;
                deleteStitchPhotos();
                finish();
                break;
        }
    }

    /**
     * Marker event with no data, posted from the stitcher's callback so the success handling runs
     * on the main thread.
     */
    class StitchSucessEvent {
    }
}
