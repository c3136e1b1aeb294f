/*
 * Returns the Navigation 3 library's default content key for any screen.
 */
package se.soltavex.features.intro

import androidx.navigation3.runtime.defaultContentKey

internal object DialogKeyProvider : (screen: Any) -> Any {
	override fun invoke(screen: Any): Any = defaultContentKey(screen)
}
