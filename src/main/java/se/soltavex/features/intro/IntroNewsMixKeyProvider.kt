/*
 * Returns the default Navigation 3 content key for whatever screen it receives.
 */
package se.soltavex.features.intro

import androidx.navigation3.runtime.defaultContentKey

internal object IntroNewsMixKeyProvider : (screen: Any) -> Any {
	override fun invoke(screen: Any): Any = defaultContentKey(screen)
}
