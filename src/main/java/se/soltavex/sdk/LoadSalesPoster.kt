package se.soltavex.sdk

/**
 * Gets the sales poster. The [trigger] value itself is not used.
 * */
@Suppress("UNUSED_PARAMETER")
internal suspend fun Omni.loadSalesPoster(trigger: Boolean) {
    // The returned value is discarded.
    content.getSalesPoster()
}
