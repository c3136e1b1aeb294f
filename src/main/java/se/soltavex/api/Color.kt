/*
 * Serializable RGB color that converts to a Compose color.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class Color(
    val red: Int,
    val green: Int,
    val blue: Int
) {
    /**
     * The Int overload reads channels on the 0–255 scale; alpha 255 means fully opaque.
     */
    fun toComposeColor(): androidx.compose.ui.graphics.Color =
        androidx.compose.ui.graphics.Color(red, green, blue, 255)
}
