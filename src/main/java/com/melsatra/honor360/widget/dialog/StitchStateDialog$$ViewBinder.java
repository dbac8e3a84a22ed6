/*
 * Connects a StitchStateDialog to its layout through ButterKnife's ViewBinder contract. bind finds
 * and casts each of the eleven required views into the target's fields. It gives the two buttons
 * debouncing listeners that both call the single onClick handler, which tells them apart by view
 * id. unbind sets all eleven fields back to null so the dialog holds no views after teardown.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class StitchStateDialog$$ViewBinder<T extends StitchStateDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field assignment looks the view up by id and casts it to the field's declared type,
        // so a type mismatch between the layout and the field fails here rather than later.
        view = finder.findRequiredView(source, R.id.dialog_icon, "field 'dialogIcon'");
        target.dialogIcon = finder.castView(view, R.id.dialog_icon, "field 'dialogIcon'");
        view = finder.findRequiredView(source, R.id.active_text, "field 'activeText'");
        target.activeText = finder.castView(view, R.id.active_text, "field 'activeText'");
        view = finder.findRequiredView(source, R.id.desc_text, "field 'descText'");
        target.descText = finder.castView(view, R.id.desc_text, "field 'descText'");
        view = finder.findRequiredView(source, R.id.cb_is_show_tip, "field 'cbIsShowTip'");
        target.cbIsShowTip = finder.castView(view, R.id.cb_is_show_tip, "field 'cbIsShowTip'");
        view = finder.findRequiredView(source, R.id.ll_not_show_tip, "field 'llNotShowTip'");
        target.llNotShowTip = finder.castView(view, R.id.ll_not_show_tip, "field 'llNotShowTip'");
        view = finder.findRequiredView(source, R.id.status_btn, "field 'statusBtn'");
        target.statusBtn = finder.castView(view, R.id.status_btn, "field 'statusBtn'");
        view = finder.findRequiredView(source, R.id.pro_bar, "field 'proBar'");
        target.proBar = finder.castView(view, R.id.pro_bar, "field 'proBar'");
        view = finder.findRequiredView(source, R.id.bottomlayout, "field 'bottomlayout'");
        target.bottomlayout = finder.castView(view, R.id.bottomlayout, "field 'bottomlayout'");
        view = finder.findRequiredView(source, R.id.export_bar, "field 'exportBar'");
        target.exportBar = finder.castView(view, R.id.export_bar, "field 'exportBar'");
        // This id feeds both a field and the click method, so one lookup serves both and the
        // description names both uses.
        view = finder.findRequiredView(source, R.id.active_btn, "field 'activeBtn' and method 'onClick'");
        target.activeBtn = finder.castView(view, R.id.active_btn, "field 'activeBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This button reaches the same onClick as active_btn, and onClick picks the listener
        // callback by v.getId().
        view = finder.findRequiredView(source, R.id.sureOrCancel, "field 'sureOrCancel' and method 'onClick'");
        target.sureOrCancel = finder.castView(view, R.id.sureOrCancel, "field 'sureOrCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Every bound field is cleared, including the two buttons, but their click listeners stay
        // on the views.
        target.dialogIcon = null;
        target.activeText = null;
        target.descText = null;
        target.cbIsShowTip = null;
        target.llNotShowTip = null;
        target.statusBtn = null;
        target.proBar = null;
        target.bottomlayout = null;
        target.exportBar = null;
        target.activeBtn = null;
        target.sureOrCancel = null;
    }
}
