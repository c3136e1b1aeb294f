/*
 * Tweet embed themes, light or dark, for oEmbed requests.
 */
package se.soltavex.sdk.oembed

/**
 * value is the oEmbed "theme" parameter.
 */
enum class TweetTheme(val value: String) {
    LIGHT("light"),
    DARK("dark")
}
