package se.soltavex.features.newsfeed

/**
 * Every field is nullable with a default, so callers can override or clear any single ticker
 * setting.
 */
data class VMStockHeader(
        val api: String? = "OMS",
        val webSocketUrl: String? = "wss://ticker.example/server/components",
        val leftTickerName: String? = "OMXS30",
        val leftItemSector: String? = "OMXS30.SSE",
        val rightTickerName: String? = "S&P500",
        val rightItemSector: String? = "I:SP500.SP"
) : VMItem() {
    override val isStickyHeader = true

    // A large divider after the stock header, except in the latest listing
    override val dividerAfter: VMItem by
            lazy { if (listingType != NewsfeedType.LATEST) VMDivider.large else VMUnknownItem }
}
