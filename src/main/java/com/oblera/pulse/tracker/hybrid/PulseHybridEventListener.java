package com.oblera.pulse.tracker.hybrid;

/**
 * Listener for events that come from a WebView in hybrid mode.
 */
public interface PulseHybridEventListener {
}
