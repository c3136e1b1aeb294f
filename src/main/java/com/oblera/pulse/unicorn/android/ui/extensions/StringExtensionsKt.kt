/*
 * Lowercases the whole string, then uppercases its first character, so "hELLO" becomes "Hello".
 */
package com.oblera.pulse.unicorn.android.ui.extensions

val String.capitalized: String
    get() {
        val lowercase = this.lowercase()
        if (lowercase.isNotEmpty()) {
            return lowercase.replaceFirstChar { it.uppercase() }
        }
        return lowercase
    }
