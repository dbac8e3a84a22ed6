/*
 * Times a video recording on a background ClosableThread that adds 500 ms per tick. During the
 * final ten seconds before a 15-minute limit it posts VideoRecordAutoStopEvent on the default
 * EventBus with the seconds left. The save path is only stored and returned here; start and stop
 * just start and close the timer thread.
 */
package com.melsatra.honor360.camera.function;

import com.melsatra.honor360.camera.event.VideoRecordAutoStopEvent;
import com.melsatra.honor360.util.ClosableThread;
import com.melsatra.honor360.util.ThreadKit;

import org.greenrobot.eventbus.EventBus;

public class VideoRecorder {

    /**
     * 15 × 60 = 900 seconds.
     */
    public static final int AUTO_STOP_TIME = 15 /* min */ * 60;
    public static final long TIME_COUNTER_INTERVAL = 500L;

    private String savePath;
    private long recordingTimeMillis;

    private ClosableThread timeCounterThread = new ClosableThread() {
        @Override
        public void run() {
            recordingTimeMillis = 0;
            while (running) {
                ThreadKit.sleep(TIME_COUNTER_INTERVAL);
                recordingTimeMillis += TIME_COUNTER_INTERVAL;
                if (running) {  // 判断一次, 防止延时后已经停止录像
                    checkAutoStop();
                }
            }
        }
    };

    public VideoRecorder(String savePath) {
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void start() {
        timeCounterThread.start();
    }

    public void stop() {
        timeCounterThread.close();
    }

    public boolean isRecording() {
        return timeCounterThread != null && timeCounterThread.isRunning();
    }

    public long getRecordingTimeMillis() {
        return recordingTimeMillis;
    }

    public int getRecordingTimeSeconds() {
        return (int) (recordingTimeMillis / 1000L);
    }

    private void checkAutoStop() {
        int currentSeconds = getRecordingTimeSeconds();
        // Posts once the count exceeds 890 s; each 500 ms tick posts, so 891.0 s and 891.5 s both
        // send 9 seconds left.
        if (currentSeconds > AUTO_STOP_TIME - 10) {
            EventBus.getDefault().post(new VideoRecordAutoStopEvent(AUTO_STOP_TIME - currentSeconds));
        }
    }
}
