/*
 * Declares PATH, a compile-time string constant shared within this package.
 */
package se.soltavex.features.navigation

const val PATH = "path"
