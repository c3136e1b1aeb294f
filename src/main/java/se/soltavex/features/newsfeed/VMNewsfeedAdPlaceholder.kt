package se.soltavex.features.newsfeed

/**
 * A placeholder for an ad in the newsfeed.
 */
class VMNewsfeedAdPlaceholder(
        val useSmallLayout: Boolean,
        val annonsBarDecoration: VMDecoration,
        val nativeAdDecoration: VMDecoration
) : VMItem(), VMDecorationItem {
    // Starts out with the native ad decoration and can be swapped later
    override var decoration: VMDecoration = nativeAdDecoration
    // Draws nothing until the feed hands it the native or full-width ad widget
    override var widget: Widget = Widget.empty
    /**
     * View events are tracked whichever of the two decorations is currently set.
     */
    override val trackViewEvents = true
}
