/*
 * Returns the same stored metadata map for every screen, ignoring the argument.
 */
package se.soltavex.features.intro

internal class IntroEntryMetadata(
	private val metadata: Map<String, Any>,
) : (screen: Any) -> Map<String, Any> {
	override fun invoke(screen: Any): Map<String, Any> = metadata
}
