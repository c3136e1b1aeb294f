/*
 * Holds one ad placement's rules, decoded with kotlinx.serialization: banner position, platforms,
 * destination views, and categories and topics to include or exclude.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without position because it has no default. Other absent keys become null, except
 * index (0) and views (empty). JSON key fetch_frequency fills minFetchPeriodInHours.
 */
@Serializable
data class AdRules(
    val position: BannerPosition,
    val platforms: List<String>? = null,
    val index: Int = 0,
    val views: List<BannerDestination>? = emptyList(),
    @SerialName("trigger_point_factor")
    val triggerPointFactor: Float? = null,
    @SerialName("fetch_frequency")
    val minFetchPeriodInHours: Float? = null,
    val label: String? = null,
    val categories: List<String>? = null,
    val topics: List<String>? = null,
    @SerialName("not_categories")
    val notCategories: List<String>? = null,
    @SerialName("not_topics")
    val notTopics: List<String>? = null,
)
