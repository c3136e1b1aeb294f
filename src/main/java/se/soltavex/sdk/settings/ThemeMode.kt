/*
 * Theme choices, each carrying a fixed integer in its value property.
 */
package se.soltavex.sdk.settings

public enum class ThemeMode(public val value: Int) {
    LIGHT(0),
    DARK(1),
    SYSTEM(2),
    BATTERY_SAVER(3)
}
