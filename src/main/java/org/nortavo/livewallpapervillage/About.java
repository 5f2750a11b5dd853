/*
 * About screen built on the shared about activity; it reports itself as the full version and
 * supplies an empty full-version package name.
 */
package org.nortavo.livewallpapervillage;

import android.os.Bundle;

import org.nortavo.livewallpapertulips.common.AboutActivity;

public class About extends AboutActivity {


	@Override
	protected Boolean isFullVersion() {
		return true;
	}

	@Override
	protected String getFullVersionPackageName() {
		return "";
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
