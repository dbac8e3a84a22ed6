/*
 * Starts startup tasks after a delay. run registers a fixed list, then one scheduler thread scans
 * it about once a second and starts each task on its own new thread once its wait in seconds has
 * passed. The scheduler ends when the list is empty.
 */
package com.melsatra.honor360.app.after_launch_task;

import com.melsatra.honor360.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Application 启动之后需要执行的任务.
 */
public class AppAfterLaunchTasks {

    public final static Logger logger = Logger.getLogger(AppAfterLaunchTasks.class);

    private static AppAfterLaunchTasks instance;

    public static AppAfterLaunchTasks getInstance() {
        if (instance == null) {
            instance = new AppAfterLaunchTasks();
        }
        return instance;
    }

    /**
     * Counts finished one-second sleeps, not wall time, so start times drift by the length of each
     * pass.
     */
    private int elapsedSeconds;
    private List<IAfterLaunchTask> pendingTasks = new ArrayList<>();

    private void registerTasks() {
        pendingTasks.add(new UpdateWebPage());
        pendingTasks.add(new UpdateSample());
        pendingTasks.add(new FetchLocation());
        pendingTasks.add(new InitShareTargets());
        pendingTasks.add(new AsyncInit());
    }

    public void run() {
        registerTasks();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // All five registered tasks wait 0 seconds, so the first pass at elapsedSeconds 0
                // starts them all, empties the list and breaks without sleeping. A task waiting 3
                // would start on the pass after the third sleep.
                while (true) {
                    runDueTasks();
                    if (pendingTasks.isEmpty()) {
                        break;
                    }
                    waitOneSecond();
                }
            }
        }).start();
    }

    private void runDueTasks() {
        Iterator<IAfterLaunchTask> it = pendingTasks.iterator();
        while (it.hasNext()) {
            IAfterLaunchTask task = it.next();
            if (task.getWaitSeconds() <= elapsedSeconds) {
                // Removing through the iterator avoids ConcurrentModificationException and keeps a
                // started task from being picked again.
                it.remove();
                startTask(task);
            }
        }
    }

    private void waitOneSecond() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Counted even when the sleep is interrupted early.
        elapsedSeconds++;
    }

    private void startTask(final IAfterLaunchTask task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                task.doExecute();
            }
        }).start();
    }

}
