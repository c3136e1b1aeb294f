/*
 * Holds the state of a load-more footer drawn by LoadMoreWidget: hidden, loading, or a retry
 * prompt with its error and callback. The state lives in Compose MutableState, so each change
 * recomposes the widget.
 */
package se.soltavex.features.newsfeed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import se.soltavex.compose.widget.LoadMoreWidget

class VMLoadMore : VMItem() {
    override val widget: Widget = LoadMoreWidget
    enum class State { INVISIBLE, LOADING, RETRY }
    private var state: MutableState<State> =  mutableStateOf(State.INVISIBLE)

    var throwable: Throwable? = null
    var onRetry: () -> Unit = {}

    fun state(): State = state.value

    fun hide() {
        state.value = State.INVISIBLE
    }

    fun show() {
        state.value = State.LOADING
    }

    /**
     * The callback and error are stored before the state is set to RETRY, so both are already in
     * place once the widget sees RETRY.
     */
    fun show(throwable: Throwable? = null, onRetry: () -> Unit) {
        this.onRetry = onRetry
        this.throwable = throwable
        this.state.value = State.RETRY
    }
}
