// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.PrebidMobile (not served): account and
// start-up of the SDK. Starting needs no server here and reports SUCCEEDED on the main thread.
package org.prebid.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.prebid.mobile.api.data.InitializationStatus;

public final class PrebidMobile {
    private static String prebidServerAccountId = "";
    private static volatile boolean sdkInitialized;

    public interface SdkInitializationListener {
        void onInitializationComplete(InitializationStatus status);
    }

    private PrebidMobile() {
    }

    public static void setPrebidServerAccountId(String accountId) {
        prebidServerAccountId = accountId == null ? "" : accountId;
    }

    public static void initializeSdk(Context context, String prebidServerHost, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            sdkInitialized = true;
            if (listener != null) listener.onInitializationComplete(InitializationStatus.SUCCEEDED);
        });
    }

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }
}
