package com.oblera.pulse.tracker.consents

import com.google.gson.annotations.SerializedName

/** The status of a consent / user's action according to a consent purpose */
enum class ConsentStatus {
    /**
     * Gson reads and writes these lowercase names instead of the constant names.
     */
    @SerializedName("accepted")
    ACCEPTED,
    @SerializedName("rejected")
    REJECTED,
    @SerializedName("unknown")
    UNKNOWN
}
