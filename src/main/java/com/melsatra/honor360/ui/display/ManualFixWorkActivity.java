/*
 * Lets the user level a panoramic photo or video by hand and stores the result with the work. The
 * work comes from the ManualFixManager singleton. initViews prepares the display and the angle
 * wheel, then initData plays the file and checks for an existing correction. Angle-wheel turns and
 * angle changes reported by the display rotate the view and mark it as edited. Done writes the
 * values through ExtraDataOperator and posts a ManualFixedEvent, or resets the correction when one
 * is already stored, and Cancel and Back ask for confirmation once something has changed.
 */
package com.melsatra.honor360.ui.display;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.event.ManualFixedEvent;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.edit.ManualFixManager;
import com.melsatra.honor360.ui.base.BasePanoActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.util.ThreadKit;
import com.melsatra.honor360.widget.AngleWheelView;
import com.melsatra.honor360.widget.dialog.CommonConfirmDialog;
import com.melsatra.honor360.widget.pano.ManualFixWorkPanoDisplay;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.source.SourceFactory;
import com.melsatra.insta360.arutils.source.SourceType;
import com.melsatra.insta360.arutils.utils.ExtraDataOperator;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import com.melsatra.insta360.sdk.render.player.IPlayer;

@LayoutId(R.layout.activity_manual_fix_work)
public class ManualFixWorkActivity extends BasePanoActivity implements ManualFixWorkPanoDisplay.OnDegreeChangedListener {

	@Bind(R.id.angleWheelView)
	AngleWheelView angleWheelView;
	@Bind(R.id.testView)
	TextView angleTextview;
	@Bind(R.id.cancelBtn)
	TextView cancelBtn;
	@Bind(R.id.doneBtn)
	TextView doneBtn;
	@Bind(R.id.rotate90Btn)
	View rotate90Btn;

	/**
	 * hasManualFix is true while a nonzero stored correction exists and makes Done act as a reset.
	 * hasChanged records any edit since opening and makes leaving ask first.
	 */
	private boolean hasManualFix = false;
	private boolean hasChanged = false;
	private LocalWork work;
	private DataSource source;

	ManualFixWorkPanoDisplay manualFixDisplay;

	@Override
	protected void initViews() {
		// The base display is cast, so the layout must supply a ManualFixWorkPanoDisplay.
		manualFixDisplay = (ManualFixWorkPanoDisplay) panoDisplay;
		boolean isPanoramaWork = isPanoramaWork(ManualFixManager.getInstance().getWork());
		manualFixDisplay.initPano(isPanoramaWork);
		manualFixDisplay.setOnDegreeChangedListener(this);
		panoDisplay.post(new Runnable() {
			@Override
			public void run() {
				// place the angle wheel over the lower half of the pano view once it is measured
				RelativeLayout.LayoutParams layoutParams =
						(RelativeLayout.LayoutParams) angleWheelView.getLayoutParams();
				// The height is half the pano height but never less than the wheel's own measured
				// height. A pano of 1000 with a wheel of 300 gives topMargin 500 and height 500,
				// while a wheel of 600 gives height 600.
				layoutParams.topMargin = panoDisplay.getMeasuredHeight() / 2;
				layoutParams.height = Math.max(angleWheelView.getMeasuredHeight(), panoDisplay.getMeasuredHeight() / 2);
				angleWheelView.setLayoutParams(layoutParams);
				angleWheelView.setVisibility(View.VISIBLE);
			}
		});
		angleWheelView.setOnAngleChangedListener(new AngleWheelView.OnAngleChangedListener() {
			@Override
			public void onAngleChanged(float angle) {
				// Any wheel turn marks the work as edited and turns Done back into a plain finish
				// button.
				hasChanged = true;
				hasManualFix = false;
				doneBtn.setText(R.string.finish);
				doneBtn.setTextColor(Color.BLACK);
				DecimalFormat decFormat = new DecimalFormat("##.##");
				String angleText = decFormat.format(angle);
				angleTextview.setText(angleText);
				// The display gets the angle truncated toward zero, so 12.9 rotates by 12 while
				// the text shows 12.9.
				manualFixDisplay.rotate((int) angle);
			}
		});
	}

	@Override
	protected void initData() {
		work = ManualFixManager.getInstance().getWork();
		source = SourceFactory.createFromFile(work.getFile());
		manualFixDisplay.playSource(source);
		// hasEulerData reads the work field, so it must run after work is assigned above.
		if ( hasEulerData ( ) ) {
			hasManualFix = true;
		} else {
			hasManualFix = false;
		}
		if (hasManualFix) {
			doneBtn.setText(R.string.reduction);
			doneBtn.setTextColor(Color.RED);
		}
		if (source.getType() == SourceType.IMAGE) {
			ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_ENTER_PHOTO_MANUAL_CALIBRATION);
		} else {
			ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_ENTER_VIDEO_MANUAL_CALIBRATION);
		}
	}

	@OnClick(R.id.rotate90Btn)
	public void ratate90Degree(View view) {
		manualFixDisplay.rotate90();
	}

	@OnClick(R.id.doneBtn)
	public void onDoneButtonClick(View view) {
		// With a stored correction, Done resets the display, saves those reset values and stays
		// open, leaving hasChanged set so a later exit still asks. Otherwise it saves the current
		// values and closes.
		if (hasManualFix) {
			manualFixDisplay.resetEuler();
			saveManualFix();
			doneBtn.setText(R.string.finish);
			doneBtn.setTextColor(Color.BLACK);
			hasManualFix = false;
			hasChanged = true;
		} else {
			saveManualFix();
			finish();
		}
		if (source.getType() == SourceType.IMAGE) {
			ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_PHOTO_MANUAL_CALIBRATION_SUCCESS);
		} else {
			ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_VIDEO_MANUAL_CALIBRATION_SUCCESS);
		}
	}

	@OnClick(R.id.cancelBtn)
	public void onCancelButtonClick(View view) {
		confirmExit();
	}

	@Override
	public void onZDegreeChanged(double fzAngle) {
		// The sum is reduced to its remainder by 360 with its sign kept. 350 + 20 = 370 gives
		// min(370, 10) = 10 and then max(10, 10) = 10, while -350 - 20 = -370 gives min(-370, -10)
		// = -370 and then max(-370, -10) = -10.
		float currentAngle = angleWheelView.getAngle() + (float) fzAngle;
		float currentAngleModuelo = currentAngle % 360;
		currentAngle = Math.min(currentAngle, currentAngleModuelo);
		currentAngleModuelo = currentAngle % 360;
		currentAngle = Math.max(currentAngle, currentAngleModuelo);
		DecimalFormat decFormat = new DecimalFormat("##.##");
		String angleText = decFormat.format(currentAngle);
		angleTextview.setText(angleText);
		angleWheelView.setAngle(currentAngle);
		hasManualFix = false;
		hasChanged = true;
		doneBtn.setText(R.string.finish);
		doneBtn.setTextColor(Color.BLACK);
	}

	@Override
	public void onDegreeChanged() {
		hasManualFix = false;
		hasChanged = true;
		doneBtn.setText(R.string.finish);
		doneBtn.setTextColor(Color.BLACK);
	}

	private void saveManualFix() {
		ExtraDataOperator.Data data = ExtraDataOperator.getInstace().getData(work.getUrl());
		// The Euler holder is created on the first save, and later saves overwrite its values.
		if (data.getExtraData().getEuler() == null) {
			data.getExtraData().setEuler(new ExtraDataOperator.Data.ExtraData.Euler());
		}
		data.getExtraData().getEuler().setValues(manualFixDisplay.getTraceMatrixValues());
		data.getExtraData().getEuler().setSrcValues(manualFixDisplay.getOrientationValues());
		ExtraDataOperator.getInstace().save(work.getUrl());
		// The event is posted only after the data has been saved under the work's URL.
		EventBus.getDefault().post(new ManualFixedEvent());
	}

	/**
	 * Returns true only when Euler data exists and any of its first three values is nonzero, so
	 * all zeros counts as no correction.
	 */
	private boolean hasEulerData() {
		boolean hasEuler = false;
		ExtraDataOperator.Data data = ExtraDataOperator.getInstace().getData(work.getUrl());
		if (data.getExtraData().getEuler() != null) {
			double[] values = data.getExtraData().getEuler().getValues();
			if (values[0] == 0 && values[1] == 0 && values[2] == 0) {
				hasEuler = false;
			} else {
				hasEuler = true;
			}
		} else {
			if (data.getExtraData().getEuler() != null) {
				hasEuler = true;
			} else {
				hasEuler = false;
			}
		}
		return hasEuler;
	}

	private void confirmExit() {
		// With no edits the screen closes at once. Otherwise confirming closes without saving, and
		// cancelling keeps the user here.
		if (!hasChanged) {
			finish();
			return;
		}

		CommonConfirmDialog dialog = new CommonConfirmDialog();
		String title = getString(R.string.cancel_manual_level);
		dialog.configureDialog(title, "");
		dialog.setCommonConfirmDialogListener(new CommonConfirmDialog.CommonConfirmDialogListener() {
			@Override
			public void onCommonConfirmDialogConfirm() {
				finish();
			}

			@Override
			public void onCommonConfirmDialogCancel() {
			}
		});
		dialog.show(getSupportFragmentManager());
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	public void onPlayerPrepared(final IPlayer player) {
		// Only videos seek, to the position kept in ManualFixManager, and images are left as they
		// are.
		if (work.isVideo()) {
			int playPosition = ManualFixManager.getInstance().getVideoPlayPosition();
			logger.d("fuckkk", "playPosition " + playPosition);
			player.seekTo(playPosition);
			player.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(final IPlayer seekedPlayer) {
					logger.d("fuckkk", "onSeekComplete");
					// pause shortly after seeking so the frame at the saved position stays visible
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The pause runs on this new thread after the 200 ms wait, using the
							// player passed to onPlayerPrepared.
							ThreadKit.sleep(200L);
							player.pause();
						}
					}).start();
				}
			});
		}
	}
}
