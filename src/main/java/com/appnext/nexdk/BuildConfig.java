package com.appnext.nexdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.appnext.nexdk";
  public static final String BUILD_TYPE = "release";
  public static final Boolean SHOW_LOGS = false;
  public static final String SDK_VERSION = "3.0.0.12";
  public static final String URL_ANALYTICS = "/adminservice.asmx/analytics";
  public static final String URL_ANALYTICS_BASE = "https://global.appnext.com";
  public static final String APPNEXT_GLOBAL_URL = "https://global.appnext.com";
  public static final String APPNEXT_BASE_URL = "https://global.appnext.com/";
  public static final String APPNEXT_FETCH_APPS_URL = "https://globalcdnapi.appnext.com/";
  public static final String HTML_HARD_CODED_VERSION = "1.0.60";
}
