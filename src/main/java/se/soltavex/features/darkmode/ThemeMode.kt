/*
 * Theme choices, each carrying a fixed integer code from 0 to 3.
 */
package se.soltavex.features.darkmode

enum class ThemeMode(val value: Int) {
  LIGHT(0),
  DARK(1),
  SYSTEM(2),
  BATTERY_SAVER(3)
}
