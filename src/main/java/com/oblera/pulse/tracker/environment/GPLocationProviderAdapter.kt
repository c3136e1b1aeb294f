/*
 * Adapts GPLocationProvider to LocationProvider by passing each get() straight through.
 */
package com.oblera.pulse.tracker.environment

import android.location.Location

import com.oblera.pulse.tracker.internal.gpservices.GPLocationProvider

internal class GPLocationProviderAdapter(private val provider: GPLocationProvider) : LocationProvider {
    override fun get(): Location? = provider.get()
}
