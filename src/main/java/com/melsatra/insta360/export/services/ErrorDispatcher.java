/*
 * Runnable posted to the manager's handler that passes a task id and its integer error code to
 * each registered ExportListener's onError, on the handler's thread.
 */
package com.melsatra.insta360.export.services;

import java.util.Iterator;

class ErrorDispatcher implements Runnable {
    final ExportEventReceiver receiver;
    final String id;
    final int error;

    ErrorDispatcher(ExportEventReceiver receiver, String id, int error) {
        this.receiver = receiver;
        this.id = id;
        this.error = error;
    }

    public void run() {
        Iterator i = this.receiver.manager.listeners.iterator();
        while (i.hasNext()) {
            ((ExportListener) i.next()).onError(this.id, this.error);
        }
    }
}
