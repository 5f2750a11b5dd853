/*
 * Wallpaper settings screen supplying the settings XML; the wallpaper and the dream read
 * preferences through its static getters.
 */
package org.nortavo.livewallpapervillage;

import org.nortavo.livewallpapervillage.common.VillagePrefsFull;

public class VillagePrefs extends VillagePrefsFull{

    @Override
    protected int getSettingsResource(){
        return R.xml.settings;
    }

}
