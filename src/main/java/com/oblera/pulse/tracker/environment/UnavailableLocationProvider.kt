/*
 * A LocationProvider that never has a location; get() always returns null.
 */
package com.oblera.pulse.tracker.environment

import android.location.Location

internal class UnavailableLocationProvider : LocationProvider {
    override fun get(): Location? = null
}
