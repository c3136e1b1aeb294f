/*
 * Ad unit integration the app supplies. init and dispose frame its lifetime, setVendorIdentifiers
 * passes vendor identifier pairs, and getSDKVersion reports its SDK version. empty lets the SDK
 * run without one.
 */
package se.soltavex.sdk.interfaces

import io.github.aakira.napier.Napier

interface IAdUnitManager {
    fun init()
    fun dispose()
    fun setVendorIdentifiers(identifiers: List<Pair<String, String>>)
    fun getSDKVersion(): String

    companion object {
        /**
         * No-op implementation that only logs; getSDKVersion returns an empty string.
         */
        val empty = object : IAdUnitManager {
            // Each empty method only logs, so calls made without a real manager still leave a
            // trace in the log.
            override fun init() {
                Napier.i("init: AdUnit manager not set")
            }

            override fun dispose() {
                Napier.i("dispose: AdUnit manager not set")
            }

            override fun setVendorIdentifiers(identifiers: List<Pair<String, String>>) {
                Napier.i("setVendorIdentifiers: AdUnit manager not set")
            }

            override fun getSDKVersion(): String = ""
        }
    }
}
