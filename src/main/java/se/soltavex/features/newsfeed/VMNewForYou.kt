/*
 * Maps a new-for-you content type to the widget that draws it, as a feed item followed by a line
 * divider and keyed by the type's hash.
 */
package se.soltavex.features.newsfeed

import se.soltavex.compose.widget.NewForYouAvailableWidget
import se.soltavex.compose.widget.NewForYouEndWidget
import se.soltavex.compose.widget.NewForYouUnavailableWidget
import se.soltavex.sdk.api.data.ContentItemType

data class VMNewForYou(val type: ContentItemType) : VMItem() {

    /**
     * Any type other than the three new-for-you values gets Widget.empty.
     */
    override val widget: Widget = when (type) {
        ContentItemType.NewForYouUnavailable -> NewForYouUnavailableWidget
        ContentItemType.NewForYouAvailable -> NewForYouAvailableWidget
        ContentItemType.NewForYouEnd -> NewForYouEndWidget
        else -> Widget.empty
    }

    override val dividerAfter: VMItem? = VMLineDivider.lineDivider(this)
    override val uniqueId = type.hashCode()
}
