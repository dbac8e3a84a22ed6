/*
 * Runnable posted to the manager's handler that calls onCancel with the cancelled task's id on
 * each registered ExportListener, running on the handler's thread.
 */
package com.melsatra.insta360.export.services;

import java.util.Iterator;

class CancelDispatcher implements Runnable {
    final ExportEventReceiver receiver;
    final String id;

    CancelDispatcher(ExportEventReceiver receiver, String id) {
        this.receiver = receiver;
        this.id = id;
    }

    public void run() {
        Iterator i = this.receiver.manager.listeners.iterator();
        while (i.hasNext()) {
            ((ExportListener) i.next()).onCancel(this.id);
        }
    }
}
