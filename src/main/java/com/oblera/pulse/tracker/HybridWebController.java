/*
 * A single method that joins a WebView to a tracker environment, with optional debug logging and
 * an optional listener for the events the WebView sends.
 */
package com.oblera.pulse.tracker;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.hybrid.PulseHybridEventListener;

/**
 * Joins a WebView's web tracker to this tracker; implementations are WebViewClients.
 */
public interface HybridWebController {
    void setupWebController(@NonNull PulseEnvironment pulseEnvironment,
                            @NonNull WebView webView,
                            boolean enableDebugLogs,
                            @Nullable PulseHybridEventListener pulseHybridEventListener);
}
