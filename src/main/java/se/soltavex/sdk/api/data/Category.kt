package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @property [color] The colour of the category.
 * @property [slug] The slugified category name.
 */
@Serializable
data class Category(
    @SerialName("category_id")
    val id: String = "",
    val title: String,
    val type: String? = "Category",
    @SerialName("usermix_display") val usermixDisplay: Boolean? = true,
    @SerialName("push_display") val pushDisplay: Boolean? = true,
    val color: Color? = null,
    val slug: String? = null,
    val icon: Icon? = null,
)
