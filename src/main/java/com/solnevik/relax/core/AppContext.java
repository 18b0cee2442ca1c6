/*
 * Keeps the running Application in a static field once onCreate runs, so code without a Context
 * can reach it; both getters return null before that. It also holds the process-wide set of
 * reported impression keys.
 */
package com.solnevik.relax.core;

import android.app.Application;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The application. Gives the rest of the app its context.
 */
public class AppContext extends Application {

    private static AppContext instance;

    /**
     * Impression keys already reported while this process runs, kept by Analytics.
     */
    public final Set<String> shownKeys = new HashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
