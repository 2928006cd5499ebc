package com.renriria.link;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.renriria.link";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "Link";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.8.0";
  public static final boolean Link_log = true;
  public static final String serverUrl = "http://203.0.113.10:8080";
}
