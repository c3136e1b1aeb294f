package com.oblera.pulse.tracker

import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.oblera.pulse.tracker.environment.DeviceProperties
import com.oblera.pulse.tracker.environment.NetworkState
import com.oblera.pulse.tracker.environment.NetworkType
import com.oblera.pulse.tracker.environment.PulseEnvironment
import com.oblera.pulse.tracker.internal.utils.ObleraUtils
import com.oblera.pulse.tracker.internal.utils.TextUtils

import java.util.Date

/**
 * Helper methods for constructing common JSON object types.
 */
object JsonObjectFactories {
    const val PLACEHOLDER = "0"

    /**
     * Create a placeholder actor to be overridden by the tracker.
     *
     * @return The initialized JSON object.
     */
    @JvmStatic
    fun createActor(): JsonObject {
        return JsonObject().apply {
            addProperty("@id", PLACEHOLDER)
        }
    }

    /**
     * Create a JSON object for an application.
     *
     * @param environment The tracker's environment.
     * @return The initialized JSON object.
     */
    @JvmStatic
    fun createApplication(environment: PulseEnvironment): JsonObject? {
        val applicationProperties = environment.applicationProperties
        return JsonObject().apply {
            addProperty("@type", "Application")
            // versionCode is sent as a string, so 42 becomes "42".
            addProperty("@id", applicationProperties.sdrnSignature)
            addProperty("version", applicationProperties.versionCode.toString())
        }
    }

    /**
     * Create a JSON object for a provider.
     *
     * @param environment The tracker's environment.
     * @return The initialized JSON object.
     */
    @JvmStatic
    fun createProvider(environment: PulseEnvironment): JsonObject? {
        val providerProperties = environment.providerProperties
        return JsonObject().apply {
            addProperty("@type", "Provider")
            addProperty("@id", providerProperties.id)
            addProperty("product", providerProperties.product)
            addProperty("productType", providerProperties.productType)

            val productTag = providerProperties.productTag
            // The key is left out rather than sent empty when TextUtils.isEmpty is true.
            if (!TextUtils.isEmpty(productTag)) {
                addProperty("productTag", productTag)
            }
        }
    }

    /**
     * Create a JSON object for a tracker.
     *
     * @param environment The tracker's environment.
     * @return The initialized JSON object.
     */
    @JvmStatic
    fun createTracker(environment: PulseEnvironment): JsonObject? {
        val trackerProperties = environment.trackerProperties
        return JsonObject().apply {
            addProperty("@type", "Tracker")
            addProperty("name", trackerProperties.name)
            addProperty("type", trackerProperties.type)
            // A String plus a Char concatenates, so versionName "5.1.0" and versionCode 12 give
            // "5.1.0-12".
            addProperty("version",
                trackerProperties.versionName + '-' + trackerProperties.versionCode
            )
        }
    }

    /**
     * Create a JSON object for a GeoCoordinate.
     *
     * @param environment The tracker's environment.
     * @return The initialized JSON object.
     */
    @JvmStatic
    fun createGeoCoordinates(environment: PulseEnvironment): JsonObject? {
        // Without a location this returns null, so callers must handle a missing object. The other
        // factories here never return null despite their nullable type.
        val location = environment.getLocation() ?: return null
        return JsonObject().apply {
            addProperty("@type", "GeoCoordinates")
            // Coordinates pass through ObleraUtils.truncateCoordinate before being written.
            addProperty("latitude", ObleraUtils.truncateCoordinate(location.latitude))
            addProperty("longitude", ObleraUtils.truncateCoordinate(location.longitude))
            addProperty("accuracy", location.accuracy.toString())
            // Date(long) reads location.time as epoch milliseconds; the result uses the same
            // format as Helpers.formatDate.
            addProperty("timestamp", ObleraUtils.formatDate(Date(location.time)))
        }
    }

    /**
     * Create a JSON object for a device.
     *
     * @param environment The tracker's environment.
     * @return The initialized JSON object.
     */
    @JvmStatic
    fun createDevice(environment: PulseEnvironment): JsonObject? {
        val deviceProperties: DeviceProperties = environment.deviceProperties
        return JsonObject().apply {
            addProperty("@type", "Device")
            addProperty("environmentId", PLACEHOLDER)
            addProperty("jweIds", PLACEHOLDER)
            addProperty("deviceType", deviceProperties.type)
            addProperty("hardware", deviceProperties.hardware)
            addProperty("manufacturer", deviceProperties.manufacturer)
            addProperty("model", deviceProperties.model)
            addProperty("osType", deviceProperties.osType)
            addProperty("osVersion", deviceProperties.osVersion)
            addProperty("product", deviceProperties.product)
            addProperty("release", deviceProperties.release)
            addProperty("sdkVersion", deviceProperties.sdkVersion)
            addProperty("screenSize", deviceProperties.defaultDisplaySizePixels)
            addProperty("acceptLanguage", deviceProperties.deviceLanguage)
            addProperty("userAgent", deviceProperties.userAgent)

            // network connectivity
            val connectedNetworkInfo = deviceProperties.connectedNetworkInfo
            // The networkConnectivity key is added only if at least one entry converts. Null
            // entries and unmapped types are skipped, so an empty result omits the key.
            if (connectedNetworkInfo.isNotEmpty()) {
                val connectivity = JsonObject()
                val array = JsonArray()
                for (info in connectedNetworkInfo) {
                    if (info != null) {
                        val networkObject = convertToNetworkJsonObject(info)
                        if (networkObject != null) {
                            array.add(networkObject)
                        }
                    }
                }
                // The @type and networks keys are only written together, never as an empty
                // wrapper.
                if (array.size() > 0) {
                    connectivity.addProperty("@type", "NetworkConnectivity")
                    connectivity.add("networks", array)
                    add("networkConnectivity", connectivity)
                }
            }
        }
    }

    /**
     * Creates a JSON object from a `NetworkInfo` object.
     *
     * @param networkInfo The network info that should be converted.
     * @return The initialized JSON object.
     */
    @JvmStatic
    fun convertToNetworkJsonObject(networkInfo: NetworkInfo): JsonObject? {
        // A null type, from TYPE_DUMMY or any unlisted type, drops this network entirely.
        val networkType = getNetworkType(networkInfo) ?: return null
        // The state is never null in practice because getNetworkState has a catch-all branch.
        val networkState = getNetworkState(networkInfo)

        return JsonObject().apply {
            addProperty("networkType", networkType)
            addProperty("networkState", networkState)
        }
    }

    /**
     * Get the network type for a given network info object.
     *
     * @param networkInfo The network info that should be converted.
     * @return The network type as a raw string.
     */
    @JvmStatic
    fun getNetworkType(networkInfo: NetworkInfo): String? {
        return when (networkInfo.type) {
            ConnectivityManager.TYPE_BLUETOOTH -> NetworkType.BLUETOOTH.type
            ConnectivityManager.TYPE_DUMMY -> null
            ConnectivityManager.TYPE_ETHERNET -> NetworkType.ETHERNET.type
            // All mobile subtypes collapse to the single MOBILE type.
            ConnectivityManager.TYPE_MOBILE,
                ConnectivityManager.TYPE_MOBILE_DUN,
                ConnectivityManager.TYPE_MOBILE_HIPRI,
                ConnectivityManager.TYPE_MOBILE_MMS,
                ConnectivityManager.TYPE_MOBILE_SUPL -> NetworkType.MOBILE.type
            ConnectivityManager.TYPE_VPN -> NetworkType.VPN.type
            ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI.type
            ConnectivityManager.TYPE_WIMAX -> NetworkType.WIMAX.type
            else -> null
        }
    }

    /**
     * Get the network state for a given network info object.
     *
     * @param networkInfo The network info that should be converted.
     * @return The network state as a raw string.
     */
    @JvmStatic
    fun getNetworkState(networkInfo: NetworkInfo): String? {
        return when (networkInfo.state) {
            // DISCONNECTED and DISCONNECTING map to AVAILABLE, CONNECTED and CONNECTING map to
            // CONNECTED. SUSPENDED and UNKNOWN fall through to BOUND.
            NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTING -> NetworkState.AVAILABLE.state
            NetworkInfo.State.CONNECTED, NetworkInfo.State.CONNECTING -> NetworkState.CONNECTED.state
            else -> NetworkState.BOUND.state
        }
    }

}
