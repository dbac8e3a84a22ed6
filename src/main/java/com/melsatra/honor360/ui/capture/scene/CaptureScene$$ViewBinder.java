/*
 * Fills the twelve view fields of a CaptureScene from the activity's layout. bind looks up each id
 * as a required view, so a layout lacking any of them fails during binding. Each result is cast to
 * the field's declared type, except helpEntry, a plain View that is assigned directly. unbind sets
 * all twelve fields back to null.
 */
package com.melsatra.honor360.ui.capture.scene;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class CaptureScene$$ViewBinder<T extends com.melsatra.honor360.ui.capture.scene.CaptureScene> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the target field and is used in the error reported when the id
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.photoShutterBtn, "field 'photoShutter'");
    target.photoShutter = finder.castView(view, R.id.photoShutterBtn, "field 'photoShutter'");
    view = finder.findRequiredView(source, R.id.videoShutterBtn, "field 'videoShutter'");
    target.videoShutter = finder.castView(view, R.id.videoShutterBtn, "field 'videoShutter'");
    view = finder.findRequiredView(source, R.id.liveShutterBtn, "field 'liveShutter'");
    target.liveShutter = finder.castView(view, R.id.liveShutterBtn, "field 'liveShutter'");
    view = finder.findRequiredView(source, R.id.captureThumb, "field 'captureThumb'");
    target.captureThumb = finder.castView(view, R.id.captureThumb, "field 'captureThumb'");
    view = finder.findRequiredView(source, R.id.filterEntry, "field 'filterEntry'");
    target.filterEntry = finder.castView(view, R.id.filterEntry, "field 'filterEntry'");
    view = finder.findRequiredView(source, R.id.helpEntry, "field 'helpEntry'");
    // No castView here because the field is declared as View, so the found view is stored as is.
    target.helpEntry = view;
    view = finder.findRequiredView(source, R.id.paramEntry, "field 'paramEntry'");
    target.paramEntry = finder.castView(view, R.id.paramEntry, "field 'paramEntry'");
    // The id and the field are spelled differently; both are used exactly as declared in the
    // layout and in CaptureScene.
    view = finder.findRequiredView(source, R.id.livePlatFormEntry, "field 'livePlatFromEntry'");
    target.livePlatFromEntry = finder.castView(view, R.id.livePlatFormEntry, "field 'livePlatFromEntry'");
    view = finder.findRequiredView(source, R.id.liveParamEntry, "field 'liveParamEntry'");
    target.liveParamEntry = finder.castView(view, R.id.liveParamEntry, "field 'liveParamEntry'");
    view = finder.findRequiredView(source, R.id.liveInfoEntry, "field 'liveInfoEntry'");
    target.liveInfoEntry = finder.castView(view, R.id.liveInfoEntry, "field 'liveInfoEntry'");
    view = finder.findRequiredView(source, R.id.thumbBtn, "field 'thumbControl'");
    target.thumbControl = finder.castView(view, R.id.thumbBtn, "field 'thumbControl'");
    view = finder.findRequiredView(source, R.id.tv_resolution_bitrate, "field 'tvResolutionBitrate'");
    target.tvResolutionBitrate = finder.castView(view, R.id.tv_resolution_bitrate, "field 'tvResolutionBitrate'");
  }

  /**
   * Clears the same twelve fields that bind set, dropping the references to the activity's views.
   */
  @Override public void unbind(T target) {
    target.photoShutter = null;
    target.videoShutter = null;
    target.liveShutter = null;
    target.captureThumb = null;
    target.filterEntry = null;
    target.helpEntry = null;
    target.paramEntry = null;
    target.livePlatFromEntry = null;
    target.liveParamEntry = null;
    target.liveInfoEntry = null;
    target.thumbControl = null;
    target.tvResolutionBitrate = null;
  }
}
