/*
 * Publishes the running Application through a static field, which stays null until the platform
 * calls onCreate.
 */
package com.example.sansatbox;

import android.app.Application;

/**
 * The application; instance is the global context for code that has no other.
 */
public class MyApplication extends Application {
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
