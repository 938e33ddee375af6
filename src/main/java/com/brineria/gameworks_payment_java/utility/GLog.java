/*
 * Routes the framework's messages to Android's log: the one-argument calls use the fixed tag GLog
 * at debug, warning or error level, while the two-argument Log takes its own tag at debug level.
 */
package com.brineria.gameworks_payment_java.utility;

import android.util.Log;

/** The framework's log, on Android's log. */
public class GLog {
    public static final String TAG = "GLog";

    public static void Log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void Log(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogWarning(String msg) {
        Log.w(TAG, msg);
    }

    public static void LogError(String msg) {
        Log.e(TAG, msg);
    }
}
