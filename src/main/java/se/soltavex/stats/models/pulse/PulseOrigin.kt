package se.soltavex.stats.models.pulse

/**
 * Where the user came from when opening an article (the "origin" block of a View event).
 */
class PulseOrigin(val url: String)
