/*
 * Exports the current work for the chosen share target, then hands the result to that target. It
 * can save to the gallery, open a link page, upload through the graph manager for platform 1, or
 * pass a file or link to another app. configureTask must supply the target, edit type and
 * parameters before initData starts an export task, which reports progress, failure and success
 * back through the ExportTaskListener callbacks. handleExportSuccess follows the same branches
 * startExport used to pick the task type, so its casts match. EventBus events deliver the upload
 * result, upload progress and timings, and the shared flags steer the cancel and retry buttons.
 */
package com.melsatra.honor360.ui.share;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.api.apiresult.share.CreatePostResultData;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.event.ExportTimeEvent;
import com.melsatra.honor360.event.ExportToLocalSuccessEvent;
import com.melsatra.honor360.event.FbUploadProgressEvent;
import com.melsatra.honor360.event.OnShareLinkSuccessEvent;
import com.melsatra.honor360.event.ShareResourceEvent;
import com.melsatra.honor360.event.UploadPhotoFbEvent;
import com.melsatra.honor360.event.UploadTimeEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.Location;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.meta.LocationManager;
import com.melsatra.honor360.service.share.ShareEditParam;
import com.melsatra.honor360.service.share.ShareEditType;
import com.melsatra.honor360.service.share.SharePostManager;
import com.melsatra.honor360.service.share.ShareResourceUtils;
import com.melsatra.honor360.service.share.ShareTargetCache;
import com.melsatra.honor360.service.share.platform.FBGraphAPIManager;
import com.melsatra.honor360.service.share.platform.QzoneManager;
import com.melsatra.honor360.service.share.platform.SharePlatformUtil;
import com.melsatra.honor360.service.share.platform.WeixinManager;
import com.melsatra.honor360.service.share.platform.YoutubeManager;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.service.share.task.BaseExportTask;
import com.melsatra.honor360.service.share.task.ExportTaskListener;
import com.melsatra.honor360.service.share.task.LinkExportTask;
import com.melsatra.honor360.service.share.task.LocalExportTask;
import com.melsatra.honor360.ui.base.BaseFragment;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.util.FileKit;
import com.melsatra.honor360.util.Utils;
import com.melsatra.honor360.widget.dialog.CommonConfirmDialog;
import com.melsatra.insta360.export.services.ExportManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@LayoutId(R.layout.fragment_share_post_upload)
public class SharePostUploadFragment extends BaseFragment implements SharePlatformUtil.OnUmengCallBackListener, ExportTaskListener {
    public static final Logger logger = Logger.getLogger(SharePostUploadFragment.class);

    /**
     * Shows "sharing N%" during export and upload, and a fail or success message afterwards.
     */
    @Bind(R.id.tipTextView)
    TextView tipTextView;

    @Bind(R.id.cancelBtn)
    Button cancelButton;
    @Bind(R.id.retryBtn)
    Button retryButton;
    @Bind(R.id.progressbar)
    ProgressBar progressBar;

    // fb status view
    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    /**
     * Extra line under the status text. It is made visible only after a successful upload on
     * platform 1.
     */
    @Bind(R.id.tipTextView_dec)
    TextView tipTextViewDec;

    /**
     * Set true only by a successful UploadPhotoFbEvent. Once set, cancel finishes at once and
     * retry opens the app instead of retrying.
     */
    private boolean fbUploadSucceeded=false;
    /**
     * Read from the SharePostManager singleton when the fragment is constructed, not when the
     * export starts.
     */
    private LocalWork localWork = SharePostManager.getInstance().getWork();
    private ShareEditType editType;
    private ShareEditParam editParam;
    private ShareTarget shareTarget;
    /**
     * Non-null from startExport until handleExportSuccess clears it. retry uses this to choose
     * between resuming the task and re-uploading the exported file.
     */
    private BaseExportTask exportTask;
    /**
     * Created lazily, registered once, and unregistered in onDestroy.
     */
    private ExportManager exportService;
    private SharePlatformUtil platformUtil;
    /**
     * Assigned on success in the local-export branches. The upload methods read its path, so they
     * need a finished export.
     */
    private File exportFile;
    /**
     * Set only after a link share for a target without pano support, so that cancel then closes
     * without asking.
     */
    private boolean exportFinished;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the export manager registered by initExportService. Nulling it lets a later
        // startExport create and register a fresh one.
        if (exportService != null) {
            exportService.unregister();
            exportService = null;
        }
        logger.d("onDestroy Fragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share helper is built here because it needs the host activity and its launch intent,
        // both available by onCreate.
        initShareSdk(savedInstanceState);
    }

    private void initShareSdk(Bundle savedInstanceState) {
        // Each config call receives the saved state and the activity intent. Callbacks come back
        // to this fragment through the OnUmengCallBackListener methods.
        platformUtil = new SharePlatformUtil(getActivity());
        platformUtil.configSina("YOUR_WEIBO_APP_KEY",savedInstanceState,getActivity().getIntent());
        platformUtil.configWeiXin("YOUR_WEIXIN_APP_ID",savedInstanceState,getActivity().getIntent());
        platformUtil.showUmengDialog();
        platformUtil.onNewIntent(getActivity().getIntent());
        platformUtil.setOnUmengCallBackListener(this);
        platformUtil.setFinishActivity(true);
    }

    @Override
    protected void parseArguments(Bundle args) {

    }

    @Override
    protected void initViews() {
        logger.d("init Fragment");
        // Starts the label at 0% before any progress callback arrives.
        tipTextView.setText(AirApplication.getInstance().getString(R.string.sharing) + "0%");
    }

    @Override
    protected void initData() {
        // The export starts as soon as data is initialised, so configureTask must already have set
        // shareTarget, editType and editParam.
        startExport();
    }

    private void initExportService() {
        // Guard that keeps one registered manager if startExport runs more than once.
        if (null == exportService) {
            exportService = new ExportManager(getActivity());
            exportService.register();
        }
    }

    /**
     * Precondition for startExport: it dereferences shareTarget, editType and editParam without
     * null checks.
     */
    public void configureTask(ShareEditType editType, ShareEditParam param) {
        shareTarget = SharePostManager.getInstance().getShareTarget();
        this.editType = editType;
        this.editParam = param;
    }

    private void startExport() {
        initExportService();
        // Ids "local" and "link" pick their task directly. For other targets the task depends on
        // whether the edit is panoramic and whether the target supports pano.
        if ("local".equals(shareTarget.getId())) {
            exportTask = new LocalExportTask(getActivity(), exportService, localWork, editType, editParam, shareTarget);
        } else if ("link".equals(shareTarget.getId())) {
            exportTask = new LinkExportTask(getActivity(), exportService, localWork, editType, editParam);
            ((LinkExportTask) exportTask).setShareInfo(editParam.title, editParam.recommend);
        } else {
            // A pano edit goes to a pano-capable target as an exported file, and to any other
            // target as a link post. Non-pano edits are always exported as a file.
            if (editType.isPanoType()) {
                if (shareTarget.isSupportPano()) {
                    exportTask = new LocalExportTask(getActivity(), exportService, localWork, editType, editParam, shareTarget);
                } else {
                    exportTask = new LinkExportTask(getActivity(), exportService, localWork, editType, editParam);
                    ((LinkExportTask) exportTask).setShareInfo(editParam.title, editParam.recommend);
                }
            } else {
                exportTask = new LocalExportTask(getActivity(), exportService, localWork, editType, editParam, shareTarget);
            }
        }
        // The listener is attached before run, so no early progress or result callback is lost.
        exportTask.setExportTaskListener(this);
        exportTask.run();
    }

    @OnClick(R.id.cancelBtn)
    public void cancel(View view) {
        // After a successful upload or a finished link share there is nothing left to stop, so the
        // activity closes without a dialog.
        if(fbUploadSucceeded){
            getActivity().finish();
        } else if (exportFinished) {
            getActivity().finish();
        }else{
            showCancelDialog();
        }
    }

    private void showCancelDialog() {
        CommonConfirmDialog cancelEditingDialog = new CommonConfirmDialog();
        cancelEditingDialog.configureDialog(AirApplication.getInstance().getString(R.string.cancel_share), "");
        cancelEditingDialog.setCommonConfirmDialogListener(new CommonConfirmDialog.CommonConfirmDialogListener() {
            @Override
            public void onCommonConfirmDialogConfirm() {
                // The task is cancelled before finishing, so the export stops instead of reporting
                // into a closed screen. Pending graph requests are cancelled afterwards through
                // the host activity.
                if (exportTask != null) {
                    exportTask.cancel();
                }
                getActivity().finish();
                //cancel all fb graph request
                if(((ShareEditActivity) getActivity()).getFbGraphAPIManager() != null) {
                    ((ShareEditActivity) getActivity()).getFbGraphAPIManager().cancelGraphRequest();
                }
            }

            @Override
            public void onCommonConfirmDialogCancel() {
            }
        });
        cancelEditingDialog.show(getActivity().getSupportFragmentManager());
    }

    @OnClick(R.id.retryBtn)
    public void retry(View view) {
        // After a successful upload this button reads "open" and launches the app. Otherwise it
        // retries.
        if(fbUploadSucceeded){
            FBGraphAPIManager.openFbAPP(getActivity());
            getActivity().finish();
        }else{
            // While a task exists it is resumed. handleExportSuccess nulls the task, so after a
            // successful export only a pano upload on platform 1 is retried, reusing the exported
            // file.
            if (exportTask != null) {
                exportTask.resume();
            } else {
                // platform 1: Facebook
                if(shareTarget.getPlatform() == 1 && editType.isPanoType()){
                    shareLocalWorkToFacebook(localWork);
                }
            }
            logger.i("cccc  zxz set progress bar aaaaaaaa");
            // Puts the UI back into its progress state, undoing what showFailState or the failed
            // upload event changed.
            ivIcon.setImageResource(R.mipmap.ic_com);
            retryButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            tipTextView.setText(AirApplication.getInstance().getString(R.string.sharing) + "0%");
        }
    }

    //upload photo to facebook
    private void uploadPhotoToFacebook() {
        // The privacy value and description are set on the graph manager before the upload call,
        // which reads them.
        int value = editParam.accessibility.getValue();
        logger.i("zxz", "value: "+value);
        ((ShareEditActivity) getActivity()).getFbGraphAPIManager().setPrivacy(value, editParam.accessibility);
        ((ShareEditActivity) getActivity()).getFbGraphAPIManager().setDescription(editParam.title);
        if(editType.isPanoType()){
            ((ShareEditActivity) getActivity()).getFbGraphAPIManager().uploadPhotoToFb(exportFile.getAbsolutePath(), true);
        }else{
            ((ShareEditActivity) getActivity()).getFbGraphAPIManager().uploadPhotoToFb(exportFile.getAbsolutePath(), false);
        }
    }

    /**
     * Needs exportFile from a finished export. The work's own type decides between a photo and a
     * video upload, and the pano flag is passed along.
     */
    private void shareLocalWorkToFacebook(LocalWork localWork) {
        int value = editParam.accessibility.getValue();
        logger.i("zxz", "value: "+value);
        ((ShareEditActivity) getActivity()).getFbGraphAPIManager().setPrivacy(value, editParam.accessibility);
        ((ShareEditActivity) getActivity()).getFbGraphAPIManager().setDescription(editParam.title);
        if(localWork.isPhoto()){
            ((ShareEditActivity) getActivity()).getFbGraphAPIManager().uploadPhotoToFb(exportFile.getAbsolutePath(), editType.isPanoType());
        }else{
            logger.i("zxz", "upload video to fb");
            ((ShareEditActivity) getActivity()).getFbGraphAPIManager().uploadVideoToFb(exportFile.getAbsolutePath(),editType.isPanoType());
        }
    }

    /**
     * The cancel button is left as it is, so the user can still leave from the failed state.
     */
    private void showFailState(String message) {
        logger.i("cccc zxz setFailUIState");
        ivIcon.setImageResource(R.mipmap.all_ic_error);
        tipTextView.setText(message);
        retryButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void handleExportSuccess() {
        // Records the target and edit type as used before handing off the result.
        ShareTargetCache.getInstance().record(shareTarget, editType);
        if ("local".equals(shareTarget.getId())) {
            File file = ((LocalExportTask) exportTask).getExportFile();
            // Moves the exported file out of the task's output into the public camera folder,
            // creating that folder if it is missing.
            File dstDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            if (!dstDir.exists()) {
                dstDir.mkdirs();
            }
            String extension = FileKit.getFileExtension(file);
            // For example, an exported jpg becomes export_<current millis>.jpg, so repeated
            // exports never overwrite each other.
            String newName = "export_" + System.currentTimeMillis() + "." + extension;
            File dstFile = new File(dstDir, newName);
            FileKit.moveFile(file, dstFile);
            // Refreshes the gallery so the moved file shows up before the event is posted and the
            // activity closes.
            FileKit.refreshGallery(getActivity(), dstFile.getAbsolutePath());

            // Export To Local Success Event
            EventBus.getDefault().post(new ExportToLocalSuccessEvent());
            getActivity().finish();
        } else if ("link".equals(shareTarget.getId())) {
            // The link task's result is stored in SharePostManager and its url is passed to the
            // success activity.
            CreatePostResultData result = ((LinkExportTask) exportTask).getResult();
            SharePostManager.getInstance().setCreatePostResultData(result);
            Intent intent = new Intent(getActivity(), ShareLinkSuccessActivity.class);
            intent.putExtra("url", result.url);
            quickStartActivityThenFinish(intent);
        } else {
            // These casts rely on startExport having made the same choice: LocalExportTask for
            // pano-capable targets, LinkExportTask otherwise.
            if (editType.isPanoType()) {
                if (shareTarget.isSupportPano()) {
                    //do share
                    exportFile = ((LocalExportTask) exportTask).getExportFile();
                    // Photos and videos on platform 1 both go to shareLocalWorkToFacebook, which
                    // splits on the work type itself. All other platforms get the file through
                    // shareExportedFile.
                    if(shareTarget.getPlatform() == 1 && localWork.isPhoto()){
                        shareLocalWorkToFacebook(localWork);
                    } else if(shareTarget.getPlatform() == 1 && localWork.isVideo()){
                        shareLocalWorkToFacebook(localWork);
                    } else {
                        shareExportedFile(exportFile, shareTarget);
                    }

                    Log.i("zxz", "setSuccessUIState zzz: ---"+exportFile);
                }
                else {
                    //分享文章到其他地方
                    shareTarget.useBallThumb();
                    // Local variable that holds the field cast to LinkExportTask, to read its
                    // result and thumbnail files.
                    LinkExportTask exportTask = (LinkExportTask) this.exportTask;
                    CreatePostResultData result = exportTask.getResult();
                    logger.d("url",result.url);
                    logger.d("thumb",result.thumb);
                    logger.d("share_id",result.shareId);
                    logger.d("title",result.title);
                    logger.d("title_en",result.title_en);
                    // The thumbnail comes from the magic ball file when the target uses the ball
                    // thumb, and from the little star file otherwise.
                    shareLinkResult(result, shareTarget.useBallThumb() ? exportTask.getExportFile_magic_ball() : exportTask.getExportFile_litter_star());
                    cancelButton.setText(AirApplication.getInstance().getString(R.string.finish_export));
                    // Turns the cancel button into a finish button and lets cancel close without
                    // asking.
                    exportFinished = true;
                }
            } else {
                exportFile = ((LocalExportTask) exportTask).getExportFile();
                if (shareTarget.getPlatform() == 1 && localWork.isPhoto()){
                    shareLocalWorkToFacebook(localWork);
                } else if(shareTarget.getPlatform() == 1 && localWork.isVideo()){
                    shareLocalWorkToFacebook(localWork);
                } else {
                    Log.i("zxz", "setSuccessUIState zzz: export file exist: "+exportFile.exists());
                    shareExportedFile(exportFile, shareTarget);
                }
            }
        }

        // Clearing the task marks the export as done. retry and the confirm dialog check for null
        // before touching it.
        exportTask = null;
    }

    private void shareExportedFile(File file, ShareTarget target) {
        // The file is scanned first so that the media store can supply a content uri for the
        // receiving app.
        MediaScannerConnection.scanFile(getActivity(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String filePath, Uri uri) {
                logger.d("zxz", "Scanned " + filePath + ":");
                logger.d("zxz", "-> uri 1=" + uri);
                // When the scan yields no uri, it is looked up from the file path as a photo or a
                // video, depending on the work type.
                if (uri == null && localWork.isPhoto()) {
                    uri = ShareResourceUtils.getPhotoUri(filePath, getActivity().getContentResolver());
                } else if (uri == null && localWork.isVideo()) {
                    uri = ShareResourceUtils.getVideoUri(filePath, getActivity().getContentResolver());
                }
                logger.d("zxz", "-> uri 2=" +uri);
                // platforms: 11 YouTube, 7 Qzone, 4 WeChat moments
                if (target.getPlatform() == 11) {
                    shareToYoutube(uri);
                } else if (target.getPlatform() == 7 && localWork.isPhoto()) {
                    // With that package installed the Qzone SDK path is used. Without it, the
                    // image goes by intent to the "com.qzone" package.
                    if (Utils.isPackageAvailable(AirApplication.getInstance(), "com.tencent.mobileqq")) {
                        shareToQzone(filePath);
                    } else {
                        ShareResourceUtils.exeShare(getActivity(), "", "com.qzone", uri, ShareResourceUtils.Type.Image);
                    }
                } else if (target.getPlatform() == 7 && localWork.isVideo()) {
                    ShareResourceUtils.exeShare(getActivity(), "", "com.qzone", uri, ShareResourceUtils.Type.Video);
                } else if (target.getPlatform() == 4 && localWork.isPhoto()) {
                    shareToWeixinCircle(filePath);
                } else if (localWork.isVideo()) {
                    ShareResourceUtils.exeShare(getActivity(), "", target.getAppPackageName(), uri, ShareResourceUtils.Type.Video);
                } else {
                    ShareResourceUtils.exeShare(getActivity(), "", target.getAppPackageName(), uri, ShareResourceUtils.Type.Image);
                }
            }
        });

    }

    private void shareToWeixinCircle(String filePath) {
        WeixinManager.exeCirclePhotoShare(getActivity(), filePath);
    }

    /**
     * All three SDK callbacks finish the activity, so the screen closes whether the share
     * completes, fails or is cancelled.
     */
    private void shareToQzone(String filePath) {
        QzoneManager.exeQzonePhotoShare(filePath, getActivity(), new IUiListener() {

            @Override
            public void onComplete(Object o) {
                getActivity().finish();
                toast("aaaa");
            }

            @Override
            public void onError(UiError uiError) {
                getActivity().finish();
            }

            @Override
            public void onCancel() {
                getActivity().finish();
            }
        });
    }

    private void shareToYoutube(Uri uri) {
        YoutubeManager.shareToYoutube(getActivity(), uri);
    }

    /**
     * A Chinese locale passes result.title as both title arguments. Otherwise title_en goes first
     * and title second. The url is the same either way.
     */
    private void shareLinkResult(CreatePostResultData result, File exportIcon) {
        logger.i("zxz", "share link: exportFile_litter_star file exist: "+exportIcon.exists());
        if (Utils.isChinese(AirApplication.getInstance())) {
            platformUtil.config(shareTarget.getPlatform(), result.title, result.title, result.url);
        } else {
            platformUtil.config(shareTarget.getPlatform(), result.title_en, result.title, result.url);
        }

        // Both the local thumbnail file and the remote thumb url are set before the dialog is
        // shown and the share starts.
        platformUtil.setThumbnailPath(exportIcon.getAbsolutePath());
        platformUtil.setThumbnailUrl(result.thumb);
        platformUtil.showUmengDialog();
        platformUtil.share();
    }

    /**
     * Export Task Listener
     **/

    @Override
    public void onExportProgress(int progress) {
        logger.i("zxz", "<<<<<<onExportProgress progress:" + progress);
        // On platform 1 the export counts for only a fifth of the bar, leaving the rest to the
        // upload. For example, 50% export shows as 10%.
        if(shareTarget.getPlatform()==1){
            showProgress((int)(progress*0.2));
        }else{
            showProgress(progress);
        }
    }

    private void showProgress(int progress) {
        logger.i("zxz progess---" + progress);
        logger.i("cccc zxz isStop");
        // The icon is reset on every update because a fail state may have swapped it.
        ivIcon.setImageResource(R.mipmap.ic_com);
        tipTextView.setText(AirApplication.getInstance().getString(R.string.sharing) + progress + "%");
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }


    @Override
    public void onExportFail(String error) {
        logger.i("zxz", "<<<<<<onExportFail error:" + error);
        // The raw error is only logged. The user sees the generic share-fail text.
        showFailState(AirApplication.getInstance().getString(R.string.share_fail));
    }

    @Override
    public void onExportSuccess() {
        logger.i("zxz", "<<<<<<onExportSuccess");
        handleExportSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResourceEvent(ShareResourceEvent event) {
        getActivity().finish();
    }

    @Override
    public void onUmengCancel() {
        logger.i("zxz", "onUmengCancel---");
        getActivity().finish();
    }

    @Override
    public void onUmengError() {
        logger.i("zxz", "onUmengError---");
        getActivity().finish();
    }

    @Override
    public void onUmengSucess() {
        logger.i("zxz", "onUmengSucess---");
        getActivity().finish();
        // The success event is posted after finish is requested, so subscribers outside this
        // screen still receive it.
        EventBus.getDefault().post(new OnShareLinkSuccessEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFbUploadPhotoListener(UploadPhotoFbEvent event){
        logger.i("cccc zxz onFbUploadPhotoListener");
        // On success the bar is hidden and the buttons are relabelled. For a photo the retry
        // button becomes "open app" and cancel becomes "stay". For a video there is only a confirm
        // button.
        if(event.getUploadResult()){
            logger.i("cccc zxz onFbUploadPhotoListener success ");
            fbUploadSucceeded=true;
            ivIcon.setImageResource(R.mipmap.all_ic_success);
            progressBar.setVisibility(View.GONE);
            tipTextView.setText(AirApplication.getInstance().getString(R.string.share_sucess));
            tipTextViewDec.setVisibility(View.VISIBLE);
            if(localWork.isPhoto()) {
                retryButton.setVisibility(View.VISIBLE);
                retryButton.setText(AirApplication.getInstance().getString(R.string.open_fb));
                tipTextViewDec.setText(AirApplication.getInstance().getString(R.string.open_fb_dec));
                cancelButton.setText(AirApplication.getInstance().getString(R.string.stay_insta));
            } else {
                tipTextViewDec.setText(AirApplication.getInstance().getString(R.string.open_fb_dec_video));
                retryButton.setVisibility(View.GONE);
                cancelButton.setText(AirApplication.getInstance().getString(R.string.sure));
            }
        }else{
            logger.i("cccc zxz onFbUploadPhotoListener fail ");
            // The fail branch restores the retry label, which a prior success may have changed.
            retryButton.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.mipmap.all_ic_error);
            progressBar.setVisibility(View.GONE);
            tipTextView.setText(AirApplication.getInstance().getString(R.string.share_fail));

            retryButton.setText(AirApplication.getInstance().getString(R.string.retry));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFbUploadProgressListener(FbUploadProgressEvent event){
        int progress = event.getProgress();
        // Values of 100 and above are ignored, so the bar never shows done before
        // UploadPhotoFbEvent replaces the progress view.
        if(progress<100){
            showProgress(progress);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExportTimeEventListener(ExportTimeEvent event) {
        int time = event.getTime();
        // Maps the edit type to an analytics event. Edit types not listed here are not reported.
        if (ShareEditType.PanoImage.equals(editType)) {
            reportExportTime(AnalyticsEvent.SHARE_PAGE_EXPORT_PHOTO_SUCCESS, time);

        } else if (ShareEditType.LittleStarImage.equals(editType)) {
            reportExportTime(AnalyticsEvent.SHARE_PAGE_EXPORT_LITTLE_PLANET_PHOTO_SUCCESS, time);

        } else if (ShareEditType.WideAngleVideo.equals(editType)) {
            reportExportTime(AnalyticsEvent.SHARE_PAGE_EXPORT_CAPTURED_VIDEO_SCCESS, time);

        } else if (ShareEditType.PanoVideo.equals(editType)) {
            reportExportTime(AnalyticsEvent.SHARE_PAGE_EXPORT_PANO_VIDEO_SUCCESS, time);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadTimeEventListener(UploadTimeEvent event) {
        int time = event.getTime();
        if (ShareEditType.PanoImage.equals(editType)) {
            reportUploadTime(AnalyticsEvent.SHARE_PAGE_PANO_PHOTO_UPLOAD_SUCCESS, time);

        } else if (ShareEditType.LittleStarImage.equals(editType)) {
            reportUploadTime(AnalyticsEvent.SHARE_PAGE_LITTLE_PLANET_PHOTO_UPLOAD_SUCCESS, time);

        } else if (ShareEditType.WideAngleVideo.equals(editType)) {
            reportUploadTime(AnalyticsEvent.SHARE_PAGE_CAPTURED_VIDEO_UPLOAD_SUCCESS, time);

        } else if (ShareEditType.PanoVideo.equals(editType)) {
            reportUploadTime(AnalyticsEvent.SHARE_PAGE_PANO_VIDEO_UPLOAD_SUCCESS, time);
        }
    }

    private void reportExportTime(AnalyticsEvent photoSuccess, int time) {
        Location location = LocationManager.getInstance().getLocation();
        // Falls back to "OTHERS" when no location is known.
        String locale = (null != location) ? location.getLocale() : "OTHERS";
        Map<String, String> param = new HashMap<>();
        param.put("exportTime", "" + time);
        // The ratio text comes from the host activity, so this cast needs a ShareEditActivity
        // host.
        param.put("ratio", ((ShareEditActivity) getActivity()).getRatioText());
        param.put("platform", shareTarget.getName());
        param.put("locale", locale);
        ARVAnalytics.count(getActivity(), photoSuccess, param);
    }

    private void reportUploadTime(AnalyticsEvent pHOTO_UPLOAD_SUCCESS, int time) {
        Location location = LocationManager.getInstance().getLocation();
        String locale = (null != location) ? location.getLocale() : "OTHERS";
        Map<String, String> param = new HashMap<>();
        param.put("uploadTime", "" + time);
        param.put("platform", shareTarget.getName());
        param.put("locale", locale);
        ARVAnalytics.count(getActivity(), pHOTO_UPLOAD_SUCCESS, param);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share helper, used for link shares, and also to the Tencent SDK, used
        // for Qzone shares.
        if (null != platformUtil) {
            platformUtil.onActivityResultUmeng(requestCode, resultCode, data);
        }
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    public void stopExport() {
        // Cancels only a running task. After a successful export the field is null and this does
        // nothing.
        if (exportTask != null) {
            exportTask.cancel();
        }
    }
}
