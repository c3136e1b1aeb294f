/*
 * Holds one parsed answer from the identity service in immutable public fields.
 * IdentityResponseConverter builds it from JSON, and every field except doTracking is null when
 * the answer lacks it.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.advertising.PpIdValues;

/**
 * The identity service's answer for one identity.
 */
public class IdentityResponse {
    @Nullable
    public final String environmentId;
    @Nullable
    public final String jweToken;
    /**
     * True unless the answer sets doTracking to false; the converter gives true when the key is
     * absent or JSON null.
     */
    public final boolean doTracking;
    @Nullable
    public final PpIdValues ppIds;
    @Nullable
    public final String refreshAfter;

    public IdentityResponse(@Nullable String environmentId, @Nullable String jweToken, boolean doTracking,
                            @Nullable PpIdValues ppIds, @Nullable String refreshAfter) {
        this.environmentId = environmentId;
        this.jweToken = jweToken;
        this.doTracking = doTracking;
        this.ppIds = ppIds;
        this.refreshAfter = refreshAfter;
    }
}
