/*
 * Stand-in for the Action Launcher API, which no registry serves; Action Launcher itself is
 * another app. It scales the wallpaper's bitmap down to one pixel and broadcasts that colour for
 * a launcher to pick up.
 */
package com.actionlauncher.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class LiveWallpaperSource {

    public static final String ACTION_COLOR = "com.actionlauncher.api.action.WALLPAPER_COLOR";
    public static final String EXTRA_COLOR = "color";

    private final Context mContext;
    private int mColor;

    private LiveWallpaperSource(Context context) {
        mContext = context;
    }

    public static LiveWallpaperSource with(Context context) {
        return new LiveWallpaperSource(context);
    }

    public LiveWallpaperSource setBitmapSynchronous(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("No bitmap");
        }
        mColor = Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0);
        return this;
    }

    public void run() {
        mContext.sendBroadcast(new Intent(ACTION_COLOR).putExtra(EXTRA_COLOR, mColor));
    }
}
