/*
 * Empty marker class; only its type carries meaning.
 */
package com.melsatra.honor360.event;

public class PlayerPauseEvent {

}
