package se.soltavex.stats.models.pulse

import com.google.gson.annotations.SerializedName

/**
 * Lowercase access names, serialized by Gson as "free" or "premium", matching each value.
 */
enum class AccessLevelName(val value: String) {
    @SerializedName("free")
    FREE("free"),
    @SerializedName("premium")
    PREMIUM("premium");
}
