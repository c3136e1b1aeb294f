/*
 * Returns the map given at construction for every screen it is asked about.
 */
package se.soltavex.features.intro

internal class DialogMetadata(
	private val metadata: Map<String, Any>,
) : (screen: Any) -> Map<String, Any> {
	override fun invoke(screen: Any): Map<String, Any> = metadata
}
