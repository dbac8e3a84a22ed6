/*
 * Builds a multi-work album, uploads each work and then shares the album link to a chosen
 * platform. initData turns the works from ShareAlbumManager into ShareAlbumItems and requests
 * upload keys for them by md5. On the key response it starts one UploadWorkTask per item, and the
 * tasks report progress, thumbnails and completion through the OnUploadWorkProgressListener
 * methods, which find items through uploadItemMap. When every item has uploaded, the share button
 * opens the SharePanel, and picking a target calls ShareApi.createAlbum with the ordered works,
 * title, music index and last known location before passing the returned link to
 * SharePlatformUtil. Location updates run between onResume and onPause, and an
 * AppendAlbumWorkEvent rebuilds the list while keeping the uploads of works still selected.
 */
package com.melsatra.honor360.ui.share;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.api.apiresult.CreateAlbumResultData;
import com.melsatra.honor360.api.apiresult.work_upload.GenerateKeyResultData;
import com.melsatra.honor360.api.packapi.ShareApi;
import com.melsatra.honor360.api.packapi.WorkUploadApi;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.event.AppendAlbumWorkEvent;
import com.melsatra.honor360.event.OnShareLinkSuccessEvent;
import com.melsatra.honor360.model.GpsInfo;
import com.melsatra.honor360.model.ShareAlbum;
import com.melsatra.honor360.model.Work;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.model.share.ShareAlbumItem;
import com.melsatra.honor360.model.upload.UploadItem;
import com.melsatra.honor360.model.upload.UploadStorage;
import com.melsatra.honor360.service.meta.WebPageManager;
import com.melsatra.honor360.service.share.ShareAlbumManager;
import com.melsatra.honor360.service.share.export.ExportListenerWrapper;
import com.melsatra.honor360.service.share.export.WorkExportManager;
import com.melsatra.honor360.service.share.platform.SharePlatformUtil;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.service.share.task.OnUploadWorkProgressListener;
import com.melsatra.honor360.service.share.task.UploadWorkTask;
import com.melsatra.honor360.service.user.LoginUser;
import com.melsatra.honor360.ui.adapter.ShareAlbumAdapter;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.common.WebPageActivity;
import com.melsatra.honor360.util.KeyboardUtils;
import com.melsatra.honor360.util.Utils;
import com.melsatra.honor360.widget.SharePanel;
import com.melsatra.honor360.widget.dialog.CommonConfirmDialog;
import com.melsatra.insta360.export.services.ExportManager;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import permission.util.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 分享合集界面
 */
@LayoutId(R.layout.activity_share_album)
public class ShareAlbumActivity extends BaseActivity implements SharePlatformUtil.OnUmengCallBackListener, OnUploadWorkProgressListener, SharePanel.OnShareTargetSelectListener, IWeiboHandler.Response {
    @Bind(R.id.rootView)
    View rootView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.uploadToServerCheckBox)
    CheckBox uploadToServerCheckBox;
    @Bind(R.id.recommendCheckBox)
    CheckBox recommendCheckBox;
    @Bind(R.id.shareBtn)
    TextView shareButton;
    @Bind(R.id.titleEditText)
    EditText titleEditText;
    @Bind(R.id.wordLimitTextView)
    TextView wordLimitTextView;

    @Bind(R.id.headerBar_title)
    TextView titleTextView;

    @Bind(R.id.rl_music)
    RelativeLayout rlMusic;

    @Bind(R.id.tv_music_name)
    TextView tvMusicName;
    @Bind(R.id.uploadToServerTextView)
    TextView uploadToServerTextView;
    @Bind(R.id.recommendTextView)
    TextView recommendTextView;
    @Bind(R.id.sharePanel)
    SharePanel sharePanel;

    /**
     * Singleton whose getWorks list supplies the album's works, both at start and whenever an
     * AppendAlbumWorkEvent arrives.
     */
    private ShareAlbumManager albumManager = ShareAlbumManager.getInstance();
    // 分享平台工具
    private SharePlatformUtil sharePlatformUtil;

    private ShareAlbumAdapter adapter;

    /**
     * Items currently in the album; shareToTarget sends their works in this order and takes the
     * local thumbnail from the first one.
     */
    private List<ShareAlbumItem> albumItems;

    private ExportManager exportManager;
    private ExportListenerWrapper exportListenerWrapper;

    /**
     * Storage from the latest key response; it is shared by every UploadWorkTask started from that
     * response and gives shareToTarget the storage name for each Work.
     */
    protected UploadStorage uploadStorage;
    /**
     * Maps each UploadItem from a key response back to its row, because the upload callbacks only
     * receive the UploadItem.
     */
    protected Map<UploadItem, ShareAlbumItem> uploadItemMap = new HashMap<>();

    /**
     * Index into musicNames, where 0 is the "none" entry; it round-trips through MusicActivity and
     * is sent to the server as the album's bgm.
     */
    private int musicIndex;
    String[] musicNames = {AirApplication.getInstance().getString(R.string.none), "Sight Seeing With You",
            "Slow Walk Down The Lane", "Sound Lighter", "Sunny Day", "Sweet Moments"};
    /**
     * Four hints; each item picks one with Random.nextInt(4), which returns 0 to 3 and so always
     * stays in range.
     */
    String[] hintTexts = {AirApplication.getInstance().getString(R.string.randomText1), AirApplication.getInstance().getString(R.string.randomText2), AirApplication.getInstance().getString(R.string.randomText3),AirApplication.getInstance().getString(R.string.randomText4)};

    /**
     * Maximum title length in characters, enforced by TitleTextWatcher and shown in the counter as
     * typed/15.
     */
    private int wordLimit = 15;

    // 是否允许刷新列表
    private boolean adapterRefreshAllowed = true;

    /**
     * Set to true once a target passes the install check in onShareTargetSelected.
     */
    private boolean shareTargetSelected = false;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Latest known fix, written by initGpsLocation, by the listener and by
     * getLastKnownLocationFor; while it is null, the album is sent without GPS.
     */
    public Location currentlocation;

    /**
     * Toggled by the layout listener in initViews; while it is false, upload progress and success
     * leave the list unrefreshed.
     */
    public void setAdapterRefreshAllowed(boolean allowed) {
        adapterRefreshAllowed = allowed;
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; it opens a confirmation dialog, and only its
        // confirm button calls finish.
        confirmExit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening starts on every resume and stops in onPause, so updates run only while the
        // screen is in front.
        initGpsLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        removeLocationUpdates();
    }

    /*
     * 销毁监听器
     */
    private void removeLocationUpdates() {
        // removeUpdates runs only while a location permission is held; the null check makes a
        // second call, or a call after initGpsLocation never ran, do nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
                // Clearing both lets the next onResume build a fresh manager and listener.
                locationManager = null;
                locationListener = null;
                Log.i("airgps", "-------------------removeUpdateLocationListener()");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Any upload still running is cancelled, so no task keeps working for a destroyed screen.
        for (ShareAlbumItem item : albumItems) {
            UploadWorkTask uploadWorkTask = item.getUploadWorkTask();
            if (uploadWorkTask != null) {
                uploadWorkTask.cancel();
            }
        }
        if (exportManager != null) {
            // Pairs with register in initData, which creates the manager only once because of its
            // null check.
            exportManager.unregister();
            exportManager = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configSharePlatform(savedInstanceState);
        // Drops any export cache left from earlier before this screen starts its own exports.
        WorkExportManager.getInstance().clearExportCache();
    }

    @Override
    protected void initViews() {
        // Stays disabled until updateShareButton sees every item uploaded.
        shareButton.setEnabled(false);  // 初始状态不可用

        // Turning recommend on forces upload on; turning upload off leaves recommend as it is, and
        // onShareButtonClick refuses to share without upload.
        recommendCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    uploadToServerCheckBox.setChecked(true);
                }
            }
        });
        // The listener is installed before this, so checking recommend next also re-checks upload,
        // with no further effect.
        uploadToServerCheckBox.setChecked(true);
        recommendCheckBox.setChecked(true);

        // RecyclerView
        adapter = new ShareAlbumAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        // This layout manager reports it cannot scroll vertically, so the list does not scroll by
        // itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Long-press drag up or down reorders rows through the adapter's onItemMove; swiping is
        // disabled.
        ItemTouchHelper.Callback mCallback = new MyItemTouchHelperCallback(adapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        // 字数统计
        wordLimitTextView.setText(String.format("%d/%d", 0, wordLimit));
        titleEditText.addTextChangedListener(new TitleTextWatcher());

        // 弹起键盘时不刷新adapter
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A shrink of more than a third of the display height is taken as the keyboard
                // opening. E.g. on a 1920-pixel display the threshold is 640, so a bottom going
                // from 1920 to 1100 (820) stops refreshes, and growing back by more than 640
                // re-enables them and refreshes once to catch up.
                int keyboardMinHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
                // Zero bottoms are skipped, so the first layout pass, which has no old bounds, is
                // not mistaken for the keyboard.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardMinHeight) {
                    setAdapterRefreshAllowed(false);
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardMinHeight) {
                    setAdapterRefreshAllowed(true);
                    adapter.notifyDataSetChangedWrapper();
                }
            }
        });
        sharePanel.setOnShareTargetSelectListener(this);
        // musicIndex is still 0 here, so the "none" name shows until MusicActivity returns a
        // choice.
        tvMusicName.setText(musicNames[musicIndex]);
        // 设置说明链接
        setupTargetLinks();
    }
    /**
     * Link span that opens WebPageActivity with its title and URL; the text is drawn underlined in
     * a fixed dark grey instead of the default link colour.
     */
    private class MyClickableSpan extends ClickableSpan {
        private String url;
        private String title;

        public MyClickableSpan(String title, String url) {
            this.title = title;
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(Color.parseColor("#FF4D4D4D"));//设置文本色
            paint.setUnderlineText(true);//有下划线
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(ShareAlbumActivity.this, WebPageActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Appends a clickable explanation link to each of the two option labels. LinkMovementMethod is
     * what lets the spans receive taps, and the highlight colour sets the pressed background.
     */
    private void setupTargetLinks() {
        String about_upload_to_server = getString(R.string.upload_to_server_target);
        uploadToServerTextView.setHighlightColor(getResources().getColor(R.color.white_a10));
        SpannableString uploadToServerSpan = new SpannableString(about_upload_to_server);
        String aboutUploadToServerUrl = WebPageManager.getInstance().getWebPage("about_upload_to_server");
        // The span covers the whole appended string, so a tap anywhere on it opens the page looked
        // up under about_upload_to_server.
        uploadToServerSpan.setSpan(new MyClickableSpan(about_upload_to_server, aboutUploadToServerUrl), 0, about_upload_to_server.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        uploadToServerTextView.append(uploadToServerSpan);
        uploadToServerTextView.setMovementMethod(LinkMovementMethod.getInstance());

        String about_day_select_target = getString(R.string.day_select_target);
        recommendTextView.setHighlightColor(getResources().getColor(R.color.white_a10));
        SpannableString recommendSpan = new SpannableString(about_day_select_target);
        String aboutRecommendUrl = WebPageManager.getInstance().getWebPage("about_daily_recommend");
        recommendSpan.setSpan(new MyClickableSpan(about_day_select_target, aboutRecommendUrl), 0, about_day_select_target.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        recommendTextView.append(recommendSpan);
        recommendTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onUmengCancel() {
        // Cancel and error from the share platform both close the screen without posting an event.
        finish();
    }

    @Override
    public void onUmengError() {
        finish();
    }

    @Override
    public void onUmengSucess() {
        // Success closes the screen and then posts OnShareLinkSuccessEvent.
        finish();
        EventBus.getDefault().post(new OnShareLinkSuccessEvent());
    }

    @Override
    protected void initData() {
        // 显示分享按钮
        sharePanel.setShareTargets(ShareTarget.all());

        // Exports for every upload task go through this one manager, and exportListenerWrapper
        // passes its callbacks on to the tasks added in MyApiSubscribe.
        if (exportManager == null) {
            exportManager = new ExportManager(this);
            exportManager.register();
            exportListenerWrapper = new ExportListenerWrapper();
            exportManager.setListener(exportListenerWrapper);
        }

        // 空列表
        albumItems = new ArrayList<>();
        // The list starts empty and is given to the adapter; addAlbumItems then appends the works
        // and notifies it.
        adapter.setData(albumItems);

        // 初始列表
        List<ShareAlbumItem> items = new ArrayList<>();
        for (LocalWork work : albumManager.getWorks()) {
            int number = new Random().nextInt(4);
            ShareAlbumItem item = new ShareAlbumItem(work);
            item.setHintText(hintTexts[number]);
            items.add(item);
        }
        addAlbumItems(items);
    }

    // 添加多段作品, 全新List添加
    private void addAlbumItems(List<ShareAlbumItem> items) {
        // Appends the items, then requests upload keys only for those without an UploadWorkTask,
        // so items reused by onAppendAlbumWorks keep their running upload. E.g. 3 reused and 2 new
        // items ask the server for 2 keys.
        albumItems.addAll(items);

        // 需要申请key的item
        List<ShareAlbumItem> requestTargets = new ArrayList<>();
        for (ShareAlbumItem item : items) {
            if (item.getUploadWorkTask() != null) {
                continue;
            }
            requestTargets.add(item);
        }
        // Called even when requestTargets is empty, in which case the request carries zero md5s.
        requestUploadKeys(requestTargets);

        // 更新分享按钮状态
        updateShareButton();
        adapter.notifyDataSetChangedWrapper();
    }

    /**
     * Rebuilds the list from ShareAlbumManager's current works after works are added elsewhere.
     * Items for works already present are kept in the new order, new works get fresh items with a
     * random hint, and items whose work is gone have their upload cancelled.
     */
    @Subscribe
    public void onAppendAlbumWorks(AppendAlbumWorkEvent event) {
        List<ShareAlbumItem> reusableItems = new ArrayList<>();
        // remainItems is the same list object as albumItems, so each match is removed from
        // albumItems itself; whatever is left afterwards are the dropped items.
        List<ShareAlbumItem> remainItems = this.albumItems;
        for (LocalWork work : ShareAlbumManager.getInstance().getWorks()) {
            ShareAlbumItem item = findItemByWork(work, remainItems);
            if (item != null) {
                reusableItems.add(item);
                remainItems.remove(item);
            } else {
                int number = new Random().nextInt(4);
                ShareAlbumItem newItem = new ShareAlbumItem(work);
                newItem.setHintText(hintTexts[number]);
                reusableItems.add(newItem);
            }
        }

        // 取消剩下的无效上传
        for (ShareAlbumItem item : remainItems) {
            UploadWorkTask uploadWorkTask = item.getUploadWorkTask();
            if (uploadWorkTask != null) {
                uploadWorkTask.cancel();
            }
        }

        // Clearing first keeps the cancelled leftovers out of the rebuilt list; reusableItems is a
        // separate list, so it survives the clear.
        this.albumItems.clear();
        addAlbumItems(reusableItems);

        // 更新分享按钮状态
        updateShareButton();
    }

    // 查找该段作品对应的item
    private ShareAlbumItem findItemByWork(LocalWork work,
                                          List<ShareAlbumItem> items) {
        for (ShareAlbumItem item : items) {
            // Matches by LocalWork.equals and returns the first hit, or null when the work is new.
            if (item.getWork().equals(work)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Handles the key response for one batch of items. It indexes the returned UploadItems by md5,
     * and for each item in the batch it links its UploadItem, records it in uploadItemMap and
     * starts an UploadWorkTask.
     */
    private class MyApiSubscribe extends InstaApiSubscriber<GenerateKeyResultData> {

        private List<ShareAlbumItem> items;

        public MyApiSubscribe(List<ShareAlbumItem> items) {
            this.items = items;
        }

        private Map<String, UploadItem> keyToUploadItem = new HashMap<>();

        @Override
        public void onApiSuccess(GenerateKeyResultData data) {
            logger.d("onApiSuccess");
            // The response can arrive after the screen is gone; returning early starts no tasks.
            if (isDestroyed()) {
                return;
            }
            // Each response overwrites the shared storage, so later batches and shareToTarget use
            // the most recent one.
            uploadStorage = data.storage;

            for (UploadItem uploadItem : data.uploadItems) {
                keyToUploadItem.put(uploadItem.md5, uploadItem);
            }

            for (ShareAlbumItem item : items) {
                LocalWork localWork = item.getWork();
                // Looked up by the work's md5, the same value requestUploadKeys sent, so the match
                // does not depend on the order of the response.
                UploadItem uploadItem = keyToUploadItem.get(localWork.getMd5());
                item.setUploadItem(uploadItem);
                uploadItemMap.put(uploadItem, item);

                // Attaches the shared export manager, registers the task for export callbacks and
                // sets this screen as its progress listener, then starts it.
                UploadWorkTask task = new UploadWorkTask(ShareAlbumActivity.this, localWork, uploadStorage, uploadItem, null);
                task.setExportManager(exportManager);
                exportListenerWrapper.addListener(task);
                task.setOnUploadWorkProgressListener(ShareAlbumActivity.this);
                task.start();

                // Stored on the item so that addAlbumItems skips it on later key requests and
                // onDestroy or onAppendAlbumWorks can cancel it.
                item.setUploadWorkTask(task);
            }
        }

        @Override
        public void onPlainError(Throwable e) {
            super.onPlainError(e);
            // A failure only shows a toast; the batch gets no tasks, so its items never count as
            // uploaded and the share button stays disabled.
            toast(getString(R.string.network_error));
        }
    }

    // region 拖动调整顺序
    public interface ItemTouchHelperAdapter {

        /**
         * Called with the adapter positions of the dragged row and of the row it is over.
         */
        void onItemMove(int fromPosition, int toPosition);

    }

    private class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {

        private ItemTouchHelperAdapter adapter;

        public MyItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Drag flags allow up and down only; the swipe flags are 0, so ItemTouchHelper does
            // not swipe rows away.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Positions come from the view holders; returning true tells ItemTouchHelper the move
            // happened, so it keeps tracking the drag.
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            adapter.onItemMove(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

    }
    // endregion

    private void updateShareButton() {
        // 已完成上传的数量
        int count = 0;
        // Enables sharing only when there is at least one item and every item has uploaded. E.g.
        // with 2 of 3 done, the upload_all text is formatted with 2 and 3 and the button stays
        // disabled; with 3 of 3 it shows the share text and is enabled; an empty list counts 0 and
        // stays disabled.
        for (ShareAlbumItem item : albumItems) {
            count = item.isUploadDone() ? count + 1 : count;
        }
        if (count == 0 || count != albumItems.size()) {
            shareButton.setEnabled(false);
            String uploadAll = String.format(getString(R.string.upload_all), count, albumItems.size());
            shareButton.setText(uploadAll);
        } else {
            shareButton.setEnabled(true);
            String share = getString(R.string.share);
            shareButton.setText(share);
        }
    }

    @OnClick(R.id.addPhotoEntry)
    public void addMoreItems(View view) {
        Intent i = new Intent(this, ShareAlbumAppendingActivity.class);
        // Passes how many more works may be added, for a total of 9; e.g. 4 items give a limit of
        // 5.
        i.putExtra("limit", 9 - albumItems.size());
        startActivity(i);
    }

    private void refreshAdapterIfAllowed() {
        // Skipped while the keyboard is open; the layout listener refreshes once when it closes.
        if (adapterRefreshAllowed) {
            adapter.notifyDataSetChangedWrapper();
        }
    }

    @Override
    public void onUploadWorkProgress(UploadItem uploadItem, int percent) {
        // Depends on every reporting UploadItem having been put into uploadItemMap by
        // MyApiSubscribe.
        uploadItemMap.get(uploadItem).setProgress(percent);
        refreshAdapterIfAllowed();
    }

    @Override
    public void onUploadWorkFailed(UploadItem uploadItem, String message) {
        // Only marks the item; the list is not refreshed and the button is not updated here.
        uploadItemMap.get(uploadItem).setFail(true);
    }

    @Override
    public void onUploadWorkSuccess(UploadItem uploadItem) {
        ShareAlbumItem shareAlbumItem = uploadItemMap.get(uploadItem);
        // Progress is set to 100 on success, then the button is re-evaluated, since this may be
        // the last item to finish.
        shareAlbumItem.setProgress(100);
        shareAlbumItem.setUploadDone(true);
        refreshAdapterIfAllowed();
        updateShareButton();
    }

    @Override
    public void onUploadWorkCancel(UploadItem uploadItem) {

    }

    @Override
    public void onExportThumb(UploadItem uploadItem, File file) {
        // The exported thumbnail is kept on the item; shareToTarget uses the first item's file as
        // the local share thumbnail.
        uploadItemMap.get(uploadItem).setThumbFile(file);
    }

    @OnClick(R.id.shareBtn)
    public void onShareButtonClick(View view) {
        // Sharing requires the upload option; the keyboard is hidden on both paths, before the
        // toast or before the panel shows.
        if (!uploadToServerCheckBox.isChecked()) {
            KeyboardUtils.hideKeyboard(this);
            toast(getString(R.string.check_upload));
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        sharePanel.setShareTargets(ShareTarget.forShareAlbum());
        sharePanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShareTargetSelected(ShareTarget target) {
        // A target whose app is not installed shows its install tip and stops, except platform 5,
        // which skips the check.
        if (!Utils.isPackageAvailable(this, target.getAppPackageName()) && target.getPlatform() != 5) {
            toast(target.getInstallTip());
            return;
        }
        shareTargetSelected = true;
        // Marks the selection and refreshes the list before the network call that creates the
        // album.
        adapter.notifyDataSetChangedWrapper();
        shareToTarget(target);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
    }

    @OnClick(R.id.rl_music)
    public void onMusicClick(View v) {
        // Opens the music picker with the current choice; the picked index comes back in
        // onActivityResult.
        Intent intent = new Intent(this, MusicActivity.class);
        intent.putExtra("music", musicIndex);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 66 carries the picked index under "music", defaulting to 0; it indexes
        // musicNames, so it must lie between 0 and 5.
        if (resultCode == 66) {
            musicIndex = data.getIntExtra("music", 0);
            tvMusicName.setText(musicNames[musicIndex]);
        }
        // 回调ShareListener
        if (sharePlatformUtil != null) {
            // Every result, including the music one, is also forwarded to the share platform util.
            sharePlatformUtil.onActivityResultUmeng(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.headerBar_backBtn, R.id.headerBar_title})
    public void onBackClick(View view) {
        // Both ids take the same route into onBackPressed and so into the exit dialog.
        switch (view.getId()) {
            case R.id.headerBar_backBtn:
            case R.id.headerBar_title:
                onBackPressed();
                break;
        }
    }

    /**
     * Keeps the title at no more than wordLimit characters and updates the counter after each
     * edit.
     */
    private class TitleTextWatcher implements TextWatcher {
        private CharSequence lastText;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // lastText is the live text, so by afterTextChanged its length is the length after the
            // edit.
            lastText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = titleEditText.getSelectionStart();
            selectionEnd = titleEditText.getSelectionEnd();
            if (lastText.length() > wordLimit) {
                // Removes from one character before the cursor up to the selection end. E.g.
                // typing a 16th character with the cursor at 16 deletes 15 to 16, leaving 15
                // characters.
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionEnd;
                titleEditText.setText(s);
                titleEditText.setSelection(tempSelection);
            }
            // The counter shows the current length over the limit, e.g. "12/15".
            wordLimitTextView.setText(String.format("%d/%d", s.toString().length(), wordLimit));
        }
    }

    private void confirmExit() {
        // Only the confirm button finishes the screen; cancel just closes the dialog.
        CommonConfirmDialog dialog = new CommonConfirmDialog();
        String msg = getString(R.string.exit_atlas_share);
        dialog.configureDialog(msg, "", getString(R.string.sure), getString(R.string.cancel), R.mipmap.all_ic_problem);
        dialog.setCommonConfirmDialogListener(new CommonConfirmDialog.CommonConfirmDialogListener() {
            @Override
            public void onCommonConfirmDialogConfirm() {
                finish();
            }

            @Override
            public void onCommonConfirmDialogCancel() {
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    protected void requestUploadKeys(List<ShareAlbumItem> items) {
        // One key request covers the whole batch, with md5s in item order; MyApiSubscribe matches
        // the response back by md5, not by position.
        String[] md5s = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            String md5 = items.get(i).getWork().getMd5();
            md5s[i] = md5;
        }
        WorkUploadApi.generateKey(md5s).subscribe(new MyApiSubscribe(items));
    }

    protected void shareToTarget(final ShareTarget target) {
        logger.d("createAlbum");
        LoginUser loginUser = LoginUser.getInstance();
        // Without a LoginUser instance the album is created with a null token.
        String userToken = loginUser == null ? null : loginUser.getUserToken();
        GpsInfo gps = null;
        List<Work> works = new ArrayList<>();
        // Needs each item's UploadItem and the shared uploadStorage, and the share button becomes
        // usable only after all uploads are done.
        for (ShareAlbumItem item : albumItems) {
            UploadItem uploadItem = item.getUploadItem();
            LocalWork localWork = item.getWork();
            Work work = Work.buildForUpload(uploadItem.identifier, uploadItem.md5, uploadStorage.storageName, localWork);
            work.description = item.getDescription();
            works.add(work);
        }
        String title = titleEditText.getText().toString();
        // An empty title falls back to the hint text shown in the field.
        if (title == null || title.isEmpty())
            title = titleEditText.getHint().toString();
        if (currentlocation != null) {
            // Without a fix, gps stays null; the constructor takes altitude, longitude and
            // latitude in that order.
            gps = new GpsInfo(currentlocation.getAltitude(), currentlocation.getLongitude(), currentlocation.getLatitude());
        }
        ShareAlbum album = new ShareAlbum();
        album.title = title;
        album.select = recommendCheckBox.isChecked();
        album.works = works;
        // The music index itself is sent as the background music value.
        album.bgm = musicIndex;
        album.gps = gps;
        logger.i("zxz", "music position: " + musicIndex);
        // On success the returned link, titles and thumbnail URL configure SharePlatformUtil for
        // the chosen platform, and share() starts that platform's flow.
        ShareApi.createAlbum(album, userToken).subscribe(new InstaApiSubscriber<CreateAlbumResultData>() {
            @Override
            public void onApiSuccess(CreateAlbumResultData data) {
                logger.d("url", data.url);
                logger.d("thumb", data.thumb);
                logger.d("share_id", data.shareId);
                logger.d("title", data.title);
                logger.d("title_en", data.title_en);

                Log.i("zxz", "onApiSuccess zzz: ----" + albumItems.get(0).getThumbFile().getAbsolutePath());

                // When the app's language is Chinese, data.title is passed for both title
                // arguments; otherwise title_en goes first and data.title second.
                if (Utils.isChinese(AirApplication.getInstance())) {
                    sharePlatformUtil.config(target.getPlatform(), data.title, data.title, data.url);
                } else {
                    sharePlatformUtil.config(target.getPlatform(), data.title_en, data.title, data.url);
                }
                sharePlatformUtil.setThumbnailUrl(data.thumb);
                // 使用第一段作品的本地缩略图
                sharePlatformUtil.setThumbnailPath(albumItems.get(0).getThumbFile().getAbsolutePath());
                sharePlatformUtil.share();
            }

            @Override
            public void onError(Throwable e) {
                // A failed album creation only shows a network error toast.
                toast(getString(R.string.network_error));

            }
        });
    }

    // 分享平台 工具
    private void configSharePlatform(Bundle savedInstanceState) {
        // 【必须】初始化sharePlatformUtil
        sharePlatformUtil = new SharePlatformUtil(this);
        // 微博授权
        sharePlatformUtil.configSina("YOUR_WEIBO_APP_KEY", savedInstanceState, getIntent());
        // 微信授权
        sharePlatformUtil.configWeiXin("YOUR_WECHAT_APP_ID", savedInstanceState, getIntent());
        sharePlatformUtil.showUmengDialog();
        sharePlatformUtil.onNewIntent(getIntent());
        // 设置umeng回调
        sharePlatformUtil.setOnUmengCallBackListener(this);
        // 设置分享成功，自动finish
        sharePlatformUtil.setFinishActivity(true);
    }

    /*
     * 设置定位参数
     */
    private Criteria createLocationCriteria() {
        // Asks for fine accuracy at low power, with no speed, cost, bearing or altitude
        // requirement; getBestProvider then picks an enabled provider that fits.
        Criteria criteria = new Criteria();
        // 设置定位精确度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);//较高精度
        // 设置是否要求速度
        criteria.setSpeedRequired(false);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(false);
        // 设置是否需要方位信息
        criteria.setBearingRequired(false);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);//较低电耗
        return criteria;
    }

    /*
     * 获取当前位置
     * provide:
     * LocationManager.GPS_PROVIDER      GPS定位
     * LocationManager.NETWORK_PROVIDER  网络定位
     */
    private Location getLastKnownLocationFor(String provide) {
        // Only fine permission counts here; with only coarse permission granted it returns null,
        // which onProviderEnabled then stores in currentlocation.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // Also stores the result in currentlocation, so callers receive the same value the field
        // now holds.
        currentlocation = locationManager.getLastKnownLocation(provide);
        Log.i("airgps", "-------------------currentlocation:" + currentlocation);
        return currentlocation;
    }

    /*
     * 启动监听
     */
    public void initGpsLocation() {
        // Does nothing unless fine or coarse permission is held, leaving currentlocation at its
        // last value. Each call builds a new listener and manager, and onPause clears them, so
        // each resume leaves one registration.
        if(PermissionUtils.hasPermissions(this,new String[] {Manifest.permission.ACCESS_FINE_LOCATION})||
                PermissionUtils.hasPermissions(this,new String[] {Manifest.permission.ACCESS_COARSE_LOCATION})) {
            logger.d("初始化GPS");
            //位置监听
            locationListener = new LocationListener() {
                //位置发生改变后调用
                @Override
                public void onLocationChanged(Location location) {
                    Log.i("airgps", "时间：" + location.getTime());
                    Log.i("airgps", "经度：" + location.getLongitude());
                    Log.i("airgps", "纬度：" + location.getLatitude());
                    Log.i("airgps", "海拔：" + location.getAltitude());
                    currentlocation = location;
                }

                //provider 的在可用、暂时不可用和无服务三个状态直接切换时触发此函数
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    switch (status) {
                        //GPS状态为可见时
                        case LocationProvider.AVAILABLE:
                            Log.i("airgps", "当前GPS状态为可见状态");
                            break;
                        //GPS状态为服务区外
                        case LocationProvider.OUT_OF_SERVICE:
                            Log.i("airgps", "当前GPS状态为服务区外状态");
                            break;
                        //GPS状态为暂停服务
                        case LocationProvider.TEMPORARILY_UNAVAILABLE:
                            Log.i("airgps", "当前GPS状态为暂停服务状态");
                            break;
                    }
                }

                //provider 被用户开启时触发此函数
                @Override
                public void onProviderEnabled(String provider) {
                    // When a provider is switched on, its cached fix replaces currentlocation,
                    // even if that fix is null.
                    currentlocation = getLastKnownLocationFor(provider);
                }

                //provider 被禁用时触发此函数
                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            //获取LocationManager对象
            locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
            //实例化一个Criteria对象用来设置过滤条件
            Criteria criteria = createLocationCriteria();
            //获取Location Provider
            String provider = locationManager.getBestProvider(criteria, true);
            if (provider != null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Seeds currentlocation from the best enabled provider's cached fix, only when
                // fine permission is held, so an album shared before the first update can still
                // carry a location.
                currentlocation = locationManager.getLastKnownLocation(provider);
            }
            // 判断GPS是否正常启动
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Log.i("airgps", "-------------------LocationManager.GPS_PROVIDER");
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, locationListener);
            } else {
                Log.i("airgps", "-------------------LocationManager.NETWORK_PROVIDER");
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, locationListener);
            }
        }
    }

}
