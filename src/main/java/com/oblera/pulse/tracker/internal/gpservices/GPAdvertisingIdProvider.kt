/*
 * Wraps AdvertisingIdClient so that callers get either a usable advertising id or null, never an
 * exception.
 */
package com.oblera.pulse.tracker.internal.gpservices

import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Reads the advertising id from Google Play Services. Blocks, so never call it on the main thread.
 * Answers null when the user limits ad tracking or the services can't be reached.
 */
class GPAdvertisingIdProvider(context: Context) {
    /**
     * The application context is kept, so no Activity is held.
     */
    private val context: Context = context.applicationContext

    fun get(): String? {
        return try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            if (info.isLimitAdTrackingEnabled) null else info.id
        } catch (e: Exception) {
            // Any failure ends as null, including Play Services being unavailable.
            null
        }
    }
}
