/*
 * Checked exception that pairs a numeric error code with the DataSource that failed. getMessage
 * builds its text from both when the source has data.
 */
package com.melsatra.insta360.arutils.error;

import com.melsatra.insta360.arutils.source.DataSource;

public class ArutilsException extends Exception {

    private DataSource source = null;
    private int errorCode = -1;

    public static final int ERROR_FILE_NOT_FOUND = 101;
    public static final int ERROR_DECODE_FAILED = 102;
    public static final int ERROR_UNSUPPORTED_SOURCE = 103;

    public ArutilsException(int errorCode, DataSource source) {
        this.source = source;
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        // The constructor passes no message to super, so with no source or no data this returns
        // null. For a missing file "/x.jpg" the result is "errorCode:101 source:/x.jpg".
        if (source != null && source.getData() != null) {
            return "errorCode:"+errorCode+" source:" + source.getData().toString();
        }
        return super.getMessage();
    }

    public DataSource getSource() {
        return source;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
