/*
 * Gathers device facts for the tracker: Build identifiers, a device category, network state,
 * display size, locale and a user-agent string. The category and user agent are computed once
 * during construction; the other values are read again on every access. Declaration order matters:
 * deviceType's initializer calls isLikelyTelevision, which reads sdkInt and batteryManager, so
 * both must be initialised above it.
 */
package com.oblera.pulse.tracker.environment

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.BatteryManager
import android.os.Build

import com.oblera.pulse.tracker.api.R
import com.oblera.pulse.tracker.internal.utils.ContextUtils
import com.oblera.pulse.tracker.internal.utils.TextUtils

import java.util.HashSet
import java.util.Locale

class DeviceProperties internal constructor(
    var context: Context,
    trackerProperties: TrackerProperties,
    val pulseEnvironment: PulseEnvironment,
    additionalUserAgentTokens: String?
) {

    private val sdkInt: Int = Build.VERSION.SDK_INT
    private var batteryManager: BatteryManager? = ContextUtils.getSystemService(context, Context.BATTERY_SERVICE) as BatteryManager?

    var isDeviceATablet: Boolean = ContextUtils.getBoolean(context, R.bool.pulse_is_tablet_environment, false)

    /**
     * The tablet flag wins: a device flagged as a tablet by the boolean resource is never checked
     * for TV features. Otherwise the result is "smart-tv" or "mobile".
     */
    private val deviceType: String =
            if (isDeviceATablet) {
                DeviceType.TABLET.type
            } else if (isLikelyTelevision) {
                DeviceType.TV.type
            } else {
                DeviceType.MOBILE.type
            }

    private val deviceUserAgent: String

    /**
     * Checks run in order: the leanback feature on API 21 and later, then the television feature
     * below API 21, then a hardware profile of no battery, USB host and ethernet but no
     * touchscreen.
     */
    private val isLikelyTelevision: Boolean
        get() {
            val packageManager = context.packageManager
            if (sdkInt >= 21 && packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
                return true
            }
            val hasTvFeatureUnder21 = sdkInt < 21 && packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)
            if (hasTvFeatureUnder21) {
                return true
            } else {
                val matchesTvHardwareProfile = (isBatteryAbsent
                        && packageManager.hasSystemFeature(PackageManager.FEATURE_USB_HOST)
                        && packageManager.hasSystemFeature(PackageManager.FEATURE_ETHERNET)
                        && !packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN))
                if (matchesTvHardwareProfile) {
                    return true
                } else {
                    return false
                }
            }
        }

    private val isBatteryAbsent: Boolean
        /**
         * The API level is checked by hand, so the lint warning is suppressed. A capacity of
         * exactly 0 counts as no battery; below API 21, or without a BatteryManager, a battery is
         * assumed present.
         */
        @SuppressLint("NewApi")
        get() {
            if (sdkInt >= 21 && batteryManager != null) {
                val prop = batteryManager!!.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                return prop == 0
            }
            return false
        }

    fun isTablet(): Boolean {
        return isDeviceATablet
    }

    val hardware: String
        get() = Build.HARDWARE

    val manufacturer: String
        get() = Build.MANUFACTURER

    val model: String
        get() = Build.MODEL

    val osType: String
        get() = "Android"

    val osVersion: String
        get() = Build.VERSION.RELEASE

    val product: String
        get() = Build.PRODUCT

    val release: String
        get() = Build.VERSION.RELEASE

    val sdkVersion: String
        get() = Build.VERSION.SDK_INT.toString()

    val type: String
        get() = deviceType

    /**
     * Returns an empty array instead of null when the service is missing or the query throws, so
     * callers can always iterate; individual entries may still be null.
     */
    val allNetworkInfo: Array<NetworkInfo?>
        get() {
            @Suppress("DEPRECATION")
            val mConnMgr = ContextUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return arrayOfNulls(0)
            var connectivityManagerInfo: Array<NetworkInfo?>? = null
            try {
                connectivityManagerInfo = mConnMgr.allNetworkInfo
            } catch (ignored: Exception) {
            }

            return connectivityManagerInfo ?: arrayOfNulls(0)
        }

    /**
     * Keeps only non-null CONNECTED entries via a HashSet, so duplicates collapse and the order
     * need not match allNetworkInfo.
     */
    val connectedNetworkInfo: Array<NetworkInfo?>
        get() {
            val allNetworkInfo = allNetworkInfo
            if (allNetworkInfo.isEmpty()) {
                return allNetworkInfo
            }
            val connectedNetworkInfo = HashSet<NetworkInfo?>()
            for (networkInfo in allNetworkInfo) {
                if (networkInfo != null && networkInfo.state == NetworkInfo.State.CONNECTED) {
                    connectedNetworkInfo.add(networkInfo)
                }
            }
            return connectedNetworkInfo.toTypedArray()
        }

    /**
     * Reads the system Resources rather than the app context and formats width then height: 1080
     * by 1920 gives "1080x1920". Returns null if reading the metrics throws.
     */
    val defaultDisplaySizePixels: String?
        get() {
        try {
            val displayMetrics = Resources.getSystem().displayMetrics
            return displayMetrics.widthPixels.toString() + "x" + displayMetrics.heightPixels
        } catch (e: Exception) {
            return null
        }

    }

    val userAgent: String
        get() = deviceUserAgent

    /**
     * Runs after the property initialisers above it, so the model and sdkVersion getters and
     * pulseEnvironment are ready.
     */
    init {
        this.deviceUserAgent = createUserAgent(trackerProperties, additionalUserAgentTokens)
    }

    /**
     * Spaces in the tracker name become hyphens. For example, name "My Tracker", version "2.1",
     * model "X1" and SDK 30 give "My-Tracker/2.1 (X1 Android 30) AppName/<label> ClientId/<id>".
     * The extra tokens follow after one space only when they are non-empty.
     */
    private fun createUserAgent(trackerProperties: TrackerProperties, additionalUserAgentTokens: String?): String {
        val sb = StringBuilder()
        sb.append(trackerProperties.name.replace(' ', '-'))
        sb.append("/")
        sb.append(trackerProperties.versionName)
        sb.append(" (")
        sb.append(model)
        sb.append(" ")
        sb.append("Android " + sdkVersion)
        sb.append(") ")
        sb.append("AppName/" + pulseEnvironment.applicationProperties.applicationLabel)
        sb.append(" ")
        sb.append("ClientId/" + pulseEnvironment.getAppClientId())
        if (TextUtils.isEmpty(additionalUserAgentTokens)) {
            return sb.toString()
        }
        sb.append(" ")
        sb.append(additionalUserAgentTokens)
        return sb.toString()
    }

    /**
     * Uses the Locale.toString form, for example "en_US", and is read on each access.
     */
    val deviceLanguage: String
        get() = Locale.getDefault().toString()
}
