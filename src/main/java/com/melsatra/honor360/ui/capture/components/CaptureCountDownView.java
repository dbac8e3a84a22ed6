/*
 * TextView that counts whole seconds down before a capture. startCount starts a background thread
 * that sends the remaining count to a Handler once a second. Positive counts are shown as text.
 * Zero notifies the listener and calls stopCount, which closes the thread and hides the view.
 * While a count is running, further startCount calls are ignored.
 */
package com.melsatra.honor360.ui.capture.components;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melsatra.honor360.util.ClosableThread;

/**
 * 拍照定时器显示的控件
 */
public class CaptureCountDownView extends TextView {

	private MyThread counter;
	private OnCaptureCountDownListener listener;

	public CaptureCountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCaptureCountDownListener(OnCaptureCountDownListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始计时
	 */
	public void startCount(int second) {
		// The counter field is the guard: it is non-null only between startCount and stopCount.
		if (counter == null) {
			counter = new MyThread(second);
			counter.start();
			setVisibility(VISIBLE);
		}
	}

	/**
	 * 结束计时
	 */
	public void stopCount() {
		if (counter != null) {
			counter.close();
			counter = null;
			setVisibility(GONE);
		}
	}

	/**
	 * The Handler takes the looper of the thread that builds the view, so text updates and the
	 * listener run there rather than on the counting thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int length = msg.arg1;
			// For example, startCount(3) shows "3", "2", "1" one second apart; the 0 message then
			// fires the listener and hides the view.
			if (length > 0) {
				setText(String.valueOf(length));
			} else {
				if (listener != null) {
					listener.onCaptureCountDownOver();
				}
				stopCount();
			}
		}
	};

	private class MyThread extends ClosableThread {

		private int count;

		public MyThread(int count) {
			super();
			this.count = count;
		}

		@Override
		public void run() {

			while (running) {
				Message message = new Message();
				message.arg1 = count;
				handler.sendMessage(message);

				// The loop breaks right after sending 0, so zero is always the last message.
				if (count <= 0) {
					break;
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				count--;
			}
		}
	}

	/**
	 * 拍照延时监听器
	 */
	public interface OnCaptureCountDownListener {
		void onCaptureCountDownOver();
	}

}
