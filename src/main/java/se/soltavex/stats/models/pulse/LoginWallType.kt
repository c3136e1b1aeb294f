package se.soltavex.stats.models.pulse

import com.google.gson.annotations.SerializedName

/**
 * The single login wall kind, serialized by Gson as "subscriptions", which toName maps to a
 * display name.
 */
enum class LoginWallType(val value: String) {
    @SerializedName("subscriptions")
    SUBSCRIPTIONS("subscriptions")
}

/**
 * The wall's display name, e.g. "Subscriptions".
 */
fun LoginWallType.toName(): String = when (this) {
    LoginWallType.SUBSCRIPTIONS -> "Subscriptions"
}
