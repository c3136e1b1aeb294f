// Stand-in for the AppNexus (Xandr) mobile SDK's com.appnexus.opensdk.NativeAdSDK (not served):
// keeps which view tracks which native response and its listener.
package com.appnexus.opensdk;

import android.view.View;

import java.util.List;
import java.util.WeakHashMap;

public final class NativeAdSDK {
    private static final WeakHashMap<View, NativeAdEventListener> registered = new WeakHashMap<>();

    private NativeAdSDK() {
    }

    public static void registerTracking(NativeAdResponse response, View view, NativeAdEventListener listener) {
        registerTracking(response, view, listener, null);
    }

    /**
     * Only stores the listener, unlike AppNexus, which tracks the view's impressions and clicks.
     */
    public static void registerTracking(NativeAdResponse response, View view, NativeAdEventListener listener, List<View> friendlyObstructions) {
        if (response == null || view == null) return;
        registered.put(view, listener);
    }

    public static void unRegisterTracking(View view) {
        registered.remove(view);
    }
}
