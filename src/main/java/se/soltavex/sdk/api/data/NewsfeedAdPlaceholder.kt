package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.soltavex.sdk.util.nowMillis

/**
 * Ad placeholder in the newsfeed content stream.
 *
 * The [nativeAdLayout] specifies which native ad template to use.
 *
 * @property nativeAdDecoration Decoration for the native ad slot
 * @property annonsBarDecoration Decoration for the "Annons" label bar
 * @property nativeAdLayout Layout identifier for the native ad template
 * @property timestamp Creation time in milliseconds, as a string
 *
 * @see NativeAdLayout
 */
@Serializable
@SerialName("NewsfeedAdPlaceholder")
data class NewsfeedAdPlaceholder(
    @SerialName("native_ad_decoration")
    val nativeAdDecoration: Decoration? = null,
    @SerialName("annons_bar_decoration")
    val annonsBarDecoration: Decoration? = null,
    @SerialName("native_ad_layout")
    val nativeAdLayout: NativeAdLayout? = null,
    val timestamp: String? = nowMillis().toString(),
) : ContentItem()
