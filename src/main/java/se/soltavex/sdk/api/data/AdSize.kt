/*
 * Pixel dimensions of an ad, with a human-readable label worked out once from them when the object
 * is built.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

/**
 * The label needs both width and height to match exactly, so AdSize(320, 400) gives "panoramaXL"
 * while AdSize(400, 320) falls to the else branch; any unmatched pair such as 300x250 gives
 * "(300x250) - WARNING: UNKNOWN SIZE", which keeps the numbers visible.
 */
@Serializable
data class AdSize(val width: Int, val height: Int) {
    // Human-readable name of the size
    val aka = when {
        (width == 1 && height == 1) -> {
            "Content Display or Native Classic"
        }
        (width == 3 && height == 3) -> {
            "FSS"
        }

        (width == 5 && height == 320) -> {
            "Integrations 320"
        }
        (width == 5 && height == 360) -> {
            "Integrations 360"
        }
        (width == 320 && height == 320) -> {
            "panorama"
        }
        (width == 356 && height == 200) -> {
            "panorama wide"
        }
        (width == 320 && height == 400) -> {
            "panoramaXL"
        }
        (width == 320 && height == 480) -> {
            "panorama tall"
        }
        (width == 1080 && height == 1920) -> {
            "FSS programmatic"
        }
        (width == 371 && height == 660) -> {
            "VV panda"
        }
        (width == 1920 && height == 1080) -> {
            "VV"
        }
        else -> {
            "($width" + "x" + "$height) - WARNING: UNKNOWN SIZE"
        }
    }
}
