/*
 * Edits the settings the village wallpaper and daydream read, kept in the preferences file named
 * after the package. The static getters turn each stored value into the type the renderer takes:
 * list entries are stored as strings and parsed to int, switches are read as booleans with their
 * defaults.
 */
package org.nortavo.livewallpapervillage.common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen over the preferences file named after the package, which the wallpaper and the
 * daydream read; the getters turn each stored value into what the renderer takes.
 */
public abstract class VillagePrefsFull extends PreferenceActivity {

    protected abstract int getSettingsResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addPreferencesFromResource so the preferences read and write this file
        // rather than the default one.
        getPreferenceManager().setSharedPreferencesName(getPackageName());
        addPreferencesFromResource(getSettingsResource());
    }

    public static boolean getDoubleTap(SharedPreferences preferences) {
        return preferences.getBoolean("doubletap", true);
    }

    public static boolean getAutoRotate(SharedPreferences preferences) {
        return preferences.getBoolean("autorotate", true);
    }

    /**
     * A stored value that is not a number makes parseInt throw; the defaults 2 here and 1 for
     * rotate match the renderer's starting speed and direction.
     */
    public static int getSpeed(SharedPreferences preferences) {
        return Integer.parseInt(preferences.getString("speed", "2"));
    }

    public static int getRotate(SharedPreferences preferences) {
        return Integer.parseInt(preferences.getString("rotate", "1"));
    }

    public static int getScene(SharedPreferences preferences) {
        return Integer.parseInt(preferences.getString("scene", "0"));
    }

    public static int getCameraMode(SharedPreferences preferences) {
        return Integer.parseInt(preferences.getString("camera_mode", "0"));
    }

    public static boolean getCharacters(SharedPreferences preferences) {
        return preferences.getBoolean("characters", true);
    }

    public static boolean getInsects(SharedPreferences preferences) {
        return preferences.getBoolean("insects", true);
    }

    public static int getSeason(SharedPreferences preferences) {
        return Integer.parseInt(preferences.getString("season", "0"));
    }

    public static boolean getInteractive(SharedPreferences preferences) {
        return preferences.getBoolean("interactive", false);
    }
}
