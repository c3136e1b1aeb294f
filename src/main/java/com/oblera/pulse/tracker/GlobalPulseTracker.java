/*
 * The root tracker's extra controls: switching tracking on or off, marking the user as identified
 * or anonymous, setting consents, resetting the environment id, reading the environment, and
 * joining a WebView's web tracker.
 */
package com.oblera.pulse.tracker;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.consents.Consents;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.hybrid.PulseHybridEventListener;

/**
 * The root tracker: its settings apply to every tracker made from it.
 */
public interface GlobalPulseTracker extends PulseTracker {
    void enableTracking(boolean enableTracking);

    void setUserIdentified(String userId);

    void setUserAnonymous();

    void setConsents(Consents consents);

    void resetEnvironmentId();

    PulseEnvironment getPulseEnvironment();

    /**
     * The WebView and the controller are required; the hybrid event listener may be null.
     */
    void setupHybridMode(@NonNull WebView webView,
                         @NonNull HybridWebController hybridWebController,
                         boolean enableDebugLogs,
                         @Nullable PulseHybridEventListener pulseHybridEventListener);
}
