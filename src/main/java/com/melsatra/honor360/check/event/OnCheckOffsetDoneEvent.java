/*
 * Event carrying one flag, goFix, which is set through its constructor.
 */
package com.melsatra.honor360.check.event;

public class OnCheckOffsetDoneEvent {
	public boolean goFix;

	public OnCheckOffsetDoneEvent(boolean goFix) {
		this.goFix = goFix;
	}
}
