package se.soltavex;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int EDIT_TOPICS_MAX_LIST = 25;
    public static final String LIBRARY_PACKAGE_NAME = "se.soltavex";
    public static final String OMNI_SDK_VERSION = "v3.0.4";
    public static final int PUSH_LEVEL_ALL = 0;
    public static final int PUSH_LEVEL_IMPORTANT = 8;
    public static final int PUSH_LEVEL_NONE = 11;
    public static final int REFRESH_CONTENT_LIST_TIME = 10;
    public static final long TIMEOUT = 15;
    public static final String BRAZE_REST_API_KEY_DEV = "YOUR_BRAZE_REST_API_KEY_DEV";
    public static final String BRAZE_REST_API_KEY_STAGE = "YOUR_BRAZE_REST_API_KEY_STAGE";
    public static final String BRAZE_REST_API_KEY_PROD = "YOUR_BRAZE_REST_API_KEY_PROD";
    public static final String STOX_API_KEY_STAGE = "YOUR_STOX_API_KEY_STAGE";
    public static final String STOX_API_KEY_PROD = "YOUR_STOX_API_KEY_PROD";
}
