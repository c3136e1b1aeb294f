/*
 * Holds ticker endpoints and left and right names and sectors as a list item pinned as a sticky
 * header.
 */
package se.soltavex.features.newsfeed

data class VMTicker(
    val api: String?,
    val webSocketUrl: String?,
    val leftTickerName: String?,
    val leftItemSector: String?,
    val rightTickerName: String?,
    val rightItemSector: String?,
) : VMItem() {

    override val isStickyHeader: Boolean = true

    /**
     * Evaluated once on first access, so later changes to listingType leave the divider unchanged.
     */
    override val dividerAfter: VMItem by lazy {
        when {
            // No divider after the ticker in the latest list
            listingType != NewsfeedType.LATEST -> VMDivider.large
            else -> VMUnknownItem
        }
    }
}
