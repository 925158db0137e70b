/*
 * Wraps android.util.Log so every message carries PREFIX; verbose and debug calls return without
 * logging unless Constants.DEBUG is true, while info, warning and error always log.
 */
package com.branonex.poros.tagview;

import android.util.Log;

public class LogUtil {

    /**
     * Joined to the message with no separator, so msg "x" is logged as "[kaede]x".
     */
    public static final String PREFIX = "[kaede]";

    public static void v(String tag, String msg) {
        if (!Constants.DEBUG) {
            return;
        }
        Log.v(tag, PREFIX + msg);
    }

    public static void d(String tag, String msg) {
        if (!Constants.DEBUG) {
            return;
        }
        Log.d(tag, PREFIX + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, PREFIX + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, PREFIX + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, PREFIX + msg);
    }

}
