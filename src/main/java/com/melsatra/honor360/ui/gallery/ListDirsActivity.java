/*
 * Lists the directories that hold local works and opens the tapped one in ListDirItemsFragment.
 * LocalWorkSearch runs in the background and reports each directory it finds. Each one is appended
 * on the UI thread to a list the adapter shares, behind a synthetic total-files entry at index 0.
 * The fragment is reused inside the container view. Back first lets the fragment leave
 * multi-select, then hides it, then closes the activity, and the container's visibility tells the
 * activity whether the fragment is showing.
 */
package com.melsatra.honor360.ui.gallery;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.model.local.LocalDirectory;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.work.LocalWorkSearch;
import com.melsatra.honor360.ui.adapter.ListDirsAdapter;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.util.UIKit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * directory list window
 */
@LayoutId(R.layout.activity_list_dirs)
public class ListDirsActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener, BGAOnRVItemClickListener, LocalWorkSearch.LocalWorkSearchListener {

    @Bind(R.id.refreshView)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.fragment)
    FrameLayout fragmentContainer;

    /**
     * Cleared when a tap starts and set again once showItemsFragment has run, so a second tap in
     * between is ignored.
     */
    private boolean itemClickEnabled = true;

    /**
     * The same list is handed to the adapter, so appended entries only need a notify to appear.
     * The list is replaced only when no search is running.
     */
    private List<LocalDirectory> directories;
    private ListDirsAdapter adapter;
    private ListDirItemsFragment itemsFragment;

    @Override
    protected void initViews() {
        adapter = new ListDirsAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnRVItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        loadDirectories();
    }

    private void loadDirectories() {
        // Use another thread to search
        LocalWorkSearch search = LocalWorkSearch.getInstance();
        // A running search keeps adding to the current list, so it is only cleared otherwise
        if (directories == null || !search.isRunning()) {
            // Clear old directories to display
            directories = new ArrayList<>();
            // "Total files" directory entry stay in first place
            directories.add(LocalDirectory.totalFiles());

            // A raw cast, because the adapter's data type is not List<LocalDirectory>.
            adapter.setData((List) directories);
        }
        search.setLocalWorkSearchListener(this);
        // Start an async search
        if (!search.isRunning()) {
            search.start();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is dismissed after a fixed 500 ms whether or not the search has finished;
        // results keep arriving through onDirectoryFound.
        loadDirectories();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // There is a small delay in creating ListDirItemsFragment.
        // Avoid user re-clicking item and trigger multiple creations.
        if (itemClickEnabled) {
            itemClickEnabled = false;

            LocalDirectory dir = (LocalDirectory) adapter.getItem(position);
            // The entry is matched with equals against a new totalFiles() value, not by identity.
            if (dir.equals(LocalDirectory.totalFiles())) {
                // Set "include directories" for this directory entry
                dir.setIncludeDirectories(directories);
                // Set works to be displayed
                List<LocalWork> works = new ArrayList<>();
                // Starts at 1 to skip the total entry itself. With [total, A with 3 works, B with
                // 2], the total shows 5 works, and it is rebuilt on every tap so that newly found
                // directories are included.
                for (int i = 1; i < directories.size(); i++) {
                    works.addAll(directories.get(i).getWorks());
                }
                dir.setWorks(works);
            }
            showItemsFragment(dir);
        }
    }

    /**
     * Show a fragment window to display an element in the adapter.
     * @param dir An element in the adapter.
     */
    private void showItemsFragment(LocalDirectory dir) {
        // One fragment instance is reused; on reuse, reset() drops any multi-select left over from
        // the previous directory.
        if (itemsFragment == null) {
            itemsFragment = new ListDirItemsFragment();
            itemsFragment.setListDirsActivity(this);
        } else {
            itemsFragment.reset();
        }
        // Called before the transaction commits, so the fragment may not have views yet and holds
        // the directory until its initData runs.
        itemsFragment.displayDirectory(dir);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment, itemsFragment);
        transaction.addToBackStack((String) null);
        transaction.commit();

        fragmentContainer.setVisibility(View.VISIBLE);
        itemClickEnabled = true;
    }

    /**
     * hide a fragment window
     */
    public void hideItemsFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The removal is also pushed on the back stack, and the container is then hidden so
        // onBackPressed treats the fragment as closed.
        transaction.remove(itemsFragment);
        transaction.addToBackStack((String) null);
        transaction.commit();

        fragmentContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDirectoryFound(final File directory, final List<File> files) {
        // Called on the search thread. The list is changed and the adapter is notified on
        // the UI thread.
        logger.d("onDirectoryFound", directory.getAbsolutePath());

        // Called from the search thread, so update UI using UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                directories.add(new LocalDirectory(directory, files));
                adapter.notifyDataSetChangedWrapper();
            }
        });
    }

    @Override
    public void onSearchFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (UIKit.isVisible(fragmentContainer)) {
            // The fragment gets the first chance: in multi-select, a back press only leaves that
            // mode.
            boolean handled = itemsFragment.handleParentOnBackPressed();
            if (!handled) {
                hideItemsFragment();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared search singleton when the activity is destroyed.
        LocalWorkSearch.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null if initViews has not run; otherwise entries are redrawn on return.
        if (adapter != null) {
            adapter.notifyDataSetChangedWrapper();
        }
    }
}
