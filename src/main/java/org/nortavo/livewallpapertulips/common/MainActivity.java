/*
 * Shows the launcher layout and, from its button, opens the system live-wallpaper chooser with the
 * subclass's wallpaper service preselected.
 */
package org.nortavo.livewallpapertulips.common;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher screen: its button opens the live-wallpaper picker preset to the app's wallpaper.
 */
public abstract class MainActivity extends Activity {

    /**
     * The component is built with this activity's package, so the class must be a wallpaper
     * service of this app.
     */
    protected abstract Class<?> getWallpaperClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
    }

    /** The button's android:onClick. */
    public void selectWallpaper(View view) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, getWallpaperClass()));
        startActivity(intent);
    }
}
