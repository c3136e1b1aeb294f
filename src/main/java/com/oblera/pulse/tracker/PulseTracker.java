/*
 * A tracker that derives new trackers through update() and builds events with build(). It tracks
 * events through track(), or through trackBlocking(), whose event, timeout and unit may all be
 * null.
 */
package com.oblera.pulse.tracker;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

/**
 * Builds events through its chain of transforms and hands them to the engine.
 */
public interface PulseTracker {
    GlobalPulseTracker global();

    PulseTracker update(Transform transform);

    JsonObject build(JsonObject event);

    void track();

    void track(JsonObject event);

    void trackBlocking();

    void trackBlocking(@Nullable JsonObject event, @Nullable Long timeout, @Nullable TimeUnit unit);
}
