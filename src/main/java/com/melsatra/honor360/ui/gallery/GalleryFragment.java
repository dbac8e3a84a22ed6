/*
 * Gallery screen that lists the works of the current directory in a sticky-header RecyclerView,
 * with swipe-to-refresh, a multi-select mode and a share-album mode. Both modes share one
 * GallerySelection: when either mode is on, item taps toggle works, and otherwise they open the
 * player or offer the sample video download. Each selection change comes back through
 * onGallerySelectionChanged, which updates the frame titles and redraws the list. Each mode change
 * goes through notifySelectModeChanged, which posts SwitchGalleryModeEvent, hides the header and
 * disables refresh. The current directory lives in GalleryManager and is read at call time. The
 * adapter is null until initViews runs, so loadWorks and refreshBg depend on it having run first.
 */
package com.melsatra.honor360.ui.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemLongClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.event.GalleryInvokePreviewEvent;
import com.melsatra.honor360.event.SampleDownloadPrEvent;
import com.melsatra.honor360.event.SampleVideoDownloadEvent;
import com.melsatra.honor360.event.SampleVideoDownloadNetErrorEvent;
import com.melsatra.honor360.event.SwitchGalleryDirEvent;
import com.melsatra.honor360.event.SwitchGalleryModeEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalDirectory;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.display.PlayerManager;
import com.melsatra.honor360.service.display.PreviewManager;
import com.melsatra.honor360.service.gallery.GallerySelection;
import com.melsatra.honor360.service.meta.SampleManager;
import com.melsatra.honor360.service.share.ShareAlbumManager;
import com.melsatra.honor360.service.share.SharePostManager;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.service.work.GalleryManager;
import com.melsatra.honor360.service.work.LocalWorkLoader;
import com.melsatra.honor360.ui.adapter.GalleryAdapter;
import com.melsatra.honor360.ui.adapter.StickyGalleryAdapter;
import com.melsatra.honor360.ui.base.BaseFragment;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.display.PlayerActivity;
import com.melsatra.honor360.ui.display.PreviewActivity;
import com.melsatra.honor360.ui.home.MainActivity;
import com.melsatra.honor360.ui.share.ShareAlbumActivity;
import com.melsatra.honor360.ui.share.ShareEditActivity;
import com.melsatra.honor360.util.SystemUtil;
import com.melsatra.honor360.util.UIKit;
import com.melsatra.honor360.util.Utils;
import com.melsatra.honor360.widget.SharePanel;
import com.melsatra.honor360.widget.dialog.CommonConfirmDialog;
import com.melsatra.honor360.widget.dialog.FbUnbindDialog;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@LayoutId(R.layout.fragment_gallery)
public class GalleryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BGAOnRVItemClickListener,
        BGAOnRVItemLongClickListener, GallerySelection.OnGallerySelectionChangeListener,
        GalleryAdapter.ItemSelectable, MultiSelectGalleryFrame.MultiSelectFrameListener,
        ShareAlbumGalleryFrame.ShareAlbumFrameListener, SharePanel.OnShareTargetSelectListener {

    public static final Logger logger = Logger.getLogger(GalleryFragment.class);

    @Bind(R.id.titleTextVIew)
    TextView titleTextView;
    @Bind(R.id.refreshView)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.headerBar)
    RelativeLayout headerBar;
    @Bind(R.id.fakeBottom)
    View fakeBottom;

    @Bind(R.id.shareAlbumFrame)
    ShareAlbumGalleryFrame shareAlbumFrame;
    @Bind(R.id.multiSelectFrame)
    MultiSelectGalleryFrame multiSelectFrame;
    @Bind(R.id.sharePanel)
    SharePanel sharePanel;

    @Bind(R.id.iv_bg)
    ImageView ivBg;
    @Bind(R.id.btn_buy)
    Button btnBuy;  //购买按钮
    @Bind(R.id.shareEntryBtn)
    ImageButton ivBtnEntryBtn;  //多选编辑按钮

    private LocalWorkLoader localWorkLoader = LocalWorkLoader.getInstance();

    /**
     * Shared holder of the current directory; methods here call getDirectory() each time instead
     * of caching it, so a directory set by another path is always the one used.
     */
    private GalleryManager galleryManager = GalleryManager.getInstance();

    private StickyRecyclerHeadersDecoration headerDecoration;
    /**
     * Stays null until initViews, which is why onResume checks it before refreshing.
     */
    private StickyGalleryAdapter adapter;

    /**
     * Created with this fragment as its listener, so every change to it calls
     * onGallerySelectionChanged; the same instance is also handed to PreviewManager and
     * ShareAlbumManager.
     */
    private GallerySelection selection = new GallerySelection(this);

    public void resetTitle() {
        String title = getString(R.string.gallery);
        titleTextView.setText(title);
    }

    /**
     * Returns true when the back press was consumed. Multi-select is checked first, and leaving it
     * also hides the share panel, which only serves a selection.
     */
    public boolean handleParentOnBackPressed() {
        if (multiSelectFrame.isMultiSelectMode()) {
            multiSelectFrame.setMultiSelectMode(false);
            sharePanel.setVisibility(View.GONE);
            return true;
        } else if (shareAlbumFrame.isDisplay()) {
            shareAlbumFrame.onBackButtonClick(null);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != adapter) {  //视图初始化之前 adapter 为空
            adapter.notifyDataSetChangedWithCacheRefreshing();  //返回时刷新列表
            //刷新backgroundImage
            refreshBg();
        }
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void initViews() {
        // The footer is given to the adapter, and the RecyclerView receives the header-and-footer
        // wrapper, not the sticky adapter itself.
        GalleryFooterView footerView = new GalleryFooterView(getActivity());
        adapter = new StickyGalleryAdapter(recyclerView, this, footerView);
        // Ensure header always display immediately after sticky header changes
        adapter.getHeaderAndFooterAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // headerDecoration is only assigned further down, but this callback runs only on
                // later data changes, by which time the field is set.
                headerDecoration.invalidateHeaders();
            }
        });
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The decoration takes the sticky adapter itself, since it reads header ids from it rather
        // than from the wrapper.
        headerDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headerDecoration);

        adapter.setOnRVItemClickListener(this);
        adapter.setOnRVItemLongClickListener(this);

        refreshLayout.setOnRefreshListener(this);

        multiSelectFrame.setMultiSelectGalleryListener(this);
        // Multi-select is switched off explicitly, so the screen starts in normal browsing mode.
        multiSelectFrame.setMultiSelectMode(false);

        shareAlbumFrame.setGalleryFragment(this);
        shareAlbumFrame.setShareAlbumFrameListener(this);
        sharePanel.setOnShareTargetSelectListener(this);

        // Picks the language-specific empty-state artwork once; whether it is shown is decided
        // separately by refreshBg.
        updateBackgroundImage();
    }

    /**
     * 购买按钮
     */
    @OnClick(R.id.btn_buy)
    public void onBtnBuyClick(View view) {
        SystemUtil.openPurchaseLink(getActivity());
    }

    /**
     * 刷新本地语言 默认图片
     */
    private void updateBackgroundImage() {
        if (Utils.isChinese(getActivity())) {
            ivBg.setImageResource(R.mipmap.photos_ic_default);
        } else {
            ivBg.setImageResource(R.mipmap.photos_ic_default_en);
        }
    }

    /**
     * Toggles the empty state from the adapter's item count. For example, after every work is
     * deleted the count is 0, so the image and buy button appear and the multi-select entry button
     * is disabled; any nonzero count reverses all three.
     */
    public void refreshBg() {
        if (adapter.getItemCount() == 0) {
            ivBg.setVisibility(View.VISIBLE);
            btnBuy.setVisibility(View.VISIBLE);
            ivBtnEntryBtn.setEnabled(false);
        } else {
            ivBg.setVisibility(View.GONE);
            btnBuy.setVisibility(View.GONE);
            ivBtnEntryBtn.setEnabled(true);
        }
    }

    @Override
    protected void initData() {
        // Unlike onRefresh, this does not call refreshDirectoryWorks; it only shows the works the
        // directory already holds.
        loadWorks();
    }

    private void loadWorks() {
        final LocalDirectory directory = galleryManager.getDirectory();
        adapter.setData(directory.getWorks());
    }

    @Override
    public void onRefresh() {
        // The rescan runs off the UI thread, and the adapter is updated afterwards through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LocalDirectory directory = galleryManager.getDirectory();
                localWorkLoader.refreshDirectoryWorks(directory);

                try {
                    // Delays the UI update by at least half a second after the rescan; an
                    // interrupt only ends the pause early.
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                }

                // The fragment may have been detached during the rescan; with no activity the UI
                // update is skipped, including stopping the spinner.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the works from the directory captured before the rescan, so a
                        // directory switched meanwhile is not shown here.
                        adapter.setData(directory.getWorks());
                        adapter.notifyDataSetChangedWithCacheRefreshing();
                        refreshLayout.setRefreshing(false);
                        refreshBg();    //刷新回来后判断图片页面显示，  空/满 切换
                    }
                });
            }
        }).start();
    }

    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int position) {
        final LocalWork work = adapter.getItem(position);
        if (isGalleryItemSelectMode()) {
            // Share-album mode caps the selection at 9. With 9 selected, tapping an unselected
            // work only shows the toast, while tapping a selected one still toggles it off and
            // leaves 8.
            if (shareAlbumFrame.isDisplay() && selection.getSelectedCount() >= 9 && !selection.contains(work)) {
                toastDark(getString(R.string.delete_than_max));
            } else {
                selection.toggle(work);
                LocalDirectory childDirectory = galleryManager.getDirectory();

                //点击item 联动全选 与非全选 按钮
                if (selection.getSelectedCount() == childDirectory.getChildrenCount()) {
                    // Compares the selected count with the directory's child count, for example 5
                    // of 5; updateSelectAllBtnUi is called only when isSelectAll() disagrees with
                    // that match.
                    if (!multiSelectFrame.isSelectAll()) {
                        multiSelectFrame.updateSelectAllBtnUi();
                    }
                } else {
                    if (multiSelectFrame.isSelectAll()) {
                        multiSelectFrame.updateSelectAllBtnUi();
                    }
                }
                List<LocalWork> selectionWorks = selection.getWorks();
                LinearLayout lBShareBtn = multiSelectFrame.getShareBtn();
                ImageView ivShareBtn = multiSelectFrame.getIvShareBtn();
                TextView tvShare = multiSelectFrame.getTvShareBtn();
                LinearLayout lDeleteBtn = multiSelectFrame.getDeleteBtn();
                ImageView lvDelete = multiSelectFrame.getIvDelete();
                TextView tvDelete = multiSelectFrame.getTvDeltete();
                // Share and delete controls are enabled only while at least one work is selected,
                // and their labels use the dimmed color when disabled.
                if (selectionWorks.size() == 0) {
                    lBShareBtn.setEnabled(false);
                    ivShareBtn.setEnabled(false);
                    tvShare.setTextColor(getResources().getColor(R.color.huawei_white32));

                    lDeleteBtn.setEnabled(false);
                    lvDelete.setEnabled(false);
                    tvDelete.setTextColor(getResources().getColor(R.color.huawei_white32));
                } else {
                    lBShareBtn.setEnabled(true);
                    ivShareBtn.setEnabled(true);
                    tvShare.setTextColor(getResources().getColor(R.color.huawei_white));

                    lDeleteBtn.setEnabled(true);
                    lvDelete.setEnabled(true);
                    tvDelete.setTextColor(getResources().getColor(R.color.huawei_white));
                }
            }
        } else {    //进入播放器；示例视频缩略图则提示下载
            if (work.isSampleVideoThumb()) {   //如果点击内容是 sampleThumb
                // While the sample video is already downloading, a tap on its thumbnail does
                // nothing and falls through to the return below.
                if (!SampleManager.getInstance().isSampleVideoDownloading()) {
                    // The ".0" pattern gives one decimal and no leading zero: 52428800 bytes
                    // becomes 50 MB, shown as "50.0", while 0.5 MB shows as ".5".
                    DecimalFormat df = new DecimalFormat(".0");

                    float size = SampleManager.getInstance().getSampleVideoFileSize();
                    size = size / 1024f / 1024f;    //byte -> kb -> mb

                    String msg;
                    // The wording depends on whether Wi-Fi is available; the size is the same in
                    // both messages.
                    if (Utils.isWifiNetWorkAvailable(getContext())) {
                        msg = getString(R.string.sample_down_wifi, df.format(size));
                    } else {
                        msg = getString(R.string.sample_down_4g, df.format(size));
                    }

                    FbUnbindDialog dialog = new FbUnbindDialog();
                    dialog.setTitle(getString(R.string.sample_down_title));
                    dialog.setTvTitleDesc(msg);
                    dialog.setIvIcon(R.mipmap.all_ic_problem);
                    // Confirming only starts the download; its progress, completion and network
                    // failure arrive later as the events handled at the end of this class.
                    dialog.setCommonConfirmDialogListener(new FbUnbindDialog.FbUnbindDialogListener() {
                        @Override
                        public void onfbUnbindConfirm() {
                            SampleManager.getInstance().downloadSampleVideo();
                        }

                        @Override
                        public void onfbUnbindCancel() {

                        }
                    });
                    dialog.show(getActivity().getSupportFragmentManager());
                }
                // Returns so that a sample thumbnail never opens the player.
                return;
            }

            // The playlist is the whole current directory, with the tapped work as the starting
            // item.
            PlayerManager.getInstance().setPlaylist(galleryManager.getDirectory().getWorks());
            PlayerManager.getInstance().setPlayingWork(work);
            quickStartActivity(PlayerActivity.class, 2);
        }
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup viewGroup, View view, int position) {
        // Returns false, so the long press is not consumed when a selection mode is already on.
        if (isGalleryItemSelectMode()) {
            return false;
        }

        ARVAnalytics.count(AirApplication.getInstance(), AnalyticsEvent.ALBUM_PAGE_LONG_PRESSED_TO_CREATE_ALBUM);
        multiSelectFrame.setMultiSelectMode(true);
        LocalWork work = adapter.getItem(position);
        // Multi-select is entered first, then the selection is reset with the long-pressed work
        // passed in.
        selection.reset(work);

        return true;
    }

    @OnClick(R.id.shareEntryBtn)
    public void onShareEntryClick(View view) {
        // Enters multi-select through the button with reset() called without a work, unlike the
        // long-press path.
        multiSelectFrame.setMultiSelectMode(true);

        selection.reset();
    }

    //切换存储器
    @OnClick(R.id.openDirBtn)
    public void onOpenDirEntryClick(View view) {
        quickStartActivity(ListDirsActivity.class);
    }

    @OnClick(R.id.previewBtn)
    public void onPreviewButtonClick(View view) {
        // Preview opens only with a non-empty selection and starts at the first selected work; it
        // receives this same selection instance.
        List<LocalWork> works = selection.getWorks();
        if (works.size() > 0) {
            PreviewManager previewManager = PreviewManager.getInstance();
            previewManager.setSelection(selection);
            previewManager.setWorks(works);
            previewManager.setCurrentWork(works.get(0));

            quickStartActivity(PreviewActivity.class);
        }
    }

    @Override
    public void onMsShare() {   //点击分享按钮 执行本方法
        List<LocalWork> works = selection.getWorks();

        // Every count other than 1, including 0, takes the album path. For example, 3 photos and a
        // video stop at the video toast before any count check, 0 works reach the minimum toast,
        // and 12 photos reach the maximum toast; only 2 to 9 photos continue.
        if (works.size() != 1) {  //图集分享流程
            //图集 --> 无视频文件/缩略图||文件数量不足
            for (LocalWork work : works) {
                if (work.isVideo() || work.isSampleVideoThumb()) {
                    toastDark(getString(R.string.atlas_not_support_video));
                    return;
                }
            }

            if (works.size() < 2) {
                toastDark(getString(R.string.atlas_share_min));
                return;
            }

            if (works.size() > 9) {
                toastDark(getString(R.string.share_atlas_lv_title));
                return;
            }
            ShareAlbumManager.forGallerySelection(selection);
            quickStartActivity(ShareAlbumActivity.class);

            // Multi-select is turned off only after the album activity has been started with the
            // selection.
            multiSelectFrame.setMultiSelectMode(false);
        } else {    //单个文件分享

            LocalWork work = works.get(0);
            if (work.isSampleVideoThumb()) {    //示例视频缩略图需先下载，提示吐司
                toast(getString(R.string.sample_share_download_first));
            } else {

                // A photo gets the photo-only target list and any other work gets all targets; the
                // choice comes back through onShareTargetSelected.
                if (work.isPhoto()) {
                    sharePanel.setShareTargets(ShareTarget.forSharePhoto());
                } else {
                    sharePanel.setShareTargets(ShareTarget.all());
                }
                sharePanel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onMsDelete() {
        final List<LocalWork> works = selection.getWorks();
        if (null == works || works.size() == 0) {   //如果list为空， 则 return
            return;
        }
        CommonConfirmDialog dialog = new CommonConfirmDialog();
        // The count sits between the two localized parts, for example prefix + " 3 " + suffix.
        String msg = getString(R.string.delete_title_pre) + " " + works.size() + " " + getString(R.string.delete_title_after);
        dialog.configureDialog(msg, "",
                getString(R.string.sure), getString(R.string.cancel), R.mipmap.all_ic_problem);
        dialog.setCommonConfirmDialogListener(new CommonConfirmDialog.CommonConfirmDialogListener() {
            @Override
            public void onCommonConfirmDialogConfirm() {
                // On confirm the works leave the directory model and the list is redrawn at once,
                // while the files are deleted afterwards on a background thread.
                multiSelectFrame.setMultiSelectMode(false);

                LocalDirectory directory = galleryManager.getDirectory();
                for (LocalWork work : works) {
                    directory.removeWork(work);
                }
                adapter.notifyDataSetChangedWithCacheRefreshing();
                refreshBg();    //判断空页面状态

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (LocalWork work : works) {
                            work.delete();
                        }
                    }
                }).start();
            }

            @Override
            public void onCommonConfirmDialogCancel() {

            }
        });
        dialog.show(getChildFragmentManager());
    }

    @Override
    public void onMsSelectAll() {
        // Adds every work of the current directory; the resulting change callback redraws the
        // list.
        LocalDirectory directory = galleryManager.getDirectory();
        selection.addAll(directory.getWorks());
    }

    @Override
    public void onMsCancelSelectAll() {
        selection.reset();
    }

    @Override
    public void onMsModeChanged(boolean multiSelectMode) {
        // Both entering and leaving multi-select go through the same notification path as
        // share-album display changes.
        notifySelectModeChanged();
    }

    @Override
    public void onSaDone() {

    }

    @Override
    public void onSaDisplay(boolean displayShareAlbumFrame) {
        if (displayShareAlbumFrame) {
            // Entering share-album mode filters videos out of the current directory in place and
            // redraws it.
            galleryManager.getDirectory().filterVideo();
            adapter.notifyDataSetChangedWithCacheRefreshing();
        } else {
            // Leaving share-album mode always switches to LocalDirectory.instaAir() with videos
            // restored and makes it the current directory, whichever directory was shown before.
            LocalDirectory directory = LocalDirectory.instaAir();
            directory.resumeVideo();
            adapter.setData(directory.getWorks());
            galleryManager.setDirectory(directory);
        }
        refreshBg();
        notifySelectModeChanged();
    }

    @Override
    public boolean onSaAboutDone() {
        // Done is allowed only with at least 2 works selected; returning false keeps the frame
        // open.
        if (selection.getSelectedCount() < 2) {
            toastDark(getString(R.string.atlas_share_min));
            return false;
        }

        return true;
    }

    @Override
    public boolean onSaAboutQuit() {
        // With works selected, quitting asks first and returns false, so the frame stays until the
        // confirm hides it; an empty selection quits at once and returns true.
        if (selection.getSelectedCount() > 0) {
            FbUnbindDialog dialog = new FbUnbindDialog();
            dialog.setTitle(AirApplication.getInstance().getString(R.string.exit_atlas_share));
            dialog.setTvTitleDesc("");
            dialog.setIvIcon(R.mipmap.all_ic_problem);
            dialog.setCommonConfirmDialogListener(new FbUnbindDialog.FbUnbindDialogListener() {
                @Override
                public void onfbUnbindConfirm() {
                    shareAlbumFrame.hide();
                    refreshBg();
                }

                @Override
                public void onfbUnbindCancel() {

                }
            });
            dialog.show(getActivity().getSupportFragmentManager());
            return false;
        } else {
            refreshBg();
            return true;
        }
    }

    @Override
    public boolean isGalleryItemSelectMode() {
        // Select mode means either frame is active, and every mode-dependent check in this class
        // goes through this method.
        return shareAlbumFrame.isDisplay() || multiSelectFrame.isMultiSelectMode();
    }

    @Override
    public boolean isGalleryItemSelected(LocalWork work) {
        return selection.contains(work);
    }

    @Override
    public int getGalleryItemSelectionIndex(LocalWork work) {
        return selection.getSelectionIndex(work);
    }

    @Override
    public void onGallerySelectionChanged(int count) {
        if (shareAlbumFrame.isDisplay()) {
            // The share-album title shows the count against the fixed maximum of 9 used in
            // onRVItemClick.
            shareAlbumFrame.updateTitle(count, 9);
        }

        if (multiSelectFrame.isMultiSelectMode()) {
            multiSelectFrame.updateTitle(count);
        }

        // Redraws the list so that each item's selected state and selection index are rebound.
        adapter.notifyDataSetChangedWrapper();
    }

    @Subscribe  //对应从其他页面切换 目录文件夹 机制
    public void onSwitchGalleryDirectory(SwitchGalleryDirEvent event) {
        // EventBus delivers this on the posting thread by default. The switch applies only while
        // MainActivity is on top, and an equal directory is ignored.
        if (AirApplication.getInstance().getActivityStack().topActivityIs(MainActivity.class)) {
            LocalDirectory srcDirectory = galleryManager.getDirectory();
            LocalDirectory destDirectory = event.getDirectory();
            if (!destDirectory.equals(srcDirectory)) {
                adapter.setData(destDirectory.getWorks());
                galleryManager.setDirectory(destDirectory);
                refreshBg();
            }
        }
    }

    private void notifySelectModeChanged() {
        boolean selectModeOn = this.isGalleryItemSelectMode();
        EventBus.getDefault().post(new SwitchGalleryModeEvent(selectModeOn));

        updateHeaderVisibility();
        // Swipe-to-refresh is disabled in select mode, so a reload cannot replace the data under
        // an active selection.
        refreshLayout.setEnabled(!selectModeOn);
    }

    private void updateHeaderVisibility() {
        if (this.isGalleryItemSelectMode()) {
            // INVISIBLE keeps the header's space in the layout while hiding it; fakeBottom is
            // shown only in select mode.
            headerBar.setVisibility(View.INVISIBLE);
        } else {
            headerBar.setVisibility(View.VISIBLE);
        }
        UIKit.setVisible(fakeBottom, this.isGalleryItemSelectMode());

        adapter.notifyDataSetChangedWrapper();
    }

    @Override
    public void onShareTargetSelected(ShareTarget target) {
        String packageName = target.getAppPackageName();
        // Proceeds when the target's app package is installed, the platform is 5, the id is
        // "local" or "link", or the platform is 7 and com.qzone is installed; any other case shows
        // the target's install tip.
        if (Utils.isPackageAvailable(getActivity(), packageName) ||
                target.getPlatform() == 5
                || "local".equals(target.getId())
                || "link".equals(target.getId())
                || (target.getPlatform() == 7 &&
                        Utils.isPackageAvailable(AirApplication.getInstance(), "com.qzone"))
                ) {
            // Shares the first selected work, since the panel is opened only from the single-work
            // branch of onMsShare.
            SharePostManager.forWork(selection.getWorks().get(0)).setShareTarget(target);
            quickStartActivity(ShareEditActivity.class);
            multiSelectFrame.setMultiSelectMode(false);
            sharePanel.setVisibility(View.GONE);
        } else {
            toast(target.getInstallTip());
        }
    }

    public GallerySelection getSelection() {
        return selection;
    }

    @Subscribe
    public void onGalleryInvokePreview(GalleryInvokePreviewEvent event) {   //如果点击内容是 sampleThumb

        // Unlike onPreviewButtonClick, this preview covers the whole directory and starts at the
        // event's work; sample thumbnails only get a toast.
        if (event.work.isSampleVideoThumb()) {
            toast(getString(R.string.sample_share_download_first));
        } else {
            if (AirApplication.getInstance().getActivityStack().topActivityIs(MainActivity.class)) {
                PreviewManager previewManager = PreviewManager.getInstance();
                previewManager.setSelection(selection);
                previewManager.setWorks(galleryManager.getDirectory().getWorks());
                previewManager.setCurrentWork(event.work);

                quickStartActivity(PreviewActivity.class);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSampleVideoDownloaded(SampleVideoDownloadEvent event) {
        // The main thread mode makes these adapter updates run on the UI thread. The downloaded
        // video replaces the sample placeholder in the instaAir directory, and the list is
        // redrawn.
        LocalWork localWork = new LocalWork(event.sampleVideo, true);
        LocalDirectory.instaAir().replaceSampleVideo(localWork);
        adapter.notifyDataSetChangedWithCacheRefreshing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSampleDownloadPr(SampleDownloadPrEvent event) {
        // Progress events only redraw the list, so the sample item's progress is rebound.
        adapter.notifyDataSetChangedWithCacheRefreshing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSampleVideoDownloadNetError(SampleVideoDownloadNetErrorEvent event) {
        toast(getString(R.string.network_disable));
        adapter.notifyDataSetChangedWithCacheRefreshing();
    }
}
