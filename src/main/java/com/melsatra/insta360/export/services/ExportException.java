/*
 * Checked exception ExportTask raises when a request fails validation in configure.
 */
package com.melsatra.insta360.export.services;

public class ExportException extends Exception {
    public ExportException(String detailMessage) {
        super(detailMessage);
    }
}
