/*
 * Bundles optional light and dark palettes, a text-style remapping, an article style and a read
 * flag for one feed item.
 */
package se.soltavex.features.newsfeed

import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.TextStyle

data class VMDecoration(
        val lightPalette: VMPalette? = null,
        val darkPalette: VMPalette? = null,
        val textStylesMapping: Map<TextStyle, TextStyle>? = null,
        val style: Article.Style? = null,
        val isRead: Boolean = false,
)
