/*
 * Village scene renderer that, after each scene refresh, loads the matching screenshot asset and
 * publishes it through LiveWallpaperSource.
 */
package org.nortavo.livewallpapervillage;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.actionlauncher.api.LiveWallpaperSource;

import java.io.IOException;
import java.io.InputStream;

import org.nortavo.livewallpapertulips.common.IWallpaper;
import org.nortavo.livewallpapervillage.common.VillageRendererFull;

public class VillageRenderer extends VillageRendererFull {

    public VillageRenderer(Context context, IWallpaper wallpaper) {
        super(context, wallpaper);
    }

    private void updateActionLauncherColor() {
        AssetManager assetManager = mWallpaper.getContext().getAssets();
        InputStream in = null;
        // The asset path joins season and scene as screenshots/<season>-<scene>.png; a failure to
        // open it is only logged and leaves in null.
        try {
            in = assetManager.open("screenshots/" + getSeasonName() + "-" + getScene().getName() + ".png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Out-of-memory, argument and state errors from publishing are swallowed so the scene
        // refresh carries on.
        try {
            LiveWallpaperSource.with(mWallpaper.getContext())
                    .setBitmapSynchronous(bitmap)
                    .run();
        } catch (OutOfMemoryError err) {
            // ignored
        } catch (IllegalArgumentException e) {
            // ignored
        } catch (IllegalStateException e) {
            // ignored
        }

        // The bitmap is recycled as soon as the synchronous call returns, which frees its pixels.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    protected void refreshScene() {
        super.refreshScene();
        // Runs after the base refresh so the file name uses the season and scene that the refresh
        // left in place.
        updateActionLauncherColor();
    }

}
