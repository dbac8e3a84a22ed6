/*
 * Shows estimated recorded bytes against the usable storage while recording, and posts
 * NoStorageEvent once the estimate passes that space. start() measures the usable total once and
 * launches a loop that, every second, estimates bytes written from the camera bitrate and elapsed
 * seconds. The loop hands each update to updateHandler, which rewrites the text on the thread that
 * built the view. stop() hides the view and closes the loop.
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
import com.melsatra.honor360.camera.function.VideoRecorder;
import com.melsatra.honor360.event.NoStorageEvent;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;
import com.melsatra.honor360.util.ClosableThread;
import com.melsatra.honor360.util.Utils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

@LayoutId(R.layout.widget_record_storage_space)
public class RecordStorageSpace extends LinearLayout {
    //存储单位换算进制
    public static final int STORAGE_CONVERT_UNIT = 1024;
    //预留的空间大小
    public static final int KEEP_SPACE = 300;// M

    /**
     * Non-null while a loop is held, including after the loop ends on full storage, so start() is
     * ignored until stop() clears it.
     */
    private MyThread monitorThread;
    private long totalSize;
    private long recordedSize;
    @Bind(R.id.phone_iv)
    ImageView phoneIv;
    @Bind(R.id.record_storage_space_tv)
    TextView recordStorageSpaceTv;
    private long recordingSeconds;//seconds

    public RecordStorageSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInjector.injectView(this);
        ButterKnife.bind(this);
    }

    /**
     * The no-argument Handler uses the looper of the constructing thread. The monitor thread
     * writes recordedSize, and this handler only reads it.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String usedAndTotalSize = formatSize(recordedSize) + " / " + formatSize(totalSize);
            recordStorageSpaceTv.setText(usedAndTotalSize);
        }
    };

    public void start() {
        if (monitorThread == null) {
            totalSize = getTotalSize();
            setVisibility(VISIBLE);
            monitorThread = new MyThread();
            monitorThread.start();
        }
    }

    public void stop() {
        if (monitorThread != null) {
            setVisibility(GONE);
            monitorThread.close();
            monitorThread = null;
        }
    }

    private void refreshDisplay() {
        updateHandler.sendEmptyMessage(0);
    }

    private String formatSize(long size) {
        String fsize = "";
        if (size < 1024) {
            fsize = size + "B";
        } else if (size / 1024.0f < 1024) {
            int sizeInK = (int) (size / 1024.0f);
            fsize = sizeInK + "K";
        } else if (size / 1024.0f / 1024.0f < 1024) {
            // Values are truncated rather than rounded: 1,572,864 bytes is 1.5 MB and shows as 1M.
            // Gigabytes keep two decimals, so 1,610,612,736 bytes shows as 1.50G.
            fsize = (int) (size / 1024.0f / 1024.0f) + "M";
        } else {
            fsize = new DecimalFormat("#.00").format(size / 1024.0f / 1024.0f / 1024.0f) + "G";
        }
        return fsize;
    }

    private long getRecordedSize() {
        AirCamera camera = AirCamera.getInstance();
        if (camera == null) {
            return 0;
        }

        VideoRecorder videoRecorder = camera.getVideoRecorder();
        if (videoRecorder != null) {
            recordingSeconds = videoRecorder.getRecordingTimeSeconds();
        } else {
            // Without a video recorder, each call adds one second, which tracks elapsed time
            // because the loop calls this about once a second.
            recordingSeconds++;
        }
        // bits to bytes
        return (camera.getRecordBitrate() + 65536L) * recordingSeconds / 8;
    }

    private long getTotalSize() {
        //保留300M
        long totalSize = Utils.getLongPhoneStorageSize() - KEEP_SPACE * 1024 * 1024;
        if (totalSize < 0) {
            totalSize = 0;
        }
        return totalSize;
    }

    public boolean hasEnoughStorage() {
        // True only when the reported phone size exceeds the 300 MB reserve.
        return getTotalSize() > 0;
    }

    /**
     * 显示存储空间的线程
     */
    private class MyThread extends ClosableThread {
        @Override
        public void run() {
            //每隔一秒钟判断一次是否满了
            while (running) {
                recordedSize = getRecordedSize();
                // An estimate equal to the total still counts as fitting. Once it passes the
                // total, the event is posted a single time and the loop ends.
                if (recordedSize <= totalSize) {
                    refreshDisplay();
                    try {
                        Thread.sleep(1000);//1秒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {//存储已满
                    EventBus.getDefault().post(new NoStorageEvent());
                    break;
                }
            }
        }
    }

}
