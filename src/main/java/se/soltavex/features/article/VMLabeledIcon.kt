/*
 * Carries a label and an icon URL for one feed row, drawn by the shared labeled icon widget unless
 * the caller supplies a different one.
 */
package se.soltavex.features.article

import se.soltavex.compose.widget.LabeledIconWidget
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation

data class VMLabeledIcon(
    val text: String,
    val iconUrl: String,
    override val decoration: VMDecoration?,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: Widget = LabeledIconWidget
) : VMItem()
