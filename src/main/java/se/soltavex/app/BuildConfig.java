package se.soltavex.app;

public final class BuildConfig {
    public static final String APPLICATION_ID = "se.soltavex";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "6.3.1";

    public static final int VERSION_CODE = 20478;
    public static final int SOURCEPOINT_ACCOUNT_ID = 0;
    public static final int SOURCEPOINT_PROPERTY_ID = 0;
    public static final String SOURCEPOINT_MANAGER_ID = "YOUR_SOURCEPOINT_MANAGER_ID";
    public static final String BRAZE_API_KEY_DEV = "YOUR_BRAZE_API_KEY_DEV";
    public static final String BRAZE_API_KEY_STAGE = "YOUR_BRAZE_API_KEY_STAGE";
    public static final String BRAZE_API_KEY_PROD = "YOUR_BRAZE_API_KEY_PROD";
}
