/*
 * Lets the user pick a date and a 24-hour time for either the start or the end of a live
 * broadcast, and returns it as epoch milliseconds under the "time" extra. initData reads the mode
 * and any saved start and end values from the launching intent, seeds selectedTime and the floor
 * currentTime, and fills the labels. The date and time dialogs then edit selectedTime field by
 * field and refresh the labels. confirm checks the choice against the clock, and 0 means no end
 * time.
 */
package com.melsatra.honor360.ui.capture;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.format.Time;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.setting.LanguageManager;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.util.UIKit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@LayoutId(R.layout.activity_live_time)
public class LiveTimeActivity extends BaseActivity {
    private static final String TIME_24HOUR = "HH:mm";

    /**
     * Set once in initData from the "start" extra; true means the screen edits the start time and
     * hides the end-time switch section.
     */
    private boolean isStartMode;

    @Bind(R.id.live_time_title)
    TextView timeTitle;

    @Bind(R.id.tv_live_date)
    TextView tvDate;
    @Bind(R.id.tv_live_hour_minute)
    TextView tvTime;
    @Bind(R.id.set_youtube_end_time)
    RelativeLayout endTimeLayout;
    @Bind(R.id.ll_youtube_end_time)
    LinearLayout endTimeContent;
    @Bind(R.id.switcher)
    SwitchCompat switcher;

    private Time currentTime;
    /**
     * Stays null until a picker opens or a saved value is loaded, and the labels and confirm treat
     * null as nothing chosen.
     */
    private Time selectedTime;
    private long startTime,endTime;

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.live_time_confirm)
    public void confirm() {
        // 在开始时间界面，或在结束时间界面且开关打开时，所选时间必须晚于当前时间
        if(isStartMode || switcher.isChecked()) {
            currentTime.setToNow();
            // With nothing chosen the screen closes without calling setResult, so the caller gets
            // the default cancelled result. Because currentTime was just reset to now, an end time
            // is checked against the clock, not against the start time used as the picker floor.
            if (selectedTime == null) {
                finish();
            } else if (selectedTime.after(currentTime)) {
                // 所选时间晚于当前时间
                setResult(RESULT_OK, getIntent().putExtra("time", selectedTime.toMillis(false)));
                finish();
            } else {
                //所选时间应该晚于系统时间
                toast(getString(R.string.time_before_current_error));
            }
        } else {
            // 在直播结束界面，开关关闭，时间置为0
            setResult(RESULT_OK, getIntent().putExtra("time", 0L));
            finish();
        }
    }

    @OnClick(R.id.rl_live_date)
    public void selectDate() {
        if (selectedTime == null) {
            selectedTime = new Time();
            selectedTime.setToNow();
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int monthDay) {
                // DatePicker months are zero-based like Time.month, so March arrives as 2 and is
                // stored unchanged.
                selectedTime.year = year;
                selectedTime.month = month;
                selectedTime.monthDay = monthDay;
                updateDateText();
            }
        }, selectedTime.year, selectedTime.month, selectedTime.monthDay);
        // The minimum date is the day of currentTime: now in start mode, or the saved start in end
        // mode. The time picker has no such floor, so same-day past times are only rejected in
        // confirm.
        datePickerDialog.getDatePicker().setMinDate(currentTime.toMillis(true));
        datePickerDialog.show();
    }

    @OnClick(R.id.rl_hour_minute)
    public void selectTime() {
        if (selectedTime == null) {
            selectedTime = new Time();
            selectedTime.setToNow();
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                selectedTime.hour = hour;
                selectedTime.minute = minute;
                updateTimeText();
            }
        }, selectedTime.hour, selectedTime.minute, true);
        timePickerDialog.show();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

        // The launching intent must carry extras or this throws. A missing long reads as 0, which
        // the code treats as not set.
        isStartMode = getIntent().getExtras().getBoolean("start");
        startTime = getIntent().getExtras().getLong("startTime");
        endTime = getIntent().getExtras().getLong("endTime");
        currentTime = new Time();
        if (isStartMode) {
            UIKit.setVisible(endTimeLayout,false);

            if (startTime == 0L) {
                currentTime.setToNow();
            } else {
                selectedTime = new Time();
                selectedTime.set(startTime);
                currentTime.setToNow();
            }
        } else {
            switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if(!isStartMode)
                    UIKit.setVisible(endTimeContent,isChecked);
                }
            });

            UIKit.setVisible(endTimeLayout,true);

            // 已设置结束时间时开关打开
            switcher.setChecked(endTime != 0);
            // setChecked only notifies the listener when the state changes. With no end time the
            // switch stays unchecked and no callback fires, so the visibility is set here
            // directly.
            UIKit.setVisible(endTimeContent,endTime != 0);

            if (startTime == 0L) {
                currentTime.setToNow();
            } else {
                currentTime.set(startTime);
            }


            if (endTime != 0) {
                selectedTime = new Time();
                selectedTime.set(endTime);
            }
        }

        updateDateText();
        updateTimeText();
        if (isStartMode) {
            timeTitle.setText(getString(R.string.youtube_start_time));
        } else {
            timeTitle.setText(getString(R.string.youtube_end_time));
        }
    }

    private void updateDateText() {
        if (selectedTime == null){
            tvDate.setText(getString(R.string.youtube_start_time_default));
            return;
        }
        Date date = new Date(selectedTime.toMillis(false));
        String time = "";
        // The locale depends on one fixed language key. Either way the pattern gives digits in
        // year-month-day order.
        if (LanguageManager.getInstance().getCurrentLanguageKey().equals("\u4e2d\u6587")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            time = simpleDateFormat.format(date);
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            time = simpleDateFormat.format(date);
        }
        tvDate.setText(time);
    }

    private void updateTimeText() {
        if (selectedTime == null){
            tvTime.setText("");
            return;
        }
        // HH:mm pads and uses the 24-hour clock, so hour 9 minute 5 shows as 09:05.
        Date date = new Date(selectedTime.toMillis(false));
        String time = "";
        if (LanguageManager.getInstance().getCurrentLanguageKey().equals("\u4e2d\u6587")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_24HOUR, Locale.CHINA);
            time = simpleDateFormat.format(date);
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_24HOUR, Locale.ENGLISH);
            time = simpleDateFormat.format(date);
        }
        tvTime.setText(time);
    }

}
