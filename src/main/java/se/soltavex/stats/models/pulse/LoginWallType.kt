package se.soltavex.stats.models.pulse

import com.google.gson.annotations.SerializedName

/**
 * Only one wall type exists, serialized as "subscriptions".
 */
enum class LoginWallType(val value: String) {
    @SerializedName("subscriptions")
    SUBSCRIPTIONS("subscriptions")
}
