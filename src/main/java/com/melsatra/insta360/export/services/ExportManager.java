/*
 * Front end of the export service: it starts, cancels and cancels-all export tasks by sending
 * typed Intents to ExportService, and it relays the service's broadcasts to registered
 * ExportListener objects. The type extra selects the command (1002 start, 1003 cancel one, 1004
 * cancel all), matching the switch in ExportService.onStartCommand. Events only arrive between
 * register() and unregister(), which must be paired on the same context.
 */
package com.melsatra.insta360.export.services;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.melsatra.insta360.arutils.metadata.ARMetadataRetriever;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.source.SourceFactory;
import com.melsatra.insta360.arutils.utils.ExtraDataOperator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExportManager {

    private ExportEventReceiver eventReceiver;
    private IntentFilter intentFilter;
    List listeners;
    Handler handler;
    private Context context;

    public ExportManager(Context context) {
        // Copy on write: a listener may be removed from another thread (ImageFetcher's worker)
        // while a dispatcher iterates the list.
        this.listeners = new CopyOnWriteArrayList();
        // new Handler() binds to the looper of the thread running this constructor, so the manager
        // must be built on a thread with a looper, and every listener callback runs on that
        // thread.
        this.handler = new Handler();
        Log.i("ExportManager", "INIT receiver");
        this.context = context;
        this.intentFilter = new IntentFilter();
        this.intentFilter.addAction("com.melsatra.insta360.export.ERROR");
        this.intentFilter.addAction("com.melsatra.insta360.export.FINISH");
        this.intentFilter.addAction("com.melsatra.insta360.export.PROGRESS");
        this.intentFilter.addAction("com.melsatra.insta360.export.CANCEL");
        this.eventReceiver = new ExportEventReceiver(this);
    }

    public synchronized String startExport(ExportRequest2 request) {
        Intent intent = new Intent(this.context, ExportService.class);
        // The id is generated before the request is serialized into the Intent, so the id returned
        // to the caller matches the one the service keys the task by.
        request.generateId();

        DataSource ds = SourceFactory.createFromPath(request.getInput());
        // Metadata and extra data for the input are read here on the calling thread and carried in
        // the request; ExportTask writes them back before composing.
        request.setMetadata(ARMetadataRetriever.getInstance().getARMetadata(request.getInput(), ds.getType()));
        request.setExtraData(ExtraDataOperator.getInstace().getData(request.getInput()));

        intent.putExtra("type", 1002);
        intent.putExtra("request", request);
        this.context.startService(intent);

        android.util.Log.i("ExportManager", "task add id:" + request.getId());
        return request.getId();
    }

    public synchronized void cancelAll() {
        Log.i("ExportManager", "task cancelAll ");
        Intent intent = new Intent(this.context, ExportService.class);
        intent.putExtra("type", 1004);
        this.context.startService(intent);
    }

    public void setListener(ExportListener listener) {
        // Clearing first makes this listener the only one, dropping any added through addListener.
        listeners.clear();
        listeners.add(listener);
    }

    public synchronized void cancelTask(String id) {
        Log.i("ExportManager", "task cancel id:" + id);
        Intent intent = new Intent(this.context, ExportService.class);
        intent.putExtra("type", 1003);
        intent.putExtra("id", id);
        this.context.startService(intent);
    }

    public void register() {
        Log.i("ExportManager", "register");
        this.context.registerReceiver(this.eventReceiver, this.intentFilter);
    }

    public void addListener(ExportListener listener) {
        this.listeners.add(listener);
    }

    public void unregister() {
        Log.i("ExportManager", "unregister");
        this.context.unregisterReceiver(this.eventReceiver);
    }

    public void removeListener(ExportListener listener) {
        this.listeners.remove(listener);
    }
}
