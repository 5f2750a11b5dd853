/*
 * Launcher activity that hands the shared main activity this app's wallpaper service class.
 */
package org.nortavo.livewallpapervillage;

import org.nortavo.livewallpapertulips.common.MainActivity;

public class Main extends MainActivity {
	@Override
	protected Class<?> getWallpaperClass() {
		return Wallpaper.class;
	}
}
