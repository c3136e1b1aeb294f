/*
 * Supplies the device's advertising id when one exists, otherwise null.
 */
package com.oblera.pulse.tracker.environment

/** Gives the device's advertising id, or null when there is none to use */
interface AdvertisingIdProvider {
    fun get(): String?
}
