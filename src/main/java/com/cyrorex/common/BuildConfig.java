package com.cyrorex.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.cyrorex.common";
  public static final String BUILD_TYPE = "debug";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
