/*
 * Calls the supplied reset for any user-mix value, including null.
 */
package se.soltavex.features.newsfeed

internal class ResetOnUserMixChange(
    private val reset: () -> Unit,
) {
    suspend operator fun invoke(value: Map<String, Double>?) {
        reset()
    }
}
