/*
 * Feed item describing a premium information box for an article, with optional decoration and
 * spacing.
 */
package se.soltavex.features.newsfeed

data class VMPremiumInformationBox(
        val title: String,
        val text: String,
        val button: String,
        val articleId: String,
        val categoryTitle: String,
        val tagsTitles: List<String>,
        override val decoration: VMDecoration?,
        override val spacingInformation: VMSpacingInformation?
) : VMItem(), VMDecorationItem, VMSpacingItem {

    /**
     * Views of this box are tracked.
     */
    override val trackViewEvents = true
}
