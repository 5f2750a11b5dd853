package org.nortavo.livewallpapervillage.common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen over the preferences file named after the package, which the wallpaper and the
 * daydream read; the static getters turn each stored value into what the renderer takes.
 */
public abstract class VillagePrefsFull extends PreferenceActivity {

    protected abstract int getSettingsResource();

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(getPackageName());
        addPreferencesFromResource(getSettingsResource());
    }

    public static boolean getDoubleTap(SharedPreferences preferences) {
        return preferences.getBoolean("doubletap", true);
    }

    public static boolean getAutoRotate(SharedPreferences preferences) {
        return preferences.getBoolean("autorotate", true);
    }

    /** 1..3 */
    public static int getSpeed(SharedPreferences preferences) {
        return Integer.parseInt(preferences.getString("speed", "2"));
    }

    /** 1 or -1, the orbit's direction. */
    public static int getRotate(SharedPreferences preferences) {
        return Integer.parseInt(preferences.getString("rotate", "1"));
    }

    /** 0 day, 1 night. */
    public static int getScene(SharedPreferences preferences) {
        return Integer.parseInt(preferences.getString("scene", "0"));
    }

    /** 0 orbit, 1 device tilt. */
    public static int getCameraMode(SharedPreferences preferences) {
        return Integer.parseInt(preferences.getString("camera_mode", "0"));
    }

    public static boolean getCharacters(SharedPreferences preferences) {
        return preferences.getBoolean("characters", true);
    }

    public static boolean getInsects(SharedPreferences preferences) {
        return preferences.getBoolean("insects", true);
    }

    /** 0..3, spring to winter. */
    public static int getSeason(SharedPreferences preferences) {
        return Integer.parseInt(preferences.getString("season", "0"));
    }

    public static boolean getInteractive(SharedPreferences preferences) {
        return preferences.getBoolean("interactive", false);
    }
}
