package se.soltavex.sdk

/**
 * A combiner that combines a [Boolean] indicating if the user has consent,
 * the session start timestamp and a [Boolean] indicating if the user is ads free
 * to a [Boolean] indicating if Glimr tags should be updated.
 */
internal class ConsentAdsFreeCombiner : suspend (Boolean, Long?, Boolean) -> Boolean {
    /**
     * The timestamp is ignored. Only consent true with adsFree false gives true.
     */
    override suspend operator fun invoke(
        consent: Boolean,
        timestamp: Long?,
        adsFree: Boolean
    ): Boolean = consent && !adsFree
}
