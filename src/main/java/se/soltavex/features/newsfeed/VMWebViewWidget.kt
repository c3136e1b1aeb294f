/*
 * Holds a newsfeed web view item: inline content or a URL, with an optional height and id, plus
 * the decoration, group and spacing data its interfaces expose. WebViewWidgetDelegate renders it.
 */
package se.soltavex.features.newsfeed

import se.soltavex.features.newsfeed.delegates.WebViewWidgetDelegate

data class VMWebViewWidget(
    val content: String? = null,
    val url: String?,
    val height: Int? = null,
    val id: String? = null,
    override var decoration: VMDecoration? = null,
    override val groupInformation: GroupInformation? = null,
    override val spacingInformation: VMSpacingInformation? = null
) : VMItem(),
    VMDecorationItem,
    VMGroupItem,
    VMSpacingItem {

    override var widget: Widget = WebViewWidgetDelegate
}
