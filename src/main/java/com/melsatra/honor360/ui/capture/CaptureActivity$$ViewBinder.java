/*
 * Connects CaptureActivity to its layout. bind first lets the base panorama binder fill its own
 * fields. It then finds each required view by id, casts it into the matching activity field, and
 * attaches listeners that forward taps or checked changes to the activity's handler methods.
 * Toggle entries get checked-change listeners and buttons get debouncing click listeners. unbind
 * undoes the field part, base class first, by setting every field bound here back to null. bind
 * must run before the activity uses these fields, and after unbind they are null again.
 */
package com.melsatra.honor360.ui.capture;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.BasePanoActivity$$ViewBinder;

public class CaptureActivity$$ViewBinder<T extends CaptureActivity> extends BasePanoActivity$$ViewBinder<T> {
	/**
	 * The final parameters are captured by the anonymous listeners below, which keep calling into
	 * target while they stay attached. A required view that is missing, or of the wrong type for
	 * castView, makes the Finder throw. Binding then stops at the first failing id, and the fields
	 * after it stay unset.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Base class fields are bound first, so a failure there leaves every field below unbound.
		super.bind(finder, target, source);

		View view;
		// findRequiredView fails on a missing id, and castView then converts the plain View to the
		// field's declared type; every field below follows the same two steps.
		view = finder.findRequiredView(source, R.id.captureLastFrame, "field 'captureLastFrame'");
		target.captureLastFrame = finder.castView(view, R.id.captureLastFrame, "field 'captureLastFrame'");
		view = finder.findRequiredView(source, R.id.captureFlash, "field 'captureFlash'");
		target.captureFlash = finder.castView(view, R.id.captureFlash, "field 'captureFlash'");
		view = finder.findRequiredView(source, R.id.filterPanels, "field 'filterPanels'");
		target.filterPanels = finder.castView(view, R.id.filterPanels, "field 'filterPanels'");
		// The id livePlatformParamPanels fills the field livePlatformPanels. The quoted label
		// names the field, not the id, so a missing view is reported as field
		// 'livePlatformPanels'.
		view = finder.findRequiredView(source, R.id.livePlatformParamPanels, "field 'livePlatformPanels'");
		target.livePlatformPanels = finder.castView(view, R.id.livePlatformParamPanels, "field 'livePlatformPanels'");
		view = finder.findRequiredView(source, R.id.captureParamPanels, "field 'captureParamPanels'");
		target.captureParamPanels = finder.castView(view, R.id.captureParamPanels, "field 'captureParamPanels'");
		view = finder.findRequiredView(source, R.id.captureCountDownView, "field 'captureCountDownView'");
		target.captureCountDownView = finder.castView(view, R.id.captureCountDownView, "field 'captureCountDownView'");
		view = finder.findRequiredView(source, R.id.bottom_btn_layout, "field 'bottomBtnLayout'");
		target.bottomBtnLayout = finder.castView(view, R.id.bottom_btn_layout, "field 'bottomBtnLayout'");
		// The listener is set on the raw view cast to CompoundButton, so the element behind
		// filterEntry must be a CompoundButton. Android calls onCheckedChanged on any change of
		// checked state, including setChecked from code, so onFilterEntryClick also runs on
		// programmatic toggles and receives the new state.
		view = finder.findRequiredView(source, R.id.filterEntry, "field 'filterEntry' and method 'onFilterEntryClick'");
		target.filterEntry = finder.castView(view, R.id.filterEntry, "field 'filterEntry'");
		((CompoundButton) view).setOnCheckedChangeListener(
			new CompoundButton.OnCheckedChangeListener() {
				@Override public void onCheckedChanged(
					CompoundButton button,
					boolean isChecked
				) {
					target.onFilterEntryClick(button, isChecked);
				}
			});
		// Same checked-change wiring as filterEntry; onParamEntryClick gets the button and its new
		// checked state.
		view = finder.findRequiredView(source, R.id.paramEntry, "field 'paramEntry' and method 'onParamEntryClick'");
		target.paramEntry = finder.castView(view, R.id.paramEntry, "field 'paramEntry'");
		((CompoundButton) view).setOnCheckedChangeListener(
			new CompoundButton.OnCheckedChangeListener() {
				@Override public void onCheckedChanged(
					CompoundButton button,
					boolean isChecked
				) {
					target.onParamEntryClick(button, isChecked);
				}
			});
		// Also a checked-change listener, so onLiveParamEntryClick sees every state change of
		// liveParamEntry, not only taps.
		view = finder.findRequiredView(source, R.id.liveParamEntry, "field 'liveParamEntry' and method 'onLiveParamEntryClick'");
		target.liveParamEntry = finder.castView(view, R.id.liveParamEntry, "field 'liveParamEntry'");
		((CompoundButton) view).setOnCheckedChangeListener(
			new CompoundButton.OnCheckedChangeListener() {
				@Override public void onCheckedChanged(
					CompoundButton button,
					boolean isChecked
				) {
					target.onLiveParamEntryClick(button, isChecked);
				}
			});
		// From here on, buttons use ButterKnife's DebouncingOnClickListener. It drops a click that
		// arrives before a re-enable it posts to the view has run. That guard is shared by all
		// such listeners, so two debounced buttons tapped in the same instant produce one call.
		view = finder.findRequiredView(source, R.id.livePlatFormEntry, "field 'livePlatFormEntry' and method 'onLivePlatFormClick'");
		target.livePlatFormEntry = finder.castView(view, R.id.livePlatFormEntry, "field 'livePlatFormEntry'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
					@Override public void doClick(
						View v
					) {
						target.onLivePlatFormClick(v);
					}
				});
		// photoShutterBtn, videoShutterBtn and liveShutterBtn each route to their own target
		// method, which receives the clicked view.
		view = finder.findRequiredView(source, R.id.photoShutterBtn, "field 'photoShutterBtn' and method 'takePhoto'");
		target.photoShutterBtn = finder.castView(view, R.id.photoShutterBtn, "field 'photoShutterBtn'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
					@Override public void doClick(
						View v
					) {
						target.takePhoto(v);
					}
				});
		view = finder.findRequiredView(source, R.id.videoShutterBtn, "field 'videoShutter' and method 'recordVideo'");
		target.videoShutter = finder.castView(view, R.id.videoShutterBtn, "field 'videoShutter'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
					@Override public void doClick(
						View v
					) {
						target.recordVideo(v);
					}
				});
		view = finder.findRequiredView(source, R.id.liveShutterBtn, "field 'liveShutterBtn' and method 'recordLiveVideo'");
		target.liveShutterBtn = finder.castView(view, R.id.liveShutterBtn, "field 'liveShutterBtn'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
					@Override public void doClick(
						View v
					) {
						target.recordLiveVideo(v);
					}
				});
		view = finder.findRequiredView(source, R.id.circularProgress, "field 'circularProgress'");
		target.circularProgress = finder.castView(view, R.id.circularProgress, "field 'circularProgress'");
		view = finder.findRequiredView(source, R.id.captureThumb, "field 'captureThumb'");
		target.captureThumb = finder.castView(view, R.id.captureThumb, "field 'captureThumb'");
		view = finder.findRequiredView(source, R.id.modeSwitcher, "field 'modeSwitcher'");
		target.modeSwitcher = finder.castView(view, R.id.modeSwitcher, "field 'modeSwitcher'");
		view = finder.findRequiredView(source, R.id.recordTimeCounter, "field 'recordTimeCounter'");
		target.recordTimeCounter = finder.castView(view, R.id.recordTimeCounter, "field 'recordTimeCounter'");
		view = finder.findRequiredView(source, R.id.tv_live_msg, "field 'liveMsg'");
		target.liveMsg = finder.castView(view, R.id.tv_live_msg, "field 'liveMsg'");
		// The thumbBtn id fills thumbControl, and its clicks go to toggleThumb.
		view = finder.findRequiredView(source, R.id.thumbBtn, "field 'thumbControl' and method 'toggleThumb'");
		target.thumbControl = finder.castView(view, R.id.thumbBtn, "field 'thumbControl'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
					@Override public void doClick(
						View v
					) {
						target.toggleThumb(v);
					}
				});
		// settingEntries takes the found view with no castView, so its field is a plain View;
		// connectView and connectingView below are handled the same way.
		view = finder.findRequiredView(source, R.id.settingEntries, "field 'settingEntries'");
		target.settingEntries = view;
		view = finder.findRequiredView(source, R.id.shutterWrapper, "field 'shutterWrapper'");
		target.shutterWrapper = finder.castView(view, R.id.shutterWrapper, "field 'shutterWrapper'");
		// The unconnectView id is stored in the field connectView.
		view = finder.findRequiredView(source, R.id.unconnectView, "field 'connectView'");
		target.connectView = view;
		view = finder.findRequiredView(source, R.id.connectingView, "field 'connectingView'");
		target.connectingView = view;
		view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
		target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
		// closeButtonClick takes no argument, as do connetRightClick, share and stopYtLive below,
		// so the view passed to doClick is dropped.
		view = finder.findRequiredView(source, R.id.close_button, "field 'close_connect' and method 'closeButtonClick'");
		target.close_connect = finder.castView(view, R.id.close_button, "field 'close_connect'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
					@Override public void doClick(
						View v
					) {
						target.closeButtonClick();
					}
				});
		// connet_right gets a field and a listener, while connet_left further down is bound to
		// connectLeft with no listener.
		view = finder.findRequiredView(source, R.id.connet_right, "field 'connectRight' and method 'connetRightClick'");
		target.connectRight = finder.castView(view, R.id.connet_right, "field 'connectRight'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
					@Override public void doClick(
						View v
					) {
						target.connetRightClick();
					}
				});
		view = finder.findRequiredView(source, R.id.connet_left, "field 'connectLeft'");
		target.connectLeft = finder.castView(view, R.id.connet_left, "field 'connectLeft'");
		// Clicks on liveInfoEntry call share.
		view = finder.findRequiredView(source, R.id.liveInfoEntry, "field 'liveInfoEntry' and method 'share'");
		target.liveInfoEntry = finder.castView(view, R.id.liveInfoEntry, "field 'liveInfoEntry'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
					@Override public void doClick(
						View v
					) {
						target.share();
					}
				});
		view = finder.findRequiredView(source, R.id.headerBar_backBtn, "field 'headerBarBackBtn' and method 'onBackButtonClick'");
		target.headerBarBackBtn = finder.castView(view, R.id.headerBar_backBtn, "field 'headerBarBackBtn'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
					@Override public void doClick(
						View v
					) {
						target.onBackButtonClick(v);
					}
				});
		// liveFb, liveYt and liveRtmp are fields only; no listener is attached to them here.
		view = finder.findRequiredView(source, R.id.livePlatFormFb, "field 'liveFb'");
		target.liveFb = finder.castView(view, R.id.livePlatFormFb, "field 'liveFb'");
		view = finder.findRequiredView(source, R.id.livePlatFormYt, "field 'liveYt'");
		target.liveYt = finder.castView(view, R.id.livePlatFormYt, "field 'liveYt'");
		view = finder.findRequiredView(source, R.id.livePlatFormRtmp, "field 'liveRtmp'");
		target.liveRtmp = finder.castView(view, R.id.livePlatFormRtmp, "field 'liveRtmp'");
		view = finder.findRequiredView(source, R.id.stop_yt_live, "field 'liveStopYt' and method 'stopYtLive'");
		target.liveStopYt = finder.castView(view, R.id.stop_yt_live, "field 'liveStopYt'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
					@Override public void doClick(
						View v
					) {
						target.stopYtLive();
					}
				});
		view = finder.findRequiredView(source, R.id.tv_resolution_bitrate, "field 'tvResolutionBitrate'");
		target.tvResolutionBitrate = finder.castView(view, R.id.tv_resolution_bitrate, "field 'tvResolutionBitrate'");
		view = finder.findRequiredView(source, R.id.recordStorageSpace, "field 'recordStorageSpace'");
		target.recordStorageSpace = finder.castView(view, R.id.recordStorageSpace, "field 'recordStorageSpace'");
		// qa_entry gets only a listener and no field, which is why unbind has nothing to clear
		// for it.
		view = finder.findRequiredView(source, R.id.qa_entry, "method 'onHelpEntryClick'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
					@Override public void doClick(
						View v
					) {
						target.onHelpEntryClick(v);
					}
				});
	}

	/**
	 * Clears the views bound above after the base binder clears its own. Only fields are reset;
	 * the listeners set in bind stay on their views.
	 */
	@Override public void unbind(T target) {
		super.unbind(target);

		target.captureLastFrame = null;
		target.captureFlash = null;
		target.filterPanels = null;
		target.livePlatformPanels = null;
		target.captureParamPanels = null;
		target.captureCountDownView = null;
		target.bottomBtnLayout = null;
		target.filterEntry = null;
		target.paramEntry = null;
		target.liveParamEntry = null;
		target.livePlatFormEntry = null;
		target.photoShutterBtn = null;
		target.videoShutter = null;
		target.liveShutterBtn = null;
		target.circularProgress = null;
		target.captureThumb = null;
		target.modeSwitcher = null;
		target.recordTimeCounter = null;
		target.liveMsg = null;
		target.thumbControl = null;
		target.settingEntries = null;
		target.shutterWrapper = null;
		target.connectView = null;
		target.connectingView = null;
		target.progressBar = null;
		target.close_connect = null;
		target.connectRight = null;
		target.connectLeft = null;
		target.liveInfoEntry = null;
		target.headerBarBackBtn = null;
		target.liveFb = null;
		target.liveYt = null;
		target.liveRtmp = null;
		target.liveStopYt = null;
		target.tvResolutionBitrate = null;
		target.recordStorageSpace = null;
	}
}
