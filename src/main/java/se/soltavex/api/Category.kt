/*
 * Holds a category decoded from JSON, mapping snake_case keys to properties and filling absent
 * optional fields with defaults, and builds its in-app navigation route.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.soltavex.features.navigation.urlEncode

@Serializable
data class Category(
    @SerialName("category_id")
    val id: String = "",
    val title: String,
    val type: String? = "Category",
    @SerialName("usermix_display")
    val usermixDisplay: Boolean? = true,
    @SerialName("push_display")
    val pushDisplay: Boolean? = true,
    val color: Color? = null,
    val slug: String? = null,
    val icon: Icon? = null,
) {
    /**
     * The id becomes the path segment and the title becomes the topBarTitle query value, each
     * URL-encoded first.
     */
    fun navigationPath() = "category/${id.urlEncode()}?topBarTitle=${title.urlEncode()}"
}
