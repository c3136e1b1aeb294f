/*
 * Click handler that forwards each click to onIconClick unchanged.
 */
package se.soltavex.compose

internal class TopicTitleIconClick(private val onIconClick: () -> Unit): () -> Unit {
    override fun invoke() {
        onIconClick()
    }
}
