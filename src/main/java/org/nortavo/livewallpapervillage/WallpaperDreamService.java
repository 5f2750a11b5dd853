/*
 * Daydream that shows the village in a fullscreen GL view and takes touch input only when the
 * interactive preference is set.
 */
package org.nortavo.livewallpapervillage;

import android.service.dreams.DreamService;

public class WallpaperDreamService extends DreamService {

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		setInteractive( VillagePrefs.getInteractive( getSharedPreferences(getPackageName(), MODE_PRIVATE) ) );
		
		setFullscreen(true);
		setContentView(new WallpaperGLSurfaceView(this));
	}	
	
}
