package br.com.ralmeria.librarysivacom;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "br.com.ralmeria.librarysivacom";
  public static final String BUILD_TYPE = "release";
  public static final String AMB_DEVELOPER = "";
}
