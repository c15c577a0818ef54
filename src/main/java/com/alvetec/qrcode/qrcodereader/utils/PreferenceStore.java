/*
 * Wraps one SharedPreferences file named after the package plus "_preferences", the name
 * PreferenceManager uses for the default preferences, so both read and write the same values.
 */
package com.alvetec.qrcode.qrcodereader.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's boolean settings, kept in its SharedPreferences.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getBoolean already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Reads an option that is on until the user turns it off, as the Settings screen shows it.
     */
    public boolean isEnabled(String key) {
        return getBoolean(key, true);
    }
}
