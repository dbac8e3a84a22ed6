/*
 * Empty class acting as a signal whose meaning lies only in its type.
 */
package com.melsatra.honor360.event;

public class CheckAppVersionEvent {

}
