/*
 * Carries an int result code; constants name 0 as success and -1 as failure, and any other value
 * passed in is stored unchanged.
 */
package com.melsatra.honor360.event;

public class SeamlessBlenderEvent {
    public static final int SEAMLESSBLENDER_RESULT_SUCCESS = 0;
    public static final int SEAMLESSBLENDER_RESULT_FAIL = -1;
    private int seamlessBlenderResult;

    public SeamlessBlenderEvent(int result) {
        this.seamlessBlenderResult = result;
    }

    public int getSeamlessBlenderResult() {
        return seamlessBlenderResult;
    }

}
