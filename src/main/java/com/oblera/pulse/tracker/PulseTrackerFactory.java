/*
 * Static-only factory that wires each tracker to the engine for its environment.
 */
package com.oblera.pulse.tracker;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.Engine;

/**
 * Creates trackers; the root transform stamps the common envelope on every event.
 */
public final class PulseTrackerFactory {

    private PulseTrackerFactory() {
    }

    @NonNull
    public static PulseTracker create(@NonNull PulseEnvironment pulseEnvironment) {
        // The tracker handed out is the one that update() returns, so the envelope transform is
        // already in its chain.
        return new PulseTrackerImpl(pulseEnvironment, Engine.getInstance(pulseEnvironment))
                .update(new GenericTrackerEventProperties());
    }
}
