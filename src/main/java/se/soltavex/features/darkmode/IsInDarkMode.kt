/*
 * Three forms of one dark-mode check, all delegating to the utils version: an extension function,
 * an extension property and a plain function.
 */
package se.soltavex.features.darkmode

import android.content.Context
import se.soltavex.utils.isInDarkMode as isInDarkModeNow

/** Whether the effective theme (set by DarkModeViewModel, or the system's) is dark. */
fun Context.isInDarkMode(): Boolean = isInDarkModeNow()

val Context.isInDarkMode: Boolean
    /**
     * A property named isInDarkMode gets a JVM getter of the same name, which would clash with the
     * extension function; JvmName renames it.
     */
    @JvmName("isInDarkModeNow")
    get() = isInDarkModeNow()

@JvmName("isInDarkModeOf")
fun isInDarkMode(context: Context): Boolean = context.isInDarkModeNow()
