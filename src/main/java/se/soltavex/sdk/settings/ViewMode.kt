/*
 * View layout choices, each carrying a fixed integer in its value property.
 */
package se.soltavex.sdk.settings

public enum class ViewMode(public val value: Int) {
    CAROUSEL(0),
    CHRONOLOGICAL(1)
}
