package pt.galp.android.zenvolio;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "pt.galp.android.zenvolio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pt";
  public static final int VERSION_CODE = 220;
  public static final String VERSION_NAME = "2.0.6";
  /**
   * A run on this machine sets -Dgalp.backend=127.0.0.1:PORT to point the hosts at the stand-in
   * backend over plain http (the identity sign-in host too); without it the release hosts below
   * stay.
   */
  public static final String BACKEND = System.getProperty("galp.backend");
  public static final String APP_HOST_NAME = BACKEND == null ? "apiapp.example/app/" : BACKEND + "/app/";
  public static final String API_HOST_NAME = BACKEND == null ? "apiapp.example/evo" : BACKEND + "/evo";

  public static final String LOCALYTICS_APP_KEY = "YOUR_LOCALYTICS_APP_KEY";
  public static final String GALP_ID_URL = (BACKEND == null ? "https://login.example/" : "http://" + BACKEND + "/") + "YOUR_TENANT_ID/oauth2/v2.0/authorize?p=B2C_1A_EDAppSignup_Signin&client_id=YOUR_CLIENT_ID&nonce=defaultNonce&redirect_uri=com.example.login%3A%2F%2Flogin%2Fzenvolio&scope=openid&response_type=id_token&ui_locales=pt-PT";
  public static final String GALP_ID_PASSWORD_RECOVERY = (BACKEND == null ? "https://login.example/" : "http://" + BACKEND + "/") + "YOUR_TENANT_ID/oauth2/v2.0/authorize?p=B2C_1A_EDAppPasswordReset&client_id=YOUR_CLIENT_ID&nonce=defaultNonce&redirect_uri=com.example.login%3A%2F%2Flogin%2Fzenvolio&scope=openid&response_type=id_token&ui_locales=pt-PT";
  public static final String GALP_ID_URL_REDIRECT = "com.example.login://login/zenvolio";
  public static final String CUSTOMER_SUPPORT_EMAIL = "zenvolio.app@support.example";

  public static final String BUILD_INFO="";
}
