/*
 * Stand-in for the Action Launcher API, which no registry serves; Action Launcher itself is
 * another app. It reduces the wallpaper's bitmap to its average colour and broadcasts that colour
 * for a launcher to pick up.
 */
package com.actionlauncher.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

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
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long red = 0, green = 0, blue = 0;
        for (int pixel : pixels) {
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
        }
        int count = Math.max(pixels.length, 1);
        mColor = Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count));
        return this;
    }

    public void run() {
        mContext.sendBroadcast(new Intent(ACTION_COLOR).putExtra(EXTRA_COLOR, mColor));
    }
}
