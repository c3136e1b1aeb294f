/*
 * Pairs one dark and one light Colors palette for a theme.
 */
package se.soltavex.sdk.config

interface ColorScheme {
    val dark: Colors
    val light: Colors
}
