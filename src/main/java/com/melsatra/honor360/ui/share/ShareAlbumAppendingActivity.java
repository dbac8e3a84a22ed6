/*
 * Lets the user add photos to a shared album from the local gallery, starting from the album's
 * current works and capped at nine. Row clicks toggle works in a working copy of the selection.
 * The copy reports count changes back to the frame title, and the adapter reads selected state and
 * order from this activity through ItemSelectable. The copy is written back to ShareAlbumManager,
 * and an AppendAlbumWorkEvent posted, only when the frame's done action fires with at least two
 * works. initData filters videos out of the shared LocalDirectory instance, and onDestroy undoes
 * that.
 */
package com.melsatra.honor360.ui.share;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.event.AppendAlbumWorkEvent;
import com.melsatra.honor360.event.GalleryInvokePreviewEvent;
import com.melsatra.honor360.event.SwitchGalleryDirEvent;
import com.melsatra.honor360.model.local.LocalDirectory;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.display.PreviewManager;
import com.melsatra.honor360.service.gallery.GallerySelection;
import com.melsatra.honor360.service.share.ShareAlbumManager;
import com.melsatra.honor360.ui.adapter.GalleryAdapter;
import com.melsatra.honor360.ui.adapter.StickyGalleryAdapter;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.display.PreviewActivity;
import com.melsatra.honor360.ui.gallery.ShareAlbumGalleryFrame;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@LayoutId(R.layout.activity_share_album_appending)
public class ShareAlbumAppendingActivity extends BaseActivity
        implements BGAOnRVItemClickListener, GallerySelection.OnGallerySelectionChangeListener,
        GalleryAdapter.ItemSelectable, ShareAlbumGalleryFrame.ShareAlbumFrameListener {

    @Bind(R.id.recyclerView) RecyclerView recyclerView;

    @Bind(R.id.shareAlbumFrame) ShareAlbumGalleryFrame shareAlbumFrame;

    private StickyGalleryAdapter galleryAdapter;
    /**
     * Assigned after the data observer is registered but before initData loads any rows, so the
     * observer finds it set when data changes.
     */
    private StickyRecyclerHeadersDecoration headersDecoration;

    private LocalDirectory currentDirectory;

    /**
     * Set to 9 in handleIntent; onGallerySelectionChanged passes a literal 9 to the title, so the
     * two values must be changed together.
     */
    private int maxSelectionCount;
    /**
     * A working copy; the album's shared selection is left alone until onSaDone replaces it.
     */
    private GallerySelection selection;

    @Override
    protected void onDestroy() {
        // Undoes the filterVideo applied in initData on the shared directory instance.
        LocalDirectory.instaAir().resumeVideo();
        super.onDestroy();
    }

    @Override
    protected void handleIntent(Intent intent) {
        maxSelectionCount = 9;
    }

    @Override
    protected void initViews() {
        selection = new GallerySelection(this);
        // Seeded with the album's current works, so those works already show as selected when the
        // screen opens.
        selection.addAll(ShareAlbumManager.getInstance().getSelection().getWorks());
        galleryAdapter = new StickyGalleryAdapter(recyclerView,this);
        galleryAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Drops cached sticky headers on every data change, so the headers match the rows
                // after a directory switch.
                headersDecoration.invalidateHeaders();
            }
        });
        recyclerView.setAdapter(galleryAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        headersDecoration = new StickyRecyclerHeadersDecoration(galleryAdapter);
        recyclerView.addItemDecoration(headersDecoration);

        galleryAdapter.setOnRVItemClickListener(this);

        shareAlbumFrame.setShareAlbumFrameListener(this);
        shareAlbumFrame.updateTitle(selection.getSelectedCount(), maxSelectionCount);
    }

    @Override
    protected void initData() {
        // The filter is applied before the works are read, so the list holds no videos.
        LocalDirectory.instaAir().filterVideo();
        currentDirectory = LocalDirectory.instaAir();
        galleryAdapter.setData(currentDirectory.getWorks());
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        LocalWork work = (LocalWork) galleryAdapter.getItem(position);

        // No more than limited selected
        if (selection.getSelectedCount() >= maxSelectionCount && !selection.contains(work)) {
            toast(getString(R.string.delete_than_max));
            return;
        }

        // Toggle select
        logger.d("onRVItemClick", work.getUrl());
        selection.toggle(work);
        // Refreshing the cache redraws every visible row, so the selection indexes of other works
        // update after one is removed.
        galleryAdapter.notifyDataSetChangedWithCacheRefreshing();
    }

    /**
     * Called when switching gallery directory.
     */
    @Subscribe
    public void onSwitchGalleryDirectory(SwitchGalleryDirEvent event) {
        LocalDirectory cacheDirectory = currentDirectory;
        LocalDirectory switchDirectory = event.getDirectory();
        // Picking the directory that is already shown does nothing, so the list is not reloaded.
        if (!switchDirectory.equals(cacheDirectory)) {
            galleryAdapter.setData(switchDirectory.getWorks());
            currentDirectory = switchDirectory;
        }
    }

    @Override
    public boolean isGalleryItemSelectMode() {
        return true;
    }

    @Override
    public boolean isGalleryItemSelected(LocalWork work) {
        return selection.contains(work);
    }

    @Override
    public int getGalleryItemSelectionIndex(LocalWork work) {
        // The work's place in selection order as kept by GallerySelection, read by the adapter for
        // each row.
        return selection.getSelectionIndex(work);
    }

    @Override
    public void onGallerySelectionChanged(int selectedCount) {
        logger.d("onGallerySelectionChanged", selectedCount);
        shareAlbumFrame.updateTitle(selectedCount, 9);
    }

    @Override
    public void onSaDisplay(boolean close) {
        logger.i("zxz","onSaDisplay----");
        // With fewer than two works, the frame is forced visible and the screen stays. Otherwise
        // it finishes only when close is false.
        if (selection.getSelectedCount() < 2) {
            shareAlbumFrame.setVisibility(View.VISIBLE);
            toast(getString(R.string.atlas_share_min));
            return;
        }
        if (!close) {
            finish();
        }
    }

    @Override
    public void onSaDone() {
        logger.i("zxz","onSaDone----");
        // Same two-work minimum as onSaDisplay. Nothing is written back to the album until it is
        // met.
        if (selection.getSelectedCount() < 2) {
            shareAlbumFrame.setVisibility(View.VISIBLE);
            toast(getString(R.string.atlas_share_min));
        } else {
            // reset followed by addAll replaces the album's selection with the working copy, so
            // deselected works are removed as well as new ones added.
            ShareAlbumManager.getInstance().getSelection().reset();
            ShareAlbumManager.getInstance().getSelection().addAll(selection.getWorks());
            // Posted before finish so listeners learn of the new album contents.
            EventBus.getDefault().post(new AppendAlbumWorkEvent());
            finish();
        }
    }

    @Override
    public boolean onSaAboutDone() {
        return true;
    }

    @Override
    public boolean onSaAboutQuit() {
        return true;
    }

    @OnClick(R.id.previewBtn)
    public void onPreviewButtonClick(View view) {
        List<LocalWork> works = selection.getWorks();
        // An empty selection makes the button do nothing.
        if (works.size() > 0) {
            PreviewManager previewManager = PreviewManager.getInstance();
            previewManager.setSelection(selection);
            previewManager.setWorks(works);
            // This preview pages only through the selected works and opens at the first one
            // picked.
            previewManager.setCurrentWork(works.get(0));
            quickStartActivity(PreviewActivity.class);
        }
    }

    /**
     * Opens the preview at the invoked work of the current directory.
     */
    @Subscribe
    public void onGalleryInvokePreview(GalleryInvokePreviewEvent event) {
        PreviewManager previewManager = PreviewManager.getInstance();
        previewManager.setSelection(selection);
        // Unlike the preview button, this opens the whole current directory, positioned at the
        // invoked work.
        previewManager.setWorks(currentDirectory.getWorks());
        previewManager.setCurrentWork(event.work);
        quickStartActivity(PreviewActivity.class);
    }
}
