/*
 * Delegates to defaultContentKey, returning the library's standard key for each screen.
 */
package se.soltavex.features.intro

import androidx.navigation3.runtime.defaultContentKey

internal object IntroSubscriptionsKeyProvider : (screen: Any) -> Any {
	override fun invoke(screen: Any): Any = defaultContentKey(screen)
}
