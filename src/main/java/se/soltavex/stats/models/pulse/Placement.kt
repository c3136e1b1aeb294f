package se.soltavex.stats.models.pulse

/**
 * Position data in which only primaryPosition must be passed, though it may be null.
 */
data class Placement(val primaryPosition: Int?,
                     val positionInBundle: Int? = null,
                     val curateContext: String? = null)
