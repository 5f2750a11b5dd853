/*
 * Settings screen for the daydream, loading the dreamsettings XML instead of the regular settings.
 */
package org.nortavo.livewallpapervillage;

public class DreamVillagePrefs  extends VillagePrefs {

	@Override
	protected int getSettingsResource() {
		return R.xml.dreamsettings;
	}

}
