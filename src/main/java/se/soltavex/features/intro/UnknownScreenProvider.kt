/*
 * Throws IllegalStateException naming the screen; the Nothing return type means no call completes
 * normally.
 */
package se.soltavex.features.intro

internal object UnknownScreenProvider : (screen: Any) -> Nothing {
	override fun invoke(screen: Any): Nothing {
		error("Unknown screen $screen")
	}
}
