/*
 * Marker class with no fields or behaviour beyond its distinct type.
 */
package com.melsatra.honor360.event;

public class DirectEnterCaptureEvent {

}
