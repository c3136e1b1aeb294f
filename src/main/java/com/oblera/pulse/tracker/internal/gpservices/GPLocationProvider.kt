/*
 * Returns the cached last location from the passive provider, through one shared instance that
 * holds only the application context.
 */
package com.oblera.pulse.tracker.internal.gpservices

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager

/**
 * The last known location the device has, without asking for a new fix. Null without a location
 * permission or a known location.
 */
class GPLocationProvider private constructor(private val context: Context) {

    fun get(): Location? {
        // Either permission is enough; with neither, the location manager is not asked.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return null
        return try {
            locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
        } catch (e: SecurityException) {
            null
        }
    }

    companion object {
        @Volatile
        private var instance: GPLocationProvider? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the second check inside synchronized stops two threads from each making an instance.
         */
        @JvmStatic
        fun getInstance(context: Context): GPLocationProvider =
            instance ?: synchronized(this) {
                instance ?: GPLocationProvider(context.applicationContext).also { instance = it }
            }
    }
}
