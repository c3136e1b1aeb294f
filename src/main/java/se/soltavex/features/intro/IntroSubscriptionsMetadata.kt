/*
 * Ignores the screen and returns the metadata map supplied at construction.
 */
package se.soltavex.features.intro

internal class IntroSubscriptionsMetadata(
	private val metadata: Map<String, Any>,
) : (screen: Any) -> Map<String, Any> {
	override fun invoke(screen: Any): Map<String, Any> = metadata
}
