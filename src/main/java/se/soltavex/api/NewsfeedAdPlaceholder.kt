/*
 * Serializable newsfeed content item holding optional ad decorations and layout, tagged
 * "NewsfeedAdPlaceholder" for polymorphic JSON.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("NewsfeedAdPlaceholder")
@Serializable
data class NewsfeedAdPlaceholder(
	@SerialName("native_ad_decoration")
	val nativeAdDecoration: Decoration? = null,
	@SerialName("annons_bar_decoration")
	val annonsBarDecoration: Decoration? = null,
	@SerialName("native_ad_layout")
	val nativeAdLayout: NativeAdLayout? = null,
	val timestamp: String? = System.currentTimeMillis().toString()
) : ContentItem()
