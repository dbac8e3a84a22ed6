/*
 * Wires the gallery fragment's view fields and click handlers from its inflated layout. bind looks
 * up each required view by id through the Finder, casts it to the field's type and stores it on
 * the target, then attaches debouncing click listeners that forward to the fragment's handler
 * methods. unbind clears the same fields so the fragment no longer holds the view hierarchy, while
 * the listeners stay on the views. bind can only run once the layout is inflated, because
 * findRequiredView throws when an id is absent.
 */
package com.melsatra.honor360.ui.gallery;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.widget.SharePanel;

public class GalleryFragment$$ViewBinder<T extends GalleryFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each description string is used only in the failure message, so it names the target
        // field or method that could not be bound.
        target.titleTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titleTextVIew, "field 'titleTextView'"), R.id.titleTextVIew, "field 'titleTextView'");
        target.refreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refreshView, "field 'refreshLayout'"), R.id.refreshView, "field 'refreshLayout'");
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.headerBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.headerBar, "field 'headerBar'"), R.id.headerBar, "field 'headerBar'");
        // The field is declared as a plain View, so no castView step is needed.
        target.fakeBottom = (View) finder.findRequiredView(source, R.id.fakeBottom, "field 'fakeBottom'");
        target.shareAlbumFrame = (ShareAlbumGalleryFrame) finder.castView((View) finder.findRequiredView(source, R.id.shareAlbumFrame, "field 'shareAlbumFrame'"), R.id.shareAlbumFrame, "field 'shareAlbumFrame'");
        target.multiSelectFrame = (MultiSelectGalleryFrame) finder.castView((View) finder.findRequiredView(source, R.id.multiSelectFrame, "field 'multiSelectFrame'"), R.id.multiSelectFrame, "field 'multiSelectFrame'");
        target.sharePanel = (SharePanel) finder.castView((View) finder.findRequiredView(source, R.id.sharePanel, "field 'sharePanel'"), R.id.sharePanel, "field 'sharePanel'");
        target.ivBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'"), R.id.iv_bg, "field 'ivBg'");
        // The view is kept in a local so that one lookup serves both the field assignment and the
        // click listener.
        View view1 = (View) finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onBtnBuyClick'");
        target.btnBuy = (Button) finder.castView(view1, R.id.btn_buy, "field 'btnBuy'");
        // DebouncingOnClickListener drops a click that arrives too soon after the previous one, so
        // a double tap cannot open the purchase link twice.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnBuyClick(v);
            }
        });

        //castView 中的 ivBtnEntryBtn 对应 xml 中 ImageButton 的 ID shareEntryBtn
        View view2 = (View) finder.findRequiredView(source, R.id.shareEntryBtn, "field 'ivBtnEntryBtn' and method 'onShareEntryClick'");
        // The field name differs from the layout id; the binding is by R.id.shareEntryBtn, not by
        // the field name.
        target.ivBtnEntryBtn = (ImageButton) finder.castView(view2, R.id.shareEntryBtn,"field 'ivBtnEntryBtn'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareEntryClick(v);
            }
        });

        ((View)finder.findRequiredView(source, R.id.openDirBtn, "method 'onOpenDirEntryClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOpenDirEntryClick(v);
            }
        });
        ((View)finder.findRequiredView(source, R.id.previewBtn, "method 'onPreviewButtonClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPreviewButtonClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears all eleven fields assigned in bind; listeners are not removed, so a late click
        // can still reach the target after unbind.
        target.titleTextView = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.headerBar = null;
        target.fakeBottom = null;
        target.shareAlbumFrame = null;
        target.multiSelectFrame = null;
        target.sharePanel = null;
        target.ivBg = null;
        target.btnBuy = null;
        target.ivBtnEntryBtn = null;
    }
}
