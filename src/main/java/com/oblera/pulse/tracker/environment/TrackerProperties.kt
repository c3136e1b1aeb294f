package com.oblera.pulse.tracker.environment

import com.oblera.pulse.tracker.api.BuildConfig

/**
 * Fixed identifiers of the tracker itself. Only the version code comes from BuildConfig.
 */
class TrackerProperties {
    fun getType(): String {
        return "Android"
    }

    fun getName(): String {
        return "AndroidPulseTracker"
    }

    fun getVersionName(): String {
        return "10.1.2"
    }

    fun getVersionCode(): Int {
        return BuildConfig.TRACKER_VERSION_CODE
    }
}
