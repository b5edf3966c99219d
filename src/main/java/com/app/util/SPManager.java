/*
 * Process-wide singleton over one private SharedPreferences file named app_sp, with typed get, put
 * and remove by key. Each call looks up the preferences again through the RuntimeData context, so
 * that context must be set before first use. Writes use apply(), which updates memory at once and
 * saves to disk in the background.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;

/**
 * The app's key/value store, on SharedPreferences.
 */
public class SPManager {
    private static final String NAME = "app_sp";
    private static SPManager instance;

    /**
     * synchronized stops two threads from each creating an instance on the first call.
     */
    public static synchronized SPManager getInstance() {
        if (instance == null) {
            instance = new SPManager();
        }
        return instance;
    }

    private SharedPreferences getSp() {
        return RuntimeData.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        // Returns defValue when the key is absent; a key stored under another type throws
        // ClassCastException.
        return getSp().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        getSp().edit().remove(key).apply();
    }
}
