/*
 * Tracks elapsed live-broadcast time on a background ClosableThread that adds 500 ms to a counter
 * after each sleep while not paused. pause and reStart only flip a volatile flag that the loop
 * reads, and the getters report the counter at any time.
 */
package com.melsatra.honor360.camera.function;

import com.melsatra.honor360.util.ClosableThread;
import com.melsatra.honor360.util.ThreadKit;

public class LiveRecorder {

    public static final long TIME_COUNTER_INTERVAL = 500L;

    private long recordingTimeMillis;
    private volatile boolean paused = false;

    private ClosableThread timeCounterThread = new ClosableThread() {

        @Override
        public void run() {
            // The counter restarts from zero each time the thread body begins.
            recordingTimeMillis = 0;
            while (running) {
                if (!paused) {
                    ThreadKit.sleep(TIME_COUNTER_INTERVAL);
                    recordingTimeMillis += TIME_COUNTER_INTERVAL;
                }
            }
        }
    };

    public void start() {
        //初始化直播计时
        timeCounterThread.start();
    }

    public void stop() {
        timeCounterThread.close();
    }

    public boolean isLiveing() {
        return timeCounterThread != null && timeCounterThread.isRunning();
    }

    public long getRecordingTimeMillis() {
        return recordingTimeMillis;
    }

    public int getRecordingTimeSeconds() {
        // Integer division truncates, e.g. 1500 ms reads as 1 second.
        return (int) (recordingTimeMillis / 1000L);
    }

    public void pause() {
        paused = true;
    }

    public void reStart(){
        paused = false;
    }


}
