/*
 * Returns the stored metadata map unchanged, whatever screen it is passed.
 */
package se.soltavex.features.intro

internal class IntroNewsMixMetadata(
	private val metadata: Map<String, Any>,
) : (screen: Any) -> Map<String, Any> {
	override fun invoke(screen: Any): Map<String, Any> = metadata
}
