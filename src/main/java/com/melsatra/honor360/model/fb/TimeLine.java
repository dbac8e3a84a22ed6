/*
 * Declares an empty class with no fields or methods.
 */
package com.melsatra.honor360.model.fb;

public class TimeLine {

}
