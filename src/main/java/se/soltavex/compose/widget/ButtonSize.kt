/*
 * Names the three sizes a button can take, from large down to tiny.
 */
package se.soltavex.compose.widget

enum class ButtonSize {
    Large,
    Small,
    Tiny
}
