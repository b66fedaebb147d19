package com.by.mato.rolan;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.by.rolan.epro.nigrad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nigrad";
  public static final int VERSION_CODE = 381;
  public static final String VERSION_NAME = "2.32.106";
  public static final String DOMAIN = "utility.example";
  public static final String URL = "https://utility.example/";
  public static final String COMPANY_NAME = "Example Utility Company";
  public static final int COMPANY_LOGO = R.drawable.logo_nigrad;
  public static final boolean SUPPORT_LOGOS = false;
  public static final boolean START_INTERVAL_AT_SPECIFIC_LOCATIONS = false;
  public static final int MINIMAL_LOCATION_ACCURACY = 200;
  public static final int PORT = 443;
  public static final boolean USE_PING = false;
  public static final boolean USE_VOLLEY = false;
  public static final boolean PERMISSION_PACKAGE = false;
  public static final boolean PERMISSION_TASK = false;
  public static final boolean PERMISSION_TASK_STATUS_CHANGE = false;
  public static final boolean PERMISSION_SERVICE_TASK = false;
  public static final boolean PERMISSION_CLOCKIN_EMPLOYEES = true;
  public static final boolean PERMISSION_MECHANICAL_REPORTS = false;
  public static final boolean PERMISSION_DOCUMENTS = false;
}
