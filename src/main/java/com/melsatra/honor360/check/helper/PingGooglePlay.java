/*
 * A thread whose run reports false to the callback at once. notifyResult delivers at most one
 * result, guarded by isDone under the object's lock. TimeCounter calls it with false after TIMEOUT
 * milliseconds.
 */
package com.melsatra.honor360.check.helper;

import com.melsatra.honor360.util.ThreadKit;

public class PingGooglePlay extends Thread {

	public static final int TIMEOUT = 3000;
	public static final boolean GOOGLE_PLAY_ENABLED = false;

	public interface PingGooglePlayCallback {
		public void onPingGooglePlayResult(boolean result);
	}

	private boolean res, isDone;
	private PingGooglePlayCallback callback;

	public PingGooglePlay(PingGooglePlayCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onPingGooglePlayResult(false);
	}

	private synchronized void notifyResult(boolean result) {
		if (isDone)
			return;
		isDone = true;
		res = result;

		callback.onPingGooglePlayResult(res);
	}

	private class TimeCounter extends Thread {
		@Override
		public void run() {
			ThreadKit.sleep(TIMEOUT);
			notifyResult(false);
		}
	}
}
