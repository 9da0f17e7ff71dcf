package com.dortaro.mylime.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dortaro.mylime.android";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "10.7.1";
  public static final int VERSION_CODE = 593;
}
