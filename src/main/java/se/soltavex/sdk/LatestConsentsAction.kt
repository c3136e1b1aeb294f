package se.soltavex.sdk

/**
 * The Xandr grant switches the ad unit manager, unless the user is ads free.
 */
internal fun latestConsentsAction(omni: Omni): suspend (Boolean) -> Unit = { granted ->
    AdUnitManagerSwitch(omni)(granted && !omni.session.isAdFree)
}

/**
 * A lost premium subscription brings the paywall back, so its sales poster is loaded.
 */
internal fun Omni.premiumSubscriptionHandler(): suspend (Boolean) -> Unit = { premium ->
    loadSalesPoster(premium)
}
