package com.oblera.pulse.tracker.environment

import android.content.Context

import com.oblera.pulse.tracker.internal.gpservices.GPAdvertisingIdProvider

/** Factory for [AdvertisingIdProvider] */
 class AdvertisingIdProviderFactory {
    companion object {
        /**
         * Instantiates a new [AdvertisingIdProvider]
         *
         * @param context the [Context] passed to the Google Play Services provider.
         * @param isBlockingPulseTracker if true, a provider that always returns null is used.
         */
        @JvmStatic
        fun create(context: Context, isBlockingPulseTracker : Boolean) : AdvertisingIdProvider {
            return when {
                // Blocking takes precedence, and Play Services is not touched at all in that case.
                isBlockingPulseTracker -> NullAdvertisingIdProvider()
                else -> {
                    // If Google Play Services are available, use them.
                    try {
                        // Catching Throwable also covers Errors raised while building the Play
                        // Services provider; any failure falls back to the null provider.
                        val gpAdvertisingIdProvider = GPAdvertisingIdProvider(context)
                        // This wrapper exposes only the AdvertisingIdProvider interface around the
                        // Play Services provider.
                        object : AdvertisingIdProvider {
                            override fun get(): String? = gpAdvertisingIdProvider.get()
                        }
                    } catch (e: Throwable) {
                        NullAdvertisingIdProvider()
                    }
                }
            }
        }

        private class NullAdvertisingIdProvider : AdvertisingIdProvider {
            override fun get(): String? {
                return null
            }
        }
    }
}
