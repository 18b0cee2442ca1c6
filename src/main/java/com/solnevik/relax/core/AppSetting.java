/*
 * Reads and writes string and int values in the private "app_setting" preferences through one
 * shared instance. Every call fetches the preferences again through AppContext, so none may run
 * before the application's onCreate.
 */
package com.solnevik.relax.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in shared preferences.
 */
public class AppSetting {

    private static final AppSetting instance = new AppSetting();

    public static AppSetting getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return AppContext.getContext().getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply changes the in-memory values at once and writes to disk later, so a get right
        // after a put already sees the new value.
        preferences().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
