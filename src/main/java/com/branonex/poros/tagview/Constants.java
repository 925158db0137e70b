/*
 * Holds a single compile-time flag, DEBUG, set to false here.
 */
package com.branonex.poros.tagview;

public class Constants {
    public static final boolean DEBUG = false;
}
