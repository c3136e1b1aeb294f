/*
 * Calls the supplied reset for any session-start value, including null.
 */
package se.soltavex.features.newsfeed

internal class ResetOnSessionStart(
    private val reset: () -> Unit,
) {
    suspend operator fun invoke(value: Long?) {
        reset()
    }
}
