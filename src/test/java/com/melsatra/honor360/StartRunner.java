package com.melsatra.honor360;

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

    public static void main(String[] args) {
        // surefire's argLine does not reach exec:java, which runs in Maven's own JVM
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(LaunchScenario.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("START FAILED: " + failure.getTrace());
        }
        System.out.println("START: ok=" + result.wasSuccessful());
        // Robolectric leaves a non-daemon main thread behind; exec:java would wait for it forever
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

}
