/*
 * Fans each export callback out to every registered ExportListener, so one object can be handed to
 * the exporter while several parties watch the same export. Listeners are called in the order they
 * were added, and reset empties the list between exports.
 */
package com.melsatra.honor360.service.share.export;

import com.melsatra.insta360.export.services.ExportListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExportListenerWrapper implements ExportListener {

    /**
     * Duplicates are kept, so a listener added twice is called twice for each event.
     */
    private List<ExportListener> listeners = new ArrayList<>();

    public void reset() {
        listeners.clear();
    }

    public void addListener(ExportListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onComplete(String s) {
        // A listener must not call addListener or reset from inside a callback, because changing
        // the ArrayList while it is being iterated makes the iterator throw
        // ConcurrentModificationException.
        Iterator<ExportListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onComplete(s);
        }
    }

    @Override
    public void onCancel(String s) {
        Iterator<ExportListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onCancel(s);
        }
    }

    @Override
    public void onError(String s, int i) {
        Iterator<ExportListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onError(s, i);
        }
    }

    @Override
    public void onProgress(String s, int i) {
        Iterator<ExportListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onProgress(s, i);
        }
    }
}
