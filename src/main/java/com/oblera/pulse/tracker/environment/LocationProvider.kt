/*
 * A source of the device Location; get() may return null.
 */
package com.oblera.pulse.tracker.environment

import android.location.Location

/** Gives the device's location for the events, or null */
interface LocationProvider {
    fun get(): Location?
}
