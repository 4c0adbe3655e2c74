/*
 * Thin wrappers over android.util.Log. The many named forms all end in d, i or e at those levels,
 * while trace and warn call Log.v and Log.w directly with the default tag. A null tag also goes
 * through String.valueOf and is logged as "null".
 */
package com.example.sansatbox.util;

import android.util.Log;

/**
 * Static log helpers. The one-argument forms use the default tag; every message goes through
 * String.valueOf, so a null message never throws.
 */
public class Logger {
    private static final String TAG = "sansatbox";

    public static void d(String msg) {
        // The one-argument debug, log and print all land here, so they share the debug level and
        // the default tag.
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String msg) {
        d(TAG, msg);
    }

    public static void trace(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void info(String msg) {
        i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void error(String msg) {
        e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
