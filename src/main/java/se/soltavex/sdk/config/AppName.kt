/*
 * Lists the app names the SDK tells apart, each with a display string.
 */
package se.soltavex.sdk.config

enum class AppName(val value: String) {
    OMNI("Omni"),
    OMNI_EKONOMI("Omni Ekonomi");
}
