/*
 * Stateless marker class; its type is the whole message it conveys.
 */
package com.melsatra.honor360.event;

public class CheckAccessibilityEvent {
}
