/*
 * Serializable link record in which only type is required, while every other field defaults to
 * null when absent.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class Link(
    val type: String,
    val topic_id: String? = null,
    val category_id: String? = null,
    val title: String? = null,
    val slug: String? = null
)
