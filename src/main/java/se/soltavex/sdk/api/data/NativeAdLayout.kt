/*
 * Defines the two serializable layout values for a native ad, Small and Large.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization encodes these constants by name, so renaming one changes the encoded
 * value.
 */
@Serializable
enum class NativeAdLayout {
    Small,
    Large,
}
