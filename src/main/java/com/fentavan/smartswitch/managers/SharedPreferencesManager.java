/*
 * Wraps the app's private preference file in a singleton created on the first getInstance call.
 * The file is opened through SmartSwitchApplication's stored context, so that context has to be
 * set before the first call. Writes use apply, which updates the in-memory values at once and
 * saves to disk in the background.
 */
package com.fentavan.smartswitch.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentavan.smartswitch.SmartSwitchApplication;
import com.fentavan.smartswitch.constants.AppConstants;

/***
 * Singleton over the app's preference file AppConstants.PREF_NAME
 */
public class SharedPreferencesManager {
    private static SharedPreferencesManager sharedPreferencesManager;
    private SharedPreferences preferences;

    public static SharedPreferencesManager getInstance() {
        if (sharedPreferencesManager == null) {
            sharedPreferencesManager = new SharedPreferencesManager();
            // Opened only once, when the instance is made; every later getInstance reuses the same
            // SharedPreferences.
            sharedPreferencesManager.preferences = SmartSwitchApplication.getContext()
                    .getSharedPreferences(AppConstants.PREF_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferencesManager;
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as AppConstants.KEY_NOT_FOUND.
     */
    public String getString(String key) {
        return preferences.getString(key, AppConstants.KEY_NOT_FOUND);
    }

    /**
     * Only contains can tell an absent key from one whose stored value happens to equal
     * KEY_NOT_FOUND, since getString returns the same text for both.
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void removeKey(String key) {
        preferences.edit().remove(key).apply();
    }
}
