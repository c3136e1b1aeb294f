/*
 * Serializable enum with two styles, Default and Simple, encoded by their constant names.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
enum class UrlStyle {
    Default,
    Simple,
}
