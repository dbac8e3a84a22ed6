/*
 * Runnable posted to the manager's handler that forwards one progress value for a task id to each
 * registered ExportListener's onProgress; each PROGRESS broadcast becomes one such post.
 */
package com.melsatra.insta360.export.services;

import java.util.Iterator;

class ProgressDispatcher implements Runnable {
    final ExportEventReceiver receiver;
    final String id;
    final int progress;

    ProgressDispatcher(ExportEventReceiver receiver, String id, int progress) {
        this.receiver = receiver;
        this.id = id;
        this.progress = progress;
    }

    public void run() {
        Iterator i = this.receiver.manager.listeners.iterator();
        while (i.hasNext()) {
            ((ExportListener) i.next()).onProgress(this.id, this.progress);
        }
    }
}
