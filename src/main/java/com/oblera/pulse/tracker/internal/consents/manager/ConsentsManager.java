/*
 * A store for the current consents that threads share; the field is volatile, so a value set on
 * one thread is seen by readers on others, such as EventClient.
 */
package com.oblera.pulse.tracker.internal.consents.manager;

import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.consents.Consents;

/**
 * Holds the user's current consents; null until the app sets them.
 */
public class ConsentsManager {
    @Nullable
    private volatile Consents consents;

    @Nullable
    public Consents getConsents() {
        return consents;
    }

    public void setConsents(@Nullable Consents consents) {
        this.consents = consents;
    }
}
