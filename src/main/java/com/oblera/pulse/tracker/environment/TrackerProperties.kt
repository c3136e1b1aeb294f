/*
 * Reports fixed tracker identity values; only the version code comes from the generated
 * BuildConfig.
 */
package com.oblera.pulse.tracker.environment

import com.oblera.pulse.tracker.api.BuildConfig

class TrackerProperties {
    val type: String
        get() = "Android"

    val name: String
        get() = "AndroidPulseTracker"

    val versionName: String
        get() = "10.1.2"

    val versionCode: Int
        get() = BuildConfig.TRACKER_VERSION_CODE
}
