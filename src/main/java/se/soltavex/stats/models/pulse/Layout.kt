package se.soltavex.stats.models.pulse

/**
 * Plain holder of optional layout properties, and every field defaults to null.
 */
data class Layout(
    val elementSize: String? = null,
    val imageUrl: String? = null,
    val name: String? = null,
)
