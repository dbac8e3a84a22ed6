/*
 * Runnable posted to the manager's handler that calls onComplete with the finished task's id on
 * every registered ExportListener, in list order.
 */
package com.melsatra.insta360.export.services;

import java.util.Iterator;

class FinishDispatcher implements Runnable {
    final ExportEventReceiver receiver;
    final String id;

    FinishDispatcher(ExportEventReceiver receiver, String id) {
        this.receiver = receiver;
        this.id = id;
    }

    public void run() {
        Iterator i = this.receiver.manager.listeners.iterator();
        while (i.hasNext()) {
            ((ExportListener) i.next()).onComplete(this.id);
        }
    }
}
