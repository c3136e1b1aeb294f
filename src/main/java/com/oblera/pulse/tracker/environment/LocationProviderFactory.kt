/*
 * Picks a location provider: it wraps the Play services provider in an adapter and falls back to
 * an unavailable provider if creating it throws anything.
 */
package com.oblera.pulse.tracker.environment

import android.content.Context

import com.oblera.pulse.tracker.internal.gpservices.GPLocationProvider

internal class LocationProviderFactory {
    companion object {
        @JvmStatic
        fun create(context: Context) : LocationProvider {
            return try {
                GPLocationProviderAdapter(
                        GPLocationProvider.getInstance(context)
                )
            } catch (t: Throwable) {
                // may be the case if no GooglePlayServices exist on the device
                UnavailableLocationProvider()
            }
        }
    }
}
