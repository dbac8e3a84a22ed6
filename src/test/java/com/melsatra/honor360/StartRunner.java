package com.melsatra.honor360;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric, its host here, and prints what a person would see:
 * mvn -B test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.melsatra.honor360.StartRunner
 */
public final class StartRunner {

    private StartRunner() {
    }

    public static void main(String[] args) throws InterruptedException {
        // surefire's argLine does not reach exec:java, which runs in Maven's own JVM
        System.setProperty("robolectric.usePreinstrumentedJars", "false");

        // The app's own threads (after-launch tasks, timers) start in this group, so their crashes show here.
        final List<Throwable> threadErrors = Collections.synchronizedList(new ArrayList<Throwable>());
        ThreadGroup appThreads = new ThreadGroup("app") {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                threadErrors.add(e);
                System.out.println("START: error in thread " + thread.getName() + ": " + e);
                for (StackTraceElement frame : e.getStackTrace()) {
                    if (frame.getClassName().startsWith("com.melsatra.")) {
                        System.out.println("START:   at " + frame);
                        break;
                    }
                }
            }
        };
        final Result[] result = new Result[1];
        Thread runner = new Thread(appThreads, new Runnable() {
            @Override
            public void run() {
                result[0] = JUnitCore.runClasses(LaunchScenario.class);
            }
        }, "start");
        runner.start();
        runner.join();

        for (Failure failure : result[0].getFailures()) {
            System.out.println("START FAILED: " + failure.getTrace());
        }
        boolean ok = result[0].wasSuccessful() && threadErrors.isEmpty();
        System.out.println("START: errors in app threads: " + threadErrors.size());
        System.out.println("START: ok=" + ok);
        // Robolectric leaves a non-daemon main thread behind; exec:java would wait for it forever
        System.exit(ok ? 0 : 1);
    }

}
