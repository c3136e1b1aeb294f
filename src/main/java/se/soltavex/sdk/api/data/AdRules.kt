package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.soltavex.sdk.Omni

/**
 * Advertise rules for a group of ads
 * @param positionString see [position]
 * @param platforms platforms wanted
 * @param index where to fetch data handled sequentially
 * @param destinations where to send ads
 * @param triggerPointFactor factor of what list position to trigger ad point [loadTriggerDistance]
 * @param minFetchPeriodInHours how often ads are fetched for this view
 * @param label readable identification
 * @param categories categories wanted
 * @param  topics topics wanted
 * @param notCategories categories to exclude
 * @param notTopics topics to exclude
 */
@Serializable
public data class AdRules(
    @SerialName("position") val positionString: String? = null,
    val platforms: List<String>? = null,
    val index: Int = 0,
    @SerialName("views") val destinations: List<BannerDestination> = emptyList(),
    @SerialName("trigger_point_factor") private val triggerPointFactor: Float = 0f,
    @SerialName("fetch_frequency") internal val minFetchPeriodInHours: Float? = null,
    val label: String? = null,
    val categories: List<String>? = null,
    val topics: List<String>? = null,
    @SerialName("not_categories") val notCategories: List<String>? = null,
    @SerialName("not_topics") val notTopics: List<String>? = null,
) {
    /** position converted*/
    val position: BannerPosition by lazy {
        // Rules that fail areValid, for another platform or with no position, always yield
        // unKnown. areValid also requires positionString to be non-null, so the !! below holds.
        if (areValid) try {
            // valueOf matches the enum constant name exactly, case included.
            BannerPosition.valueOf(positionString!!)
        } catch (e: Throwable) {
            // A name with no matching constant falls back to unKnown instead of throwing. The lazy
            // result is computed once and then kept.
            BannerPosition.unKnown
        }
        else BannerPosition.unKnown
    }

    /** contains the rules for this platform */
    internal val areValid: Boolean by lazy {
        (platforms?.contains(Omni.config.platform.value) ?: true) && positionString != null
    }

    /**
     * position in scaled down list - the given distance multiplied by [triggerPointFactor]
     */
    internal fun loadTriggerDistance(distance: Int): Float =
        triggerPointFactor * distance
}
