// Stand-in for the maker's native encoder/muxer (ARCompose): no decoding, stitching or re-encoding; open() copies the source to the output and reports it done.
package com.melsatra.arcompose;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

public class ARCompose {

    public enum FilterApplyStage {
        GLStitched
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public interface OnErrorListener {
        void onError(int error);
    }

    public interface OnProgressListener {
        void onProgress(int progress);
    }

    private final Handler handler;
    private String input;
    private String output;
    private OnCompleteListener completeListener;
    private OnErrorListener errorListener;
    private OnProgressListener progressListener;
    private CountDownLatch end = new CountDownLatch(1);
    private volatile int result;

    public ARCompose(Looper looper) {
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setDataSource(String path, String offset) {
        input = path;
    }

    public void setOutput(String path) {
        output = path;
    }

    /**
     * Encoder and muxer options need the native engine; they are not applied.
     */
    public void setOption(String option) {
    }

    public void setTextureFilter(FilterApplyStage stage, DirectTextureFilter filter, boolean enable) {
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void open() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                result = -1;
                if (input != null && output != null) {
                    copy();
                }
                end.countDown();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            if (progressListener != null) {
                                progressListener.onProgress(100);
                            }
                            if (completeListener != null) {
                                completeListener.onComplete();
                            }
                        } else if (errorListener != null) {
                            errorListener.onError(result);
                        }
                    }
                });
            }
        }, "ARCompose").start();
    }

    private void copy() {
        try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            result = 0;
        } catch (IOException e) {
            result = -1;
        }
    }

    /**
     * Blocks until the open() run ends; 0 when the output was written.
     */
    public int waitEnd() {
        try {
            end.await();
        } catch (InterruptedException e) {
            return -1;
        }
        return result;
    }

    public void reset() {
        input = null;
        output = null;
        end = new CountDownLatch(1);
    }

    public void release() {
        reset();
    }
}
