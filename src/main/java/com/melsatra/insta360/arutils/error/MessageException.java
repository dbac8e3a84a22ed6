/*
 * Checked exception that carries only the detail message given to its constructor.
 */
package com.melsatra.insta360.arutils.error;

public class MessageException extends Exception {
    public MessageException(String detailMessage) {
        super(detailMessage);
    }
}
