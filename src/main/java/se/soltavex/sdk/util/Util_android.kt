/*
 * Android helpers that read the application context held by Initializer: the install time from the
 * package manager, and whether the active network meets a downstream bandwidth threshold.
 * installationDate returns 0 on any failure, and the bandwidth check returns null when the network
 * capabilities cannot be read. In non-production builds, a failed bandwidth check also shows a
 * short toast.
 */
package se.soltavex.sdk.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.Toast

import se.soltavex.sdk.Initializer
import se.soltavex.sdk.config.isProductionVersion

fun installationDate() = kotlin.runCatching {
    Initializer.appContext.installationDate()
}.getOrElse { 0L }

fun isConnectionFasterThan(minDownstreamBandwidthKbps: Int): Boolean? =
    Initializer.appContext.isConnectionFasterThan(minDownstreamBandwidthKbps)

fun isMainThread() = Looper.getMainLooper().thread == Thread.currentThread()

internal fun Context.installationDate(): Long =
    packageManager.getPackageInfo(packageName, 0).firstInstallTime

/**
 * Returns true if we're connected to a network that meets or exceeds
 * the minimum bandwidth (in Kbps) that you specify, null if the network
 * capabilities are unknown
 */
internal fun Context.isConnectionFasterThan(minDownstreamBandwidthKbps: Int = 400): Boolean? {
    val cm: ConnectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // Exceptions from the capability lookup are swallowed, and a missing active network or missing
    // capabilities make the function return null rather than false.
    val connected = runCatching {
        cm.getNetworkCapabilities(cm.activeNetwork)
    }.getOrNull()?.run {
        hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                linkDownstreamBandwidthKbps >= minDownstreamBandwidthKbps
    } ?: return null

    if (!isProductionVersion() && !connected) Toast.makeText(this, "i: connection slower than $minDownstreamBandwidthKbps Kbps", Toast.LENGTH_SHORT).show()
    return connected
}
