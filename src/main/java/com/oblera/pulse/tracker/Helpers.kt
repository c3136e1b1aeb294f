package com.oblera.pulse.tracker

import com.oblera.pulse.tracker.internal.utils.ObleraUtils

import java.util.Date

/**
 * Helper methods for interacting with the PulseTracker SDK.
 */
object Helpers {

    /**
     * Create a tenantId to pass to the tracker.
     *
     * @param organization The tenant organization name.
     * @param envId The tenant environment ID.
     * @return The tenantId.
     */
    @JvmStatic
    fun formatEnvironmentId(organization: String, envId: String): String {
        // @JvmStatic gives Java callers a static method; all formatting rules live in
        // ObleraUtils.
        return ObleraUtils.formatEnvironmentId(organization, envId)
    }

    /**
     * Create a user ID to pass to the tracker.
     *
     * @param loginSystem The login system used for logging in.
     * @param userId The login system's user identifier.
     * @return The user ID.
     */
    @JvmStatic
    fun formatUserId(loginSystem: String, userId: String): String {
        return ObleraUtils.formatUserId(loginSystem, userId)
    }

    /**
     * Format a date to pass compatible with the tracker.
     *
     * @param date The date.
     * @return The tracker-compatible date.
     */
    @JvmStatic
    fun formatDate(date: Date): String {
        // This is the same formatter used for the GeoCoordinates timestamp, so dates passed in
        // match the tracker's own.
        return ObleraUtils.formatDate(date)
    }

}
