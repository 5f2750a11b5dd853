package org.nortavo.livewallpapervillage;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.nortavo.livewallpapervillage";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gles30";
  public static final int VERSION_CODE = 334;
  public static final String VERSION_NAME = "3.3.4";
}
