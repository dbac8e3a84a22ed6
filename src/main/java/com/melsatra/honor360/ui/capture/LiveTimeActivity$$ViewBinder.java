/*
 * Connects the live-time screen's layout to its activity. bind looks up six views by resource id
 * and casts each into a field of the target. It also wires four clickable areas to the activity's
 * back, confirm, date and time methods. unbind only nulls the six view fields, so the click
 * listeners stay attached to the views.
 */
package com.melsatra.honor360.ui.capture;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class LiveTimeActivity$$ViewBinder<T extends LiveTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws an exception naming the field if the id is absent from the source.
    // castView throws the same way if the view is not of the field's type, so a layout change
    // fails at bind time instead of as a null later.
    view = finder.findRequiredView(source, R.id.switcher, "field 'switcher'");
    target.switcher = (SwitchCompat) finder.castView(view, R.id.switcher, "field 'switcher'");
    view = finder.findRequiredView(source, R.id.live_time_title, "field 'timeTitle'");
    target.timeTitle = (TextView) finder.castView(view, R.id.live_time_title, "field 'timeTitle'");
    view = finder.findRequiredView(source, R.id.tv_live_date, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tv_live_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_live_hour_minute, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_live_hour_minute, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.set_youtube_end_time, "field 'endTimeLayout'");
    target.endTimeLayout = (RelativeLayout) finder.castView(view, R.id.set_youtube_end_time, "field 'endTimeLayout'");
    view = finder.findRequiredView(source, R.id.ll_youtube_end_time, "field 'endTimeContent'");
    target.endTimeContent = (LinearLayout) finder.castView(view, R.id.ll_youtube_end_time, "field 'endTimeContent'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    // The debouncing listener ignores further clicks until it re-enables after the current one, so
    // a quick double tap on back does not run back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.live_time_confirm, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_live_date, "method 'selectDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectDate();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_hour_minute, "method 'selectTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectTime();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.switcher = null;
    target.timeTitle = null;
    target.tvDate = null;
    target.tvTime = null;
    target.endTimeLayout = null;
    target.endTimeContent = null;
  }
}
