package se.soltavex.stats.models.pulse

import com.google.gson.annotations.SerializedName

/**
 * Gson writes each constant as its capitalized value string, "Free" or "Paid".
 */
enum class AccessLevel(val value: String) {
    @SerializedName("Free")
    FREE("Free"),
    @SerializedName("Paid")
    PAID("Paid"),
}
