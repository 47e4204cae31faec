/*
 * Holds one static log level, which is WARN until setLogLevel changes it.
 */
package com.ss.android.basicapi.ui.util.app;

import android.util.Log;

/**
 * The basic UI's log level, set by the application at start.
 */
public class Logger {
    private static int sLevel = Log.WARN;

    public static void setLogLevel(int level) {
        sLevel = level;
    }
}
