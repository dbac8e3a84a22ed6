/*
 * A scrolling settings panel for the player that binds its views on construction and then attaches
 * switch listeners. The auto-correct switch keeps its state as a flag in AppValue, records an
 * analytics count tagged with the locale, and posts OrientationFixChangedEvent. The VR switch only
 * posts ToggleVRModeEvent. updateUI shows or hides the fix rows for a given work. The manual-fix
 * row posts an event, and the delete row asks for confirmation, then deletes the playing work,
 * drops it from the player's playlist and has PlayerActivity switch to a neighbouring work.
 */
package com.melsatra.honor360.ui.display.components;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.event.InvokeManualFixEvent;
import com.melsatra.honor360.event.OrientationFixChangedEvent;
import com.melsatra.honor360.event.RefreshCaptureThumbEvent;
import com.melsatra.honor360.event.ToggleVRModeEvent;
import com.melsatra.honor360.model.Location;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.display.PlayerManager;
import com.melsatra.honor360.service.meta.LocationManager;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;
import com.melsatra.honor360.ui.display.PlayerActivity;
import com.melsatra.honor360.util.UIKit;
import com.melsatra.honor360.widget.dialog.CommonConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@LayoutId(value = R.layout.widget_player_control_more_setting)
public class PlayerMoreSettingPanel extends ScrollView {

    @Bind(R.id.vtModeSwitcher)
    SwitchCompat vtModeSwitcher;
    @Bind(R.id.autoCorrectSwitcher)
    SwitchCompat autoCorrectSwitcher;
    @Bind(R.id.manualFixItem)
    RelativeLayout manualFixItem;
    @Bind(R.id.autoManualFixItem)
    RelativeLayout autoManualFixItem;

    public PlayerMoreSettingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ButterKnife.bind fails on a missing required view, so layout injection comes first, and
        // setupListeners needs the bound switches, so it comes last.
        LayoutInjector.injectView(this);
        ButterKnife.bind(this);

        setupListeners();
    }

    private void setupListeners() {
        Location location = LocationManager.getInstance().getLocation();
        // With no known location the locale is tagged "OTHERS"; the map is built once here, so
        // every later analytics count carries the locale from construction time.
        String locale = location != null ? location.getLocale() : "OTHERS";
        final Map<String, String> value = new HashMap<String, String>();
        value.put("locale", locale);
        // 纠偏开关
        boolean enabled = AppValue.notEmpty("SETTING_ORIENTATION_FIX");
        // The switch is set from the stored flag before its listener is attached, so this initial
        // state stores nothing, records no analytics and posts no event.
        autoCorrectSwitcher.setChecked(enabled);
        autoCorrectSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppValue.setNotEmpty("SETTING_ORIENTATION_FIX");
                    ARVAnalytics.count(AirApplication.getInstance(), AnalyticsEvent.PLAYBACK_PAGE_OPEN_AUTO_IMAGE_CALIBRATION, value);
                } else {
                    AppValue.remove("SETTING_ORIENTATION_FIX");
                    ARVAnalytics.count(AirApplication.getInstance(), AnalyticsEvent.PLAYBACK_PAGE_CLOSE_AUTO_IMAGE_CALIBRATION, value);
                }
                // Posted for both on and off, carrying the new state so listeners need not read
                // AppValue.
                EventBus.getDefault().post(new OrientationFixChangedEvent(isChecked));
            }
        });
        // VT模式开关
        vtModeSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This switch has no initial state set and nothing stored; its only effect is the
                // event.
                EventBus.getDefault().post(new ToggleVRModeEvent(isChecked));
            }
        });
    }

    /**
     * Shows manual fix for any work with an offset, and auto manual fix only for non-video works
     * with one, e.g. a video with an offset shows just the manual row.
     */
    public void updateUI(LocalWork work) {
        boolean isVideo = work.isVideo();
        boolean hasOffset = work.hasOffset();

        UIKit.setVisible(autoManualFixItem, hasOffset && !isVideo);
        UIKit.setVisible(manualFixItem, hasOffset);
    }

    @OnClick(R.id.manualFixItem)
    public void onManualFixItemClick(View v) {
        EventBus.getDefault().post(new InvokeManualFixEvent());
    }

    @OnClick(R.id.deleteItem)
    public void onDeleteItemClick(View v) {
        AirApplication app = AirApplication.getInstance();
        // The dialog and the later switch use the PlayerActivity found on the app's activity
        // stack, not this view's context.
        final PlayerActivity activity = (PlayerActivity) app.getActivityStack().findActivity(PlayerActivity.class);

        CommonConfirmDialog dialog = new CommonConfirmDialog();
        dialog.configureDialog(v.getContext().getString(R.string.delete_files_confirm_tips), "",
                v.getContext().getString(R.string.action_delete), null, R.mipmap.delete_file_icon);
        dialog.setCommonConfirmDialogListener(new CommonConfirmDialog.CommonConfirmDialogListener() {
            @Override
            public void onCommonConfirmDialogConfirm() {
                List<LocalWork> playlist = PlayerManager.getInstance().getPlaylist();
                LocalWork localWork = PlayerManager.getInstance().getPlayingWork();
                LocalWork next = null;
                int index = playlist.indexOf(localWork);
                // Prefers the following entry, otherwise the previous one: deleting index 2 of 3
                // picks index 1, and deleting the only entry leaves next null, which is passed to
                // switchWork as is.
                if (index + 1 < playlist.size()) {
                    next = playlist.get(index + 1);
                } else if (index > 0) {
                    next = playlist.get(index - 1);
                }

                // 删除资源
                localWork.delete();
                // The neighbour is chosen before this removal, because removing shifts the indices
                // it was read from.
                playlist.remove(localWork);

                // 播放下一个
                activity.switchWork(next);

                // Only when the deleted work was the first playlist entry is
                // RefreshCaptureThumbEvent posted.
                if (index == 0) {
                    EventBus.getDefault().post(new RefreshCaptureThumbEvent());
                }
            }

            // Cancel leaves the work and the playlist unchanged.
            @Override
            public void onCommonConfirmDialogCancel() {

            }
        });
        // The dialog is shown through the found activity's fragment manager.
        dialog.show(activity.getSupportFragmentManager());
    }

}
