/*
 * Describes a horizontal divider in the feed: decoration and spacing are optional but group
 * information is required, and the divider widget is used unless another is passed.
 */
package se.soltavex.features.article

import se.soltavex.compose.widget.HorizontalDividerWidget
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation

data class VMHorizontalDivider(
    override val decoration: VMDecoration?,
    override val groupInformation: GroupInformation,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: Widget = HorizontalDividerWidget
) : VMItem()
