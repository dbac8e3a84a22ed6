package com.melsatra.honor360.util;

public class ThreadKit {

    /**
     * An interrupt only ends the sleep early.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void sleepOneSecond() {
        sleep(1000);
    }

}
