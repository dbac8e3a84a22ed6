/*
 * Shows a panel for picking works into a shared album. It displays the selected and total counts,
 * lets the user switch the gallery between source directories, and reports display, quit and done
 * decisions to a ShareAlbumFrameListener. The directory list is built on the first selectDir tap
 * with two fixed entries, total files then instaAir. It grows as LocalWorkSearch reports
 * directories, and each addition is posted to the UI thread. hide drops the list, so the next
 * selectDir rebuilds it and restarts the search. Choosing a directory posts a
 * SwitchGalleryDirEvent on the default EventBus.
 */
package com.melsatra.honor360.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.event.SwitchGalleryDirEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalDirectory;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.work.LocalWorkSearch;
import com.melsatra.honor360.ui.adapter.GallerySelectDirsAdapter;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;
import com.melsatra.honor360.util.UIKit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@LayoutId(R.layout.widget_gallery_share_album_frame)
public class ShareAlbumGalleryFrame extends RelativeLayout implements BGAOnRVItemClickListener, LocalWorkSearch.LocalWorkSearchListener, GallerySelectDirsAdapter.GallerySelectDirsWatcher {

    public static final Logger logger = Logger.getLogger(ShareAlbumGalleryFrame.class);

    private Context context;

    @Bind(R.id.shareAlbum_title)
    TextView titleTextView;

    @Bind(R.id.selectDirView)
    View selectDirView;
    @Bind(R.id.selectDirRecyclerView)
    RecyclerView selectDirRecyclerView;
    @Bind(R.id.selectedDirTextView)
    TextView selectedDirTextView;

    @Bind(R.id.previewBtn)
    TextView previewButton;

    /**
     * This is null until the first selectDir and again after hide. Index 0 is the total-files
     * entry, index 1 is instaAir, and found directories follow.
     */
    private List<LocalDirectory> directories;
    /**
     * isDirectorySelected compares by identity, so this must be the very object held in
     * directories.
     */
    private LocalDirectory selectedDirectory;
    private GallerySelectDirsAdapter dirsAdapter;
    private ShareAlbumFrameListener listener;

    GalleryFragment galleryFragment;

    public ShareAlbumGalleryFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInjector.injectView(this);

        // bind must run before initDirList, which uses selectDirRecyclerView and
        // selectedDirTextView.
        ButterKnife.bind(this);
        this.context = context;
        initDirList();
        // Shows 0 selected out of 9 until a caller passes real counts.
        updateTitle(0, 9);
    }

    private void initDirList() {
        selectDirRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dirsAdapter = new GallerySelectDirsAdapter(selectDirRecyclerView);
        dirsAdapter.setWatcher(this);
        selectDirRecyclerView.setAdapter(dirsAdapter);
        dirsAdapter.setOnRVItemClickListener(this);
        // The label starts at instaAir, matching the index-1 default that selectDir later assigns
        // to selectedDirectory.
        selectedDirTextView.setText(LocalDirectory.instaAir().getDirName());
    }

    public void setGalleryFragment(GalleryFragment galleryFragment) {
        this.galleryFragment = galleryFragment;
    }

    public void show() {
        setVisibility(VISIBLE);
        if (null != listener) {
            listener.onSaDisplay(true);
        }
    }

    public void hide() {
        setVisibility(GONE);
        // hide also closes the directory chooser.
        selectDirView.setVisibility(GONE);
        logger.i("zxz", "shareAlbumFrameListener:  " + listener);
        if (null != listener) {
            listener.onSaDisplay(false);
        }
        // Nulling the list makes the next selectDir rebuild it and restart the search. A search
        // still running sees null and drops its results.
        directories = null;
    }

    public boolean isDisplay() {
        return UIKit.isVisible(this);
    }

    /**
     * selected and total fill the title, and selected alone fills the preview label. For example,
     * (2, 9) puts 2 and 9 in the title and 2 on the button.
     */
    public void updateTitle(int selected, int total) {
        titleTextView.setText(String.format(AirApplication.getInstance().getString(R.string.has_add_album_select_atlas), selected, total));
        previewButton.setText(String.format(getResources().getString(R.string.preview), selected));
    }

    public void setShareAlbumFrameListener(ShareAlbumFrameListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.shareAlbum_close)
    public void onBackButtonClick(View view) {
        // With no listener the panel closes directly; otherwise onSaAboutQuit returning false
        // keeps it open.
        if (null == listener || listener.onSaAboutQuit()) {
            hide();
        }
    }

    @OnClick(R.id.shareAlbum_doneBtn)
    public void onDoneButtonClick(View view) {
        // onSaAboutDone can veto: false returns before onSaDone and before hide. With no listener,
        // done simply hides.
        if (null != listener) {
            if (!listener.onSaAboutDone())
                return;
            listener.onSaDone();
        }
        hide();
    }

    @OnClick(R.id.selectedDirTextView)
    public void selectDir(View view) {
        selectDirView.setVisibility(VISIBLE);
        // Only the first tap after construction or hide builds the list and starts a search. Later
        // taps just show the existing list again, including entries found meanwhile.
        if (directories == null) {
            directories = new ArrayList<>();
            directories.add(LocalDirectory.totalFiles());
            directories.add(LocalDirectory.instaAir());
            LocalWorkSearch search = LocalWorkSearch.getInstance();
            // The listener is set on the shared search instance before start, so results arrive in
            // onDirectoryFound.
            search.setLocalWorkSearchListener(this);
            search.start(true);
            logger.d("start search dir");
            selectedDirectory = directories.get(1);
        }
        // The raw List cast passes the directory list to setData whatever element type setData
        // declares.
        dirsAdapter.setData((List) directories);
    }

    @Override
    public void onDirectoryFound(File directory, List<File> files) {
        // directories is checked here and again inside the Runnable, because hide can null it
        // between the two.
        if (directories == null) return; // 可能页面已经结束, 搜索线程仍在运行
        if (directory.equals(LocalDirectory.instaAir().getDirFile())) return; // insta360air文件夹已加入, 忽略
        logger.d("onDirectoryFound", directory.getAbsolutePath());
        // The LocalDirectory is built on the calling thread. Only the list change and adapter
        // refresh run on the UI thread, and getContext() must be an Activity for the cast to
        // succeed.
        final LocalDirectory found = new LocalDirectory(directory, files);
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (directories == null) return;
                directories.add(found);
                dirsAdapter.notifyDataSetChangedWrapper();
            }
        });
    }

    @Override
    public void onSearchFinish() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logger.d("搜索完毕");
            }
        });
    }

    @OnClick(R.id.selectDirView)
    public void hideSelectDirView(View view) {
        selectDirView.setVisibility(GONE);
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // The cast relies on the adapter holding only the LocalDirectory items passed to setData.
        LocalDirectory directory = (LocalDirectory) dirsAdapter.getItem(position);
        // The total-files entry is refilled on every tap from index 1 onward, which skips itself
        // at index 0. For example, instaAir with 5 works and one found folder with 3 gives it 8
        // works.
        if (directory.equals(LocalDirectory.totalFiles())) {
            List<LocalWork> works = new ArrayList<>();
            for (int i = 1; i < directories.size(); i++) {
                works.addAll(directories.get(i).getWorks());
            }
            directory.setWorks(works);
        }
        // Default EventBus subscribers receive the chosen directory, with works already merged for
        // the total-files entry.
        EventBus.getDefault().post(new SwitchGalleryDirEvent(directory));
        selectedDirectory = directory;
        selectedDirTextView.setText(directory.getDirName());
        selectDirView.setVisibility(GONE);
    }

    @Override
    public boolean isDirectorySelected(LocalDirectory dir) {
        return dir == selectedDirectory;
    }


    /**
     * onSaAboutQuit and onSaAboutDone return whether the panel may close, and show and hide send
     * onSaDisplay.
     */
    public interface ShareAlbumFrameListener {
        void onSaDisplay(boolean display);

        boolean onSaAboutQuit();

        boolean onSaAboutDone();

        void onSaDone();
    }

}
