package org.nortavo.livewallpapertulips.common;

import android.content.Context;

/**
 * What hosts a renderer: the wallpaper service or the daydream's surface view.
 */
public interface IWallpaper {
    Context getContext();
}
