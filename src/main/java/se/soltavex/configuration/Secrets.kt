package se.soltavex.configuration

/**
 * As a data class, two instances are equal only when all its ids match.
 */
data class Secrets(
    val settingsServerClientId: String,
    val myPageServerClientId: String,
    val tnsConfigCPiD: String,
    val glimrToken: String? = null
)
