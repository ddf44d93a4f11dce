package co.welvelia.multi.space;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.welvelia.multi.space";
  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 24052801;
  public static final String VERSION_NAME = "1.3.1";

  public static final String FLAVOR_ID = "co.welvelia.multi.space.32";

  public static final String SERVER_URL = "";
  public static final String API_KEY = "";

  public static final String ANALYTICS_KEY = "";

  public static final String AD_UNIT_ID = "";

  public static final String SUPPORT_EMAIL = "";
  public static final String PRIVACY_POLICY_URL = "https://app.example/privacy";
  public static final String CONTACT_URL = "";
  public static final String TERMS_OF_SERVICE_URL = "https://app.example/terms";

}
