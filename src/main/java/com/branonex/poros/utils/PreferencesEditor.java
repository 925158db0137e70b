/*
 * Thin wrapper over the app's single private preferences file, named by SharedObjects.PREF_NAME;
 * writes and clear use apply, so they are written asynchronously.
 */
package com.branonex.poros.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesEditor {
    private final SharedPreferences preferences;

    /**
     * Package-private, so only classes in utils construct it.
     */
    PreferencesEditor(Context context) {
        preferences = context.getSharedPreferences(SharedObjects.PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setPreference(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The stored value, or "" when there is none. */
    public String getPreference(String key) {
        return preferences.getString(key, "");
    }

    void clear() {
        preferences.edit().clear().apply();
    }
}
