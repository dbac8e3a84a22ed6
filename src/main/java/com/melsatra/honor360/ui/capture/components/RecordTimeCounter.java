/*
 * Shows elapsed recording time as mm:ss, or as hh:mm:ss once an hour has passed. startCounting()
 * shows the red dot only for video and starts a loop that, every half second, reads seconds from
 * the video or live recorder. It posts those seconds to timeHandler, which formats them on the
 * thread that built the view. The loop ends by itself when its recorder is gone, and
 * stopCounting() closes it.
 */
package com.melsatra.honor360.ui.capture.components;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.camera.function.LiveRecorder;
import com.melsatra.honor360.camera.function.VideoRecorder;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;
import com.melsatra.honor360.util.ClosableThread;
import com.melsatra.honor360.util.UIKit;

@LayoutId(R.layout.widget_record_time_counter)
public class RecordTimeCounter extends LinearLayout {

    /**
     * Stays set after the loop ends on a missing recorder, so startCounting() is ignored until
     * stopCounting() clears it.
     */
    private MyCountingThread countingThread;
    @Bind(R.id.timeTextView)
    TextView timeTextView;
    @Bind(R.id.red_point)
    ImageView redPoint;

    public RecordTimeCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInjector.injectView(this);
        ButterKnife.bind(this);
    }

    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int totalSec = msg.arg1;
            setTime(totalSec);
        }
    };

    public void startCounting(AirCamera camera, boolean isVideo) {
        if (countingThread == null) {
            UIKit.setVisible(redPoint, isVideo);

            //开始计时
            countingThread = new MyCountingThread(camera, isVideo);
            countingThread.start();
        }
    }

    public void pauseCount() {
        if (countingThread != null) {
            // Does nothing before startCounting() or after stopCounting().
            countingThread.pause();
        }
    }

    public void restartCount() {
        if (countingThread != null) {
            countingThread.reStart();
        }
    }

    public void stopCounting() {
        if (countingThread != null) {
            //结束计时
            countingThread.close();
            countingThread = null;
        }
    }

    private void setTime(int totalSec) {
        timeTextView.setText(formatTime(totalSec));
    }

    private String formatTime(int totalSec) {
        // Negative input shows as 00:00. For example, 3725 s gives sec 5, min 2 and hour 1, and
        // prints 01:02:05; 125 s has no hour part and prints 02:05.
        totalSec = Math.max(totalSec, 0);
        int sec = totalSec % 60;
        int totalMin = totalSec / 60;
        int min = totalMin % 60;
        int hour = totalMin / 60;

        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(padTwoDigit(hour)).append(":");
        }
        sb.append(padTwoDigit(min)).append(":");
        sb.append(padTwoDigit(sec));
        return sb.toString();
    }

    private String padTwoDigit(int num) {
        String str = String.valueOf(num);
        if (num < 10) {
            // Adding a char to a String concatenates them, so 7 becomes "07". Values of 10 or more
            // are left unpadded.
            str = '0' + str;
        }
        return str;
    }

    private class MyCountingThread extends ClosableThread {
        private AirCamera camera;
        private boolean isVideo;

        public MyCountingThread(AirCamera camera, boolean isVideo) {
            this.camera = camera;
            this.isVideo = isVideo;
        }

        @Override
        public void run() {
            //每隔0.5秒刷新一次录制时间
            while (running) {
                int sec;
                // Video mode reads the video recorder, and any other mode reads the live recorder.
                // A null recorder ends the loop without a final update.
                if (isVideo) {
                    VideoRecorder videoRecorder = camera.getVideoRecorder();
                    if (videoRecorder == null) {
                        break;
                    }
                    sec = videoRecorder.getRecordingTimeSeconds();
                } else {
                    LiveRecorder liveRecorder = camera.getLiveRecorder();
                    if (liveRecorder == null) {
                        break;
                    }
                    sec = liveRecorder.getRecordingTimeSeconds();
                }
                Message msg = new Message();
                msg.arg1 = sec;
                timeHandler.sendMessage(msg);

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        //暂停
        public void pause() {
            // pause() and reStart() both go to the camera's live recorder, whatever mode the
            // counter was started in.
            camera.getLiveRecorder().pause();
        }

        //继续
        public void reStart() {
            camera.getLiveRecorder().reStart();
        }
    }

}
