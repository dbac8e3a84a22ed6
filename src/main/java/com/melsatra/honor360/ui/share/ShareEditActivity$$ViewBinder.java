/*
 * Wires the share-edit screen's layout views into the activity's fields and click handlers, after
 * the base binder has wired the inherited ones. bind looks up each required view by id, casts it
 * to the field's type and assigns it. Two of those views also get debounced click listeners that
 * call back into the activity. unbind runs the base unbind and then clears every field this binder
 * set, so it pairs with an earlier bind on the same target.
 */
package com.melsatra.honor360.ui.share;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.BasePanoActivity$$ViewBinder;
import com.melsatra.honor360.ui.share.components.ShareEditExtraTabs;
import com.melsatra.honor360.ui.share.components.ShareEditScrollView;
import com.melsatra.honor360.ui.share.components.ShareEditSelectionTabs;
import com.melsatra.honor360.widget.HeaderBar;

public class ShareEditActivity$$ViewBinder<T extends ShareEditActivity> extends BasePanoActivity$$ViewBinder<T> {
    /**
     * Each findRequiredView fails with an error naming the quoted field if the id is missing from
     * the source, and castView fails if the view is not of the field's type. The quoted strings
     * only feed those error messages.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so inherited fields are in place before these ones are set.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.headerBar, "field 'headerBar'");
        target.headerBar = (HeaderBar) finder.castView(view, R.id.headerBar, "field 'headerBar'");
        view = finder.findRequiredView(source, R.id.selectionTabs, "field 'shareEditTypeTabs'");
        target.shareEditTypeTabs = (ShareEditSelectionTabs) finder.castView(view, R.id.selectionTabs, "field 'shareEditTypeTabs'");
        view = finder.findRequiredView(source, R.id.panoWrapper, "field 'panoWrapper'");
        // panoWrapper and uploadInstaOptions are plain View fields, so they are assigned without a
        // cast step.
        target.panoWrapper = view;
        view = finder.findRequiredView(source, R.id.tipTextView, "field 'tipTextView'");
        target.tipTextView = (TextView) finder.castView(view, R.id.tipTextView, "field 'tipTextView'");
        view = finder.findRequiredView(source, R.id.extraTabs, "field 'shareEditExtraTabs'");
        target.shareEditExtraTabs = (ShareEditExtraTabs) finder.castView(view, R.id.extraTabs, "field 'shareEditExtraTabs'");
        view = finder.findRequiredView(source, R.id.ratioButton, "field 'ratioButton'");
        target.ratioButton = (Button) finder.castView(view, R.id.ratioButton, "field 'ratioButton'");
        view = finder.findRequiredView(source, R.id.shareBtn, "field 'shareButton' and method 'onShareButtonClick'");
        target.shareButton = (TextView) finder.castView(view, R.id.shareBtn, "field 'shareButton'");
        // The listener captures the final target. The debouncing base drops further clicks until a
        // posted re-enable runs, so a quick double tap reaches onShareButtonClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareButtonClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.uploadInstaOptions, "field 'uploadInstaOptions'");
        target.uploadInstaOptions = view;
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = (ShareEditScrollView) finder.castView(view, R.id.scrollView, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.uploadToServerTextView, "field 'uploadToServerTextView'");
        target.uploadToServerTextView = (TextView) finder.castView(view, R.id.uploadToServerTextView, "field 'uploadToServerTextView'");
        view = finder.findRequiredView(source, R.id.recommendTextView, "field 'recommendTextView'");
        target.recommendTextView = (TextView) finder.castView(view, R.id.recommendTextView, "field 'recommendTextView'");
        view = finder.findRequiredView(source, R.id.videoControlBtn, "field 'videoControlBtn' and method 'onVideoControlButtonClick'");
        target.videoControlBtn = (ImageView) finder.castView(view, R.id.videoControlBtn, "field 'videoControlBtn'");
        // Same debounced forwarding as the share button, here to onVideoControlButtonClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVideoControlButtonClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.uploadToServerCheckBox, "field 'uploadToServerCheckBox'");
        target.uploadToServerCheckBox = (CheckBox) finder.castView(view, R.id.uploadToServerCheckBox, "field 'uploadToServerCheckBox'");
        view = finder.findRequiredView(source, R.id.recommendCheckBox, "field 'recommendCheckBox'");
        target.recommendCheckBox = (CheckBox) finder.castView(view, R.id.recommendCheckBox, "field 'recommendCheckBox'");
    }

    @Override
    public void unbind(T target) {
        // Fields are nulled after the base unbind. The click listeners attached in bind stay on
        // their views.
        super.unbind(target);

        target.headerBar = null;
        target.shareEditTypeTabs = null;
        target.panoWrapper = null;
        target.tipTextView = null;
        target.shareEditExtraTabs = null;
        target.ratioButton = null;
        target.shareButton = null;
        target.uploadInstaOptions = null;
        target.scrollView = null;
        target.uploadToServerTextView = null;
        target.recommendTextView = null;
        target.videoControlBtn = null;
        target.uploadToServerCheckBox = null;
        target.recommendCheckBox = null;
    }
}
