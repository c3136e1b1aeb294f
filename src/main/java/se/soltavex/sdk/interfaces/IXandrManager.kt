/*
 * Declares a manager that reports an SDK version, accepts vendor identifier pairs, and can be
 * initialised and disposed. The companion's empty object answers every call with an info log only,
 * and its getSDKVersion returns an empty string.
 */
package se.soltavex.sdk.interfaces

import io.github.aakira.napier.Napier

interface IXandrManager {
    fun getSDKVersion(): String
    fun setVendorIdentifiers(identifiers: List<Pair<String, String?>>)
    fun initXandr()
    fun disposeXandr()

    companion object{

        // Fallback used when no real manager is set, so callers need no null checks.
        val empty = object : IXandrManager{
            override fun getSDKVersion(): String {
                Napier.i("getSDKVersion: Xandr manager not set")
                return ""
            }

            override fun setVendorIdentifiers(identifiers: List<Pair<String, String?>>) {
                Napier.i("setVendorIdentifiers: Xandr manager not set")
            }

            override fun initXandr() {
                Napier.i("initXandr: Xandr manager not set")
            }

            override fun disposeXandr() {
                Napier.i("disposeXandr: Xandr manager not set")
            }
        }
    }
}
