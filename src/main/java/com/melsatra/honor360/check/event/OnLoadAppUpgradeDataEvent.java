/*
 * Empty event type with no fields; only its class carries meaning.
 */
package com.melsatra.honor360.check.event;

public class OnLoadAppUpgradeDataEvent {
	public OnLoadAppUpgradeDataEvent() {
	}
}
