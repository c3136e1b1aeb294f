/*
 * One step of event building: it takes an event and the environment and returns the changed event.
 */
package com.oblera.pulse.tracker;

import com.google.gson.JsonObject;
import com.oblera.pulse.tracker.environment.PulseEnvironment;

/**
 * Adds or changes properties of an event while a tracker builds it.
 */
public interface Transform {
    JsonObject apply(JsonObject event, PulseEnvironment environment);
}
