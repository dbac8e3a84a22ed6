/*
 * Shows the works of one LocalDirectory as a list and handles playing, multi-selecting, sharing,
 * deleting and previewing them. ListDirsActivity creates it, passes itself in, and then calls
 * displayDirectory, possibly before the views exist. The directory is held until initData marks
 * data as ready, and refreshDisplay then fills the header and the adapter. One GallerySelection is
 * shared: the adapter reads it through the ItemSelectable callbacks, the multi-select frame's
 * buttons change it, and every change returns through onGallerySelectionChanged to redraw the
 * list. Preview and sharing hand the selection or its works to singleton managers before starting
 * the next activity.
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
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemLongClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.event.GalleryInvokePreviewEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalDirectory;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.display.PlayerManager;
import com.melsatra.honor360.service.display.PreviewManager;
import com.melsatra.honor360.service.gallery.GallerySelection;
import com.melsatra.honor360.service.share.ShareAlbumManager;
import com.melsatra.honor360.service.share.SharePostManager;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.ui.adapter.GalleryAdapter;
import com.melsatra.honor360.ui.base.BaseFragment;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.display.PlayerActivity;
import com.melsatra.honor360.ui.display.PreviewActivity;
import com.melsatra.honor360.ui.share.ShareAlbumActivity;
import com.melsatra.honor360.ui.share.ShareEditActivity;
import com.melsatra.honor360.util.SystemUtil;
import com.melsatra.honor360.util.UIKit;
import com.melsatra.honor360.util.Utils;
import com.melsatra.honor360.widget.HeaderBar;
import com.melsatra.honor360.widget.SharePanel;
import com.melsatra.honor360.widget.dialog.CommonConfirmDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * A full screen fragment window to display selected directory entries.
 * It is shown and hidden by ListDirsActivity.
 * <p>
 * The MultiSelectGalleryFrame and the GalleryAdapter are kept in sync through the GallerySelection.
 */
@LayoutId(R.layout.fragment_list_dir_items)
public class ListDirItemsFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener,
        GalleryAdapter.ItemSelectable, GallerySelection.OnGallerySelectionChangeListener,
        MultiSelectGalleryFrame.MultiSelectFrameListener, HeaderBar.OnBackPressedListener, SharePanel.OnShareTargetSelectListener {

    public static final Logger logger = Logger.getLogger(ListDirItemsFragment.class);

    @Bind(R.id.headerBar)
    HeaderBar headerBar;
    @Bind(R.id.fakeBottom)
    View fakeBottom;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.refreshView)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.multiSelectFrame)
    MultiSelectGalleryFrame multiSelectFrame;
    @Bind(R.id.sharePanel)
    SharePanel sharePanel;
    @Bind(R.id.iv_bg)
    ImageView ivBg;
    @Bind(R.id.btn_buy)
    Button btnBuy;

    /**
     * Created in initViews, so it is null until the fragment's views have been set up.
     */
    private GalleryAdapter adapter;
    private ListDirsActivity listDirsActivity;

    private LocalDirectory dir;
    /**
     * Stays false until initData, which keeps refreshDisplay from touching views that are not
     * bound yet.
     */
    private boolean dataReady;
    /**
     * Lets refreshAdapterData push the list to the adapter only once; it is cleared whenever a new
     * or reloaded list must be shown.
     */
    private boolean worksLoaded;

    /**
     * Constructed with this fragment as its listener, so every toggle, reset or addAll calls
     * onGallerySelectionChanged.
     */
    private GallerySelection selection = new GallerySelection(this);

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChangedWrapper();
        }
        updateEmptyState();
    }

    /**
     * Reset the fragment window to a predefined state.
     */
    public void reset() {
        // The frame is null when reset runs before the fragment's views are first bound.
        if (multiSelectFrame != null) {
            multiSelectFrame.setMultiSelectMode(false);
        }
    }

    /**
     * Prepare to display all file entries of a directory.
     */
    public void displayDirectory(LocalDirectory dir) {
        this.dir = dir;
        refreshDisplay();
    }

    private void refreshDisplay() {
        if (dataReady) {
            headerBar.setTitle(dir.getDirName());
            // A null list means the directory has not been read yet, so it is loaded from storage.
            // A list that was already set, as ListDirsActivity does for the total-files entry, is
            // shown as it is.
            if (dir.getWorks() == null) {
                reloadWorks();
            } else {
                // Forces the adapter to take this directory's list instead of keeping the previous
                // directory's.
                worksLoaded = false;
                refreshAdapterData();
            }
            scrollToTop();
        }
    }

    // Scroll the list back to the top
    private void scrollToTop() {
        recyclerView.getLayoutManager().scrollToPosition(0);
    }

    /**
     * Called by ListDirsActivity on back press to leave multi-selection first.
     *
     * @return True if multi-selection was exited.
     */
    public boolean handleParentOnBackPressed() {
        boolean handled = false;
        // Only multi-select is undone here; returning false lets the activity hide the fragment
        // itself.
        if (multiSelectFrame.isMultiSelectMode()) {
            multiSelectFrame.setMultiSelectMode(false);
            handled = true;
        }
        return handled;
    }

    public void setListDirsActivity(ListDirsActivity listDirsActivity) {
        this.listDirsActivity = listDirsActivity;
    }

    @Override
    protected void parseArguments(Bundle arguments) {

    }

    @Override
    protected void initViews() {
        headerBar.setOnBackPressedListener(this);

        // The fragment is passed as ItemSelectable so that item views can ask about select mode
        // and selection order.
        adapter = new GalleryAdapter(recyclerView, this, R.layout.view_list_directory_items_list_items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnRVItemClickListener(this);
        adapter.setOnRVItemLongClickListener(this);
        refreshLayout.setOnRefreshListener(this);

        multiSelectFrame.setMultiSelectGalleryListener(this);
        // Each new set of views starts outside multi-select.
        multiSelectFrame.setMultiSelectMode(false);

        sharePanel.setOnShareTargetSelectListener(this);

        updateBackground();
        updateEmptyState();
    }

    @Override
    protected void initData() {
        sharePanel.setShareTargets(ShareTarget.all());
        // The views are bound by now, so a directory passed earlier through displayDirectory is
        // shown here.
        dataReady = true;
        refreshDisplay();
    }

    @Override
    public void onBackPressed() {
        // Leaves directly, even in multi-select; reset clears that mode when the fragment is shown
        // again.
        listDirsActivity.hideItemsFragment();
    }

    @Override
    public void onRefresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Keeps the refresh spinner visible for at least 400 ms before the reload.
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Activity activity = getActivity();
                // The fragment may have been detached during the sleep; in that case the reload is
                // skipped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reloadWorks();
                        refreshLayout.setRefreshing(false);
                        updateEmptyState();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Positions map straight into dir's list, which holds because the adapter was given
        // dir.getWorks().
        LocalWork work = dir.getWorkAt(position);

        if (isGalleryItemSelectMode()) {
            // One item has been clicked
            selection.toggle(work);

            // If (selected == all), update selectAll state on MultiSelectGalleryFrame
            if (selection.getSelectedCount() == dir.getWorks().size()) {
                // The select-all button is updated only when its state disagrees with the count.
                // With 5 works, reaching 5 selected updates an unset button, and dropping to 4
                // updates a set one.
                if (!multiSelectFrame.isSelectAll()) {
                    multiSelectFrame.updateSelectAllBtnUi();
                }
            } else {
                // Opposite
                if (multiSelectFrame.isSelectAll()) {
                    multiSelectFrame.updateSelectAllBtnUi();
                }
            }
        } else {
            // The whole directory becomes the playlist, and playback starts at the tapped work.
            PlayerManager.getInstance().setPlaylist(dir.getWorks());
            PlayerManager.getInstance().setPlayingWork(work);
            quickStartActivity(PlayerActivity.class);
        }
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        // Enter multi-select mode
        boolean handled = true;
        if (multiSelectFrame.isMultiSelectMode()) {
            // Already in multi-select mode, so the long click is not consumed
            handled = false;
        } else {
            multiSelectFrame.setMultiSelectMode(true);
            LocalWork work = dir.getWorkAt(position);
            // The long-pressed work becomes the only selected work.
            selection.reset(work);
        }
        return handled;
    }

    @Override
    public void onMsShare() {
        List<LocalWork> works = selection.getWorks();
        // One work opens the share panel with photo-only or all targets, and more than nine only
        // shows a toast. Other counts go to album sharing, which is refused if any work is a
        // video: three photos start ShareAlbumActivity, but two photos and a video do not.
        if (works.size() == 1) {
            if (works.get(0).isPhoto()) {
                sharePanel.setShareTargets(ShareTarget.forSharePhoto());
            } else {
                sharePanel.setShareTargets(ShareTarget.all());
            }
            sharePanel.setVisibility(View.VISIBLE);
        } else if (works.size() > 9) {
            toast(getString(R.string.share_atlas_lv_title));
        } else {
            for (LocalWork work : works) {
                if (work.isVideo()) {
                    toastDark(getString(R.string.atlas_not_support_video));
                    return;
                }
            }
            ShareAlbumManager.forGallerySelection(selection);
            quickStartActivity(ShareAlbumActivity.class);
        }
    }

    @Override
    public void onMsDelete() {
        final List<LocalWork> works = selection.getWorks();
        if (works != null && works.size() != 0) {
            CommonConfirmDialog dialog = new CommonConfirmDialog();
            // The title puts the count between two string resources, as in prefix + 3 + suffix.
            dialog.configureDialog(getString(R.string.delete_title_pre) + works.size() + getString(R.string.delete_title_after),
                "", getString(R.string.sure), getString(R.string.cancel), R.mipmap.all_ic_problem);
            dialog.setCommonConfirmDialogListener(new CommonConfirmDialog.CommonConfirmDialogListener() {
                @Override
                public void onCommonConfirmDialogConfirm() {
                    // Leave multi-select mode and drop the selected works from the list
                    multiSelectFrame.setMultiSelectMode(false);
                    // The works are removed from the directory on the UI thread first, so the list
                    // updates at once while the files are deleted in the background.
                    for (LocalWork work : works) {
                        dir.removeWork(work);
                    }
                    adapter.notifyDataSetChangedWrapper();
                    updateEmptyState();
                    // Delete selected files using another thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the same captured list, so the files deleted are exactly the
                            // works removed from the directory above.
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
    }

    @Override
    public void onMsSelectAll() {
        // Adds every work of the directory; the change listener then redraws the list.
        selection.addAll(dir.getWorks());
    }

    @Override
    public void onMsCancelSelectAll() {
        selection.reset();
    }

    @Override
    public void onMsModeChanged(boolean selectMode) {
        // fakeBottom is shown only in select mode, and a full redraw lets each item show or hide
        // its selection marks.
        UIKit.setVisible(fakeBottom, selectMode);
        adapter.notifyDataSetChanged();
    }

    /*
     * Select
     */
    @Override
    public boolean isGalleryItemSelectMode() {
        // The adapter calls these three methods while binding items, so their answers come from
        // the current frame and selection state.
        return multiSelectFrame.isMultiSelectMode();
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
    public void onGallerySelectionChanged(int selectedCount) {
        // The title shows the count only while multi-select is on, but the list is redrawn in
        // either mode.
        if (multiSelectFrame.isMultiSelectMode()) {
            multiSelectFrame.updateTitle(selectedCount);
        }
        adapter.notifyDataSetChangedWrapper();
    }
    /*
     * Select
     */


    private void reloadWorks() {
        // Reads the directory from storage again and clears worksLoaded so the new list reaches
        // the adapter.
        dir.loadDirWorks();
        worksLoaded = false;
        refreshAdapterData();
    }

    private void refreshAdapterData() {
        if (!worksLoaded) {
            // Hands dir.getWorks() to the adapter; worksLoaded then blocks repeated calls until it
            // is cleared.
            adapter.setData(dir.getWorks());
            worksLoaded = true;
        }
    }

    @OnClick(R.id.btn_buy)
    public void onBtnBuyClick(View view) {
        SystemUtil.openPurchaseLink(getActivity());
    }

    /**
     * background for empty prompt
     */
    private void updateBackground() {
        // Picks the empty-state image using Utils.isChinese and uses a separate image in every
        // other case.
        if (Utils.isChinese(getActivity())) {
            ivBg.setImageResource(R.mipmap.photos_ic_default);
        } else {
            ivBg.setImageResource(R.mipmap.photos_ic_default_en);
        }
    }

    /**
     * update empty state
     */
    private void updateEmptyState() {
        // The empty state follows the adapter's item count, so it is only correct once the adapter
        // holds current data.
        if (adapter.getItemCount() == 0) {
            ivBg.setVisibility(View.VISIBLE);
            btnBuy.setVisibility(View.VISIBLE);
        } else {
            ivBg.setVisibility(View.GONE);
            btnBuy.setVisibility(View.GONE);
        }
    }

    /*
     * Preview
     */
    @Subscribe
    public void onGalleryInvokePreview(GalleryInvokePreviewEvent event) {
        PreviewManager previewManager = PreviewManager.getInstance();
        // Passing the selection object itself, not a list of its works, lets the preview use the
        // same selection this list reads.
        previewManager.setSelection(selection);
        previewManager.setWorks(dir.getWorks());
        previewManager.setCurrentWork(event.work);
        quickStartActivity(PreviewActivity.class);
    }
    /*
     * Preview
     */

    @Override
    public void onShareTargetSelected(ShareTarget target) {
        // The install tip is shown only when the target's app package is missing and the target is
        // neither platform 5 nor has the id "local" or "link". Those targets skip the check.
        if (!Utils.isPackageAvailable(getActivity(), target.getAppPackageName())
            && target.getPlatform() != 5
            && !"local".equals(target.getId()) && !"link".equals(target.getId())) {
            toast(target.getInstallTip());
        } else {
            // Shares the first selected work; onMsShare opens the panel only when exactly one work
            // is selected.
            SharePostManager.forWork(selection.getWorks().get(0))
                .setShareTarget(target);
            quickStartActivity(ShareEditActivity.class);
            // The panel is hidden after the editor starts, so it is closed when the user returns.
            sharePanel.setVisibility(View.GONE);
        }
    }
}
