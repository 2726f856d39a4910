package com.bradezo.howtodraw.inapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bradezo.howtodraw.inapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google_play";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "9";
}
