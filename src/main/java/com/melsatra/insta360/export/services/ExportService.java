/*
 * Android Service that runs export jobs in the background. Each start command carries a type
 * extra: 1002 wraps the serialized request in an ExportTask, records it in runningTasks by id and
 * queues it; 1003 cancels the task with the given id; 1004 cancels every recorded task. Tasks
 * remove themselves from runningTasks when they release, so the map holds only tasks that have not
 * finished, failed or been cancelled.
 */
package com.melsatra.insta360.export.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExportService extends Service {

    private final ExecutorService singleThreadExecutor;
    private final ExecutorService threadPool;
    final ConcurrentHashMap runningTasks;

    public ExportService() {
        super();
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        // Parallel requests share two threads, and run blocks until its compose ends, so with
        // three parallel requests the third waits until one of the first two returns.
        threadPool = Executors.newFixedThreadPool(2);
        runningTasks = new ConcurrentHashMap();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        Log.d("ExportService", "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ExportService", "onCreate");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("ExportService", "onDestroy");
        singleThreadExecutor.shutdown();
        threadPool.shutdown();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d("ExportService", "onLowMemory");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            int type = intent.getIntExtra("type", 0);
            Log.d("ExportService", "onStartCommand type:" + type);
            switch (type) {
                case 1002:
                    ExportRequest2 request = (ExportRequest2) intent.getSerializableExtra("request");
                    if(request != null) {
                        ExportTask task = new ExportTask(this, request);
                        // The task is recorded before it is queued so that a cancel command
                        // arriving while it waits in an executor can still find it; its run then
                        // stops at the first checkCancelled.
                        runningTasks.put(request.getId(), task);
                        if (request.isParallel()) {
                            threadPool.execute(task);
                        } else {
                            singleThreadExecutor.execute(task);
                        }
                    }
                    break;
                case 1003:
                    String id = intent.getStringExtra("id");
                    // A null or empty id is ignored, as is an id no longer in the map.
                    Object target = TextUtils.isEmpty(id) ? null : runningTasks.get(id);
                    if(target != null) {
                        ((ExportTask) target).cancel();
                    }
                    break;
                case 1004:
                    for (Map.Entry entry : (Set<Map.Entry>) runningTasks.entrySet()) {
                        if (entry.getValue() != null) {
                            ((ExportTask) entry.getValue()).cancel();
                        }
                    }
                    break;
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }
}
