/*
 * Wraps android.util.Log with a per-instance tag and on/off switch, plus one process-wide minimum
 * level. Callers get instances from the getLogger factories and then call d, i, w or e. Each of
 * these checks the static LEVEL, and outputLog then checks the instance's enabled flag before
 * writing. Every level is written through Log.i, so Android always records the message at info
 * priority, whichever method was called.
 */
package com.melsatra.honor360.log;

import android.util.Log;

public class Logger {

    private String tag;
    private boolean enabled = true;

    public static final String AIR_LOG_TAG = "AirLog";

    public static final int LOG_DEBUG = 1;
    public static final int LOG_INFO = 2;
    public static final int LOG_WARN = 3;
    public static final int LOG_ERROR = 4;
    public static final int NONE = 9;

    /**
     * Shared by all instances; a message passes when LEVEL is at or below its method's constant,
     * e.g. LEVEL = LOG_WARN (3) lets w and e through but drops d and i, and NONE (9) drops all
     * four.
     */
    public static int LEVEL = LOG_DEBUG;

    public static Logger getLogger(String tag) {
        return getLogger(tag, true);
    }

    public static Logger getLogger(String tag, boolean enabled) {
        Logger logger = new Logger(tag, enabled);
        return logger;
    }

    public static Logger getLogger(Class cls) {
        return getLogger(cls, true);
    }

    public static Logger getLogger(Class cls, boolean enabled) {
        // Uses the fully qualified class name as the tag, so cls must not be null.
        Logger logger = getLogger(cls.getName(), enabled);
        return logger;
    }

    public Logger(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    public void d(String message, Object o) {
        // The combined string is built before the level check, so o's toString runs even when the
        // message is then dropped.
        d(formatMessage(message, o));
    }

    public void d(String message) {
        if (LEVEL <= LOG_DEBUG) {
            outputLog(message);
        }
    }

    public void i(String message, Object o) {
        i(formatMessage(message, o));
    }

    public void i(String message) {
        if (LEVEL <= LOG_INFO) {
            outputLog(message);
        }
    }

    public void w(String message, Object o) {
        w(formatMessage(message, o));
    }

    public void w(String message) {
        if (LEVEL <= LOG_WARN) {
            outputLog(message);
        }
    }

    public void e(String message, Object o) {
        e(formatMessage(message, o));
    }

    public void e(String message) {
        if (LEVEL <= LOG_ERROR) {
            outputLog(message);
        }
    }

    private void outputLog(String message) {
        if (enabled) {
            // The tag passed to Android joins the fixed tag and this logger's tag in brackets,
            // e.g. "[AirLog com.example.Foo]".
            Log.i("[" + AIR_LOG_TAG + " " + tag + "]", message);
        }
    }

    private String formatMessage(String message, Object o) {
        // String concatenation prints a null o as "null"; e.g. ("size", 3) gives "size --> 3".
        return message + " --> " + o;
    }

}
