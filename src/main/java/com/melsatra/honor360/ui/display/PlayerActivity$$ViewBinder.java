/*
 * Binds the four view fields that PlayerActivity declares with @Bind and releases them again. bind
 * first lets the base binder fill inherited fields, then looks up each view by id in source and
 * casts three of them to their panel types. unbind calls the base first and then clears the same
 * four fields.
 */
package com.melsatra.honor360.ui.display;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.BasePanoActivity$$ViewBinder;
import com.melsatra.honor360.ui.display.components.PlayerMoreSettingPanel;
import com.melsatra.honor360.widget.SharePanel;

public class PlayerActivity$$ViewBinder<T extends PlayerActivity> extends BasePanoActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView fails at bind time, naming the quoted field, if the layout has no view
        // with this id, so a missing view does not turn into a later null.
        target.playerControlPanel = (PlayerControlPanel) finder.castView((View) finder.findRequiredView(source, R.id.controlPanel, "field 'playerControlPanel'"), R.id.controlPanel, "field 'playerControlPanel'");
        target.sharePanel = (SharePanel) finder.castView((View) finder.findRequiredView(source, R.id.sharePanel, "field 'sharePanel'"), R.id.sharePanel, "field 'sharePanel'");
        target.moreSettingPanel = (PlayerMoreSettingPanel) finder.castView((View) finder.findRequiredView(source, R.id.moreSettingPanel, "field 'moreSettingPanel'"), R.id.moreSettingPanel, "field 'moreSettingPanel'");
        target.cover = (View) finder.findRequiredView(source, R.id.cover, "field 'cover'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.playerControlPanel = null;
        target.sharePanel = null;
        target.moreSettingPanel = null;
        target.cover = null;
    }
}
