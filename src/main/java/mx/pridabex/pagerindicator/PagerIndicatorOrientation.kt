/*
 * Picks the main axis: Horizontal lays the dots along x, Vertical along y.
 */
package mx.pridabex.pagerindicator

enum class PagerIndicatorOrientation {
    Horizontal,
    Vertical,
}
