/*
 * Hands any screen to defaultContentKey and returns the key it produces.
 */
package se.soltavex.features.intro

import androidx.navigation3.runtime.defaultContentKey

internal object IntroEntryKeyProvider : (screen: Any) -> Any {
	override fun invoke(screen: Any): Any = defaultContentKey(screen)
}
