// Stand-in for the AppNexus (Xandr) mobile SDK's com.appnexus.opensdk.SDKSettings (not served):
// the SDK-wide switches and user ids, kept for the ad requests of this process.
package com.appnexus.opensdk;

import java.util.ArrayList;
import java.util.List;

public final class SDKSettings {
    private static final String SDK_VERSION = "stand-in";

    private static boolean omEnabled;
    private static boolean locationEnabled;
    private static List<ANUserId> userIds = new ArrayList<>();

    private SDKSettings() {
    }

    public static void setOMEnabled(boolean enabled) {
        omEnabled = enabled;
    }

    public static void setLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
    }

    public static void setUserIds(List<ANUserId> ids) {
        userIds = new ArrayList<>(ids);
    }

    /**
     * Gives a fixed string, unlike the AppNexus SDK, which gives its own version.
     */
    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
