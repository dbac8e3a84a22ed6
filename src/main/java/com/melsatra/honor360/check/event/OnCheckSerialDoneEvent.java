/*
 * Empty event that CheckSerial posts when its serial check completes.
 */
package com.melsatra.honor360.check.event;

public class OnCheckSerialDoneEvent {
	public OnCheckSerialDoneEvent() {
	}
}
