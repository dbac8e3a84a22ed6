/*
 * Shows full-screen previews of the works held by the shared PreviewManager and lets the user page
 * through them and toggle each one's selection. initViews sets the panorama display's mode from
 * the work that is current at start, and initData snapshots the work list and plays the current
 * work. Paging and selection changes both go through PreviewManager, and refreshSelectionViews
 * reads the manager's state back to update the selected count, the position indicator and the
 * check badge. The activity keeps no current index of its own; it finds the current work's
 * position in its snapshot each time.
 */
package com.melsatra.honor360.ui.display;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.display.PreviewManager;
import com.melsatra.honor360.ui.base.BasePanoActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.NoOrientationControl;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.source.SourceFactory;

import java.util.ArrayList;
import java.util.List;

@LayoutId(value = R.layout.activity_preview)
@NoOrientationControl
public class PreviewActivity extends BasePanoActivity {

    public static final Logger logger = Logger.getLogger(PreviewActivity.class);

    @Bind(R.id.headerBar_backBtn)
    View backButton;
    @Bind(R.id.headerBar_doneBtn)
    View doneButton;
    @Bind(R.id.headerBar_title)
    TextView titleTextView;
    @Bind(R.id.selectIndicator)
    TextView selectionIndicator;
    @Bind(R.id.selectionCheck)
    TextView selectionCheck;

    /**
     * The current work, the work list and the selection state all live in this singleton, which
     * this screen reads and writes.
     */
    private PreviewManager previewManager = PreviewManager.getInstance();
    /**
     * A copy made in initData, so paging uses a fixed order even if the manager's own list object
     * changes later.
     */
    private List<LocalWork> works;

    @OnClick({R.id.headerBar_backBtn, R.id.headerBar_doneBtn})
    public void onBackClick(View v) {
        super.onBackPressed();
    }

    @Override
    protected void initViews() {
        // The display mode is chosen once, from the starting work; paging later only swaps the
        // source and does not call initPano again.
        boolean isPanorama = isPanoramaWork(previewManager.getCurrentWork());
        panoDisplay.initPano(isPanorama);
    }

    @Override
    protected void initData() {
        works = new ArrayList<>(previewManager.getWorks());
        playWork(previewManager.getCurrentWork());
    }

    /**
     * Redraws the header from manager state, e.g. with 5 works and the current one at index 2 the
     * indicator reads "3/5"; a current work missing from the snapshot yields indexOf -1 and shows
     * "0/5".
     */
    private void refreshSelectionViews() {
        // Title
        titleTextView.setText(getString(R.string.has_select, previewManager.getSelectedCount()));

        // Index indicator
        selectionIndicator.setText(String.format("%d/%d", works.indexOf(previewManager.getCurrentWork()) + 1, works.size()));

        // Checked
        int selectionPosition = previewManager.getCurrentWorkSelectionIndex();
        // A non-negative selection index is shown one-based on a yellow badge (index 0 shows "1");
        // a negative one means unselected and shows an empty white ring.
        if (selectionPosition >= 0) {
            selectionCheck.setText(String.valueOf(selectionPosition + 1));
            selectionCheck.setBackgroundResource(R.drawable.rectangle_yellow);
        } else {
            selectionCheck.setText("");
            selectionCheck.setBackgroundResource(R.drawable.rectangle_white_ring_bg);
        }
    }

    /**
     * Makes the given work current in the manager, plays it from its URL, then refreshes the
     * header.
     */
    private void playWork(LocalWork localWork) {
        // Store the current work before refreshing, because refreshSelectionViews reads it
        // back from the manager.
        previewManager.setCurrentWork(localWork);
        DataSource source = SourceFactory.createFromPath(localWork.getUrl());
        panoDisplay.playSource(source);

        refreshSelectionViews();
    }

    @OnClick({R.id.prevBtn, R.id.nextBtn})
    public void onPageButtonClick(View v) {
        // The position comes from the local snapshot, so the work the manager reports as current
        // must be in that list for paging to move from it.
        LocalWork currentWork = previewManager.getCurrentWork();
        int currentIndex = works.indexOf(currentWork);
        // Stays 0 only for an id that is neither button; the binder attaches this handler just to
        // prev and next.
        int targetIndex = 0;
        switch (v.getId()) {
            case R.id.prevBtn:
                targetIndex = currentIndex - 1;
                break;
            case R.id.nextBtn:
                targetIndex = currentIndex + 1;
                break;
        }

        // Out-of-range moves are ignored rather than wrapped: prev at index 0 gives -1 and next at
        // the last index gives size, so neither plays anything.
        if (targetIndex >= 0 && targetIndex < works.size()) {
            LocalWork targetWork = works.get(targetIndex);
            playWork(targetWork);
        }
    }

    @OnClick(R.id.selectionCheck)
    public void toggleSelection(View v) {
        // The selection is toggled in the manager first, so the refresh shows the new state.
        previewManager.toggleCurrentWorkSelection();

        refreshSelectionViews();
    }

}
