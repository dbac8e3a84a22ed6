/*
 * Checked exception ExportTask throws to leave its run steps once the task has been cancelled.
 */
package com.melsatra.insta360.export.services;

class CancelException extends Exception {

    final ExportService service;

    CancelException(ExportService service, String detailMessage) {
        super(detailMessage);
        this.service = service;
    }
}
