/*
 * Builds LENGTH_SHORT toasts through contextOf, which takes the first available of the given
 * context, the activity last passed to registerActivity, and the application instance. The
 * activity is held weakly, so a finished activity can be collected, and the fallback then reaches
 * the application.
 */
package com.example.sansatbox.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.example.sansatbox.MyApplication;

import java.lang.ref.WeakReference;

/**
 * Short toasts. A null context (a fragment already detached when its network result arrives)
 * falls back to the registered activity, then to the application.
 */
public class ToastUtil {
    private static WeakReference<Activity> activityRef;

    public static void registerActivity(Activity activity) {
        // Each call replaces the previous activity; only the latest one is remembered.
        activityRef = new WeakReference<Activity>(activity);
    }

    private static Context contextOf(Context context) {
        if (context == null && activityRef != null) {
            context = activityRef.get();
        }
        return context != null ? context : MyApplication.instance;
    }

    public static Toast makeText(Context context, String text) {
        // makeText only builds the toast; show is what displays it.
        return Toast.makeText(contextOf(context), text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, int resId) {
        return Toast.makeText(contextOf(context), resId, Toast.LENGTH_SHORT);
    }


    public static void show(Context context, String text) {
        makeText(context, text).show();
    }
}
