package co.belvirex.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.belvirex.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "installed";
  public static final String APP_ID = "APP_ID";
  public static final boolean APPSFLYER_ENABLED = false;
  public static final boolean BRANCH_ENABLED = false;
  public static final boolean ITERABLE_ENABLED = false;
  public static final boolean KLAVIYO_ENABLED = false;
  public static final boolean OMETRIA_ENABLED = false;
}
