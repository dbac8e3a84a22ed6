/*
 * Connects the views of PlayerControlPanel's layout to its fields and click handlers. bind looks
 * up each id under source through the Finder, casts it to the field's type and stores it in
 * target. Ids that also have a handler get a DebouncingOnClickListener that forwards the click to
 * the matching target method. unbind nulls every field that bind set but leaves the listeners on
 * the views. PlayerControlPanel calls bind in its constructor right after its layout is inflated,
 * so the views must exist by then.
 */
package com.melsatra.honor360.ui.display;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.capture.panels.FilterPanels;
import com.melsatra.honor360.ui.display.components.PlayerMoreSettingPanel;
import com.melsatra.honor360.widget.PhotoSettingOptionButton;

import discreteseekbar.DiscreteSeekBar;

/**
 * The type bound T lets the same binder serve PlayerControlPanel or any subclass, because every
 * field and handler it touches is declared on PlayerControlPanel.
 */
public class PlayerControlPanel$$ViewBinder<T extends PlayerControlPanel> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView throws if the id is absent under source, and the quoted text names the
        // field in that error. A layout missing any id bound here therefore fails at bind time
        // rather than later with a null field.
        target.titleTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.headerBar_title, "field 'titleTextView'"), R.id.headerBar_title, "field 'titleTextView'");
        target.moreSettingPanel = (PlayerMoreSettingPanel) finder.castView((View) finder.findRequiredView(source, R.id.moreSettingPanel, "field 'moreSettingPanel'"), R.id.moreSettingPanel, "field 'moreSettingPanel'");
        // The two bottom bars are kept as plain View because the panel only toggles their
        // visibility and touch listeners.
        target.videoBottom = (View) finder.findRequiredView(source, R.id.videoBottom, "field 'videoBottom'");
        target.photoBottom = (View) finder.findRequiredView(source, R.id.photoBottom, "field 'photoBottom'");
        target.filterPanels = (FilterPanels) finder.castView((View) finder.findRequiredView(source, R.id.filterPanels, "field 'filterPanels'"), R.id.filterPanels, "field 'filterPanels'");
        target.videoProgress = (DiscreteSeekBar) finder.castView((View) finder.findRequiredView(source, R.id.videoProgress, "field 'videoProgress'"), R.id.videoProgress, "field 'videoProgress'");
        target.videoTimeTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.videoTimeTextView, "field 'videoTimeTextView'"), R.id.videoTimeTextView, "field 'videoTimeTextView'");
        // A single lookup feeds both the field and the listener, so the error text names both the
        // field and the handler.
        View view = (View) finder.findRequiredView(source, R.id.playerControlBtn, "field 'playerControl' and method 'toggleVideoPlaying'");
        target.playerControl = (Button) finder.castView(view, R.id.playerControlBtn, "field 'playerControl'");
        // DebouncingOnClickListener drops clicks that follow too quickly after one already being
        // handled, so a double tap on play does not pause and resume in one go.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View i) {
                target.toggleVideoPlaying(i);
            }
        });
        // Both perspective buttons, video and photo, call the same handler; the clicked view is
        // passed through so the handler could tell them apart.
        view = (View) finder.findRequiredView(source, R.id.perspectiveBtn_video, "field 'perspectiveBtnVideo' and method 'onPerspectiveButtonClick'");
        target.perspectiveBtnVideo = (Button) finder.castView(view, R.id.perspectiveBtn_video, "field 'perspectiveBtnVideo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View i) {
                target.onPerspectiveButtonClick(i);
            }
        });
        // The photo filter button is kept as a field, while its video counterpart further down is
        // only given a listener; both reach onFilterButtonClick.
        view = (View) finder.findRequiredView(source, R.id.filterBtn_photo, "field 'filterBtnPhoto' and method 'onFilterButtonClick'");
        target.filterBtnPhoto = (PhotoSettingOptionButton) finder.castView(view, R.id.filterBtn_photo, "field 'filterBtnPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View i) {
                target.onFilterButtonClick(i);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.perspectiveBtn_photo, "field 'perspectiveBtnPhoto' and method 'onPerspectiveButtonClick'");
        target.perspectiveBtnPhoto = (PhotoSettingOptionButton) finder.castView(view, R.id.perspectiveBtn_photo, "field 'perspectiveBtnPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View i) {
                target.onPerspectiveButtonClick(i);
            }
        });
        // The video and photo operation buttons share onOperationButtonClick, matching the paired
        // perspective buttons above.
        view = (View) finder.findRequiredView(source, R.id.operationBtn_video, "field 'operationBtnVideo' and method 'onOperationButtonClick'");
        target.operationBtnVideo = (Button) finder.castView(view, R.id.operationBtn_video, "field 'operationBtnVideo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View i) {
                target.onOperationButtonClick(i);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.operationBtn_photo, "field 'operationBtnPhoto' and method 'onOperationButtonClick'");
        target.operationBtnPhoto = (PhotoSettingOptionButton) finder.castView(view, R.id.operationBtn_photo, "field 'operationBtnPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View i) {
                target.onOperationButtonClick(i);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.seamlessBlenderBtn_photo, "field 'seamlessblenderBtnPhoto' and method 'onSeamlessBlenderClick'");
        target.seamlessblenderBtnPhoto = (PhotoSettingOptionButton) finder.castView(view, R.id.seamlessBlenderBtn_photo, "field 'seamlessblenderBtnPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View i) {
                target.onSeamlessBlenderClick(i);
            }
        });
        // prev and next share onPageButtonClick, which switches on the view id to choose a
        // direction.
        view = (View) finder.findRequiredView(source, R.id.prevBtn, "field 'prevBtn' and method 'onPageButtonClick'");
        target.prevBtn = (Button) finder.castView(view, R.id.prevBtn, "field 'prevBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View i) {
                target.onPageButtonClick(i);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onPageButtonClick'");
        target.nextBtn = (Button) finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View i) {
                target.onPageButtonClick(i);
            }
        });
        // From here on the views get a listener but no field, since the panel never needs to read
        // them again.
        view = (View) finder.findRequiredView(source, R.id.headerBar_backBtn, "method 'onBackButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View i) {
                target.onBackButtonClick(i);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.shareBtn, "method 'onShareButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View i) {
                target.onShareButtonClick(i);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.moreBtn, "method 'onMoreButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View i) {
                target.onMoreButtonClick(i);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.closeMoreBtn, "method 'closeMoreButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View i) {
                target.closeMoreButtonClick(i);
            }
        });
        // This button is bound last but otherwise behaves exactly like filterBtn_photo above.
        view = (View) finder.findRequiredView(source, R.id.filterBtn_video, "method 'onFilterButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View i) {
                target.onFilterButtonClick(i);
            }
        });
    }

    /**
     * Only drops the panel's references to its views. The listeners stay on the views and their
     * closures still hold target, so a click after unbind would still reach the panel's handlers.
     */
    @Override
    public void unbind(T target) {
        target.titleTextView = null;
        target.moreSettingPanel = null;
        target.videoBottom = null;
        target.photoBottom = null;
        target.filterPanels = null;
        target.videoProgress = null;
        target.videoTimeTextView = null;
        target.playerControl = null;
        target.perspectiveBtnVideo = null;
        target.filterBtnPhoto = null;
        target.perspectiveBtnPhoto = null;
        target.operationBtnVideo = null;
        target.operationBtnPhoto = null;
        target.seamlessblenderBtnPhoto = null;
        target.prevBtn = null;
        target.nextBtn = null;
    }
}
