package se.soltavex.features.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation3.runtime.NavKey
import timber.log.Timber

/**
 * Keeps one sub stack per top-level key. backStack is the flattened view: the start key's stack
 * followed by the current key's stack, or just the start stack when the start key is current.
 */
class TopLevelBackStack<T : NavKey>(private val startKey: T) {
    private val TAG = "TopLevelBackStack"
    private var topLevelBackStacks: HashMap<T, SnapshotStateList<T>> =
        hashMapOf(startKey to mutableStateListOf(startKey))

    private val _topLevelKeyState: MutableState<T> = mutableStateOf(startKey)

    private fun setTopLevelKey(key: T) {
        _topLevelKeyState.value = key
    }

    // Reading the state records a snapshot read, so observers are notified when the key changes.
    internal val topLevelKey: T get() = _topLevelKeyState.value

    private val _backStack = mutableStateListOf(startKey)
    internal val backStack: SnapshotStateList<T> get() = _backStack
    /**
     * last() throws on an empty list. Every clear below is refilled inside the same mutable
     * snapshot, so observers never see the empty list.
     */
    private val _last = derivedStateOf { backStack.last() }
    internal val last : State<T> get() = _last

    private fun updateBackStack() {
        var subBackStack = topLevelBackStacks[topLevelKey]
        // A key with no stored sub stack is shown as the start key alone.
        if (subBackStack == null) subBackStack = mutableStateListOf(startKey)

        // Update the backstack to ensure that it is valid.
        if (topLevelKey == startKey) {
            Snapshot.withMutableSnapshot {
                backStack.clear()
                backStack.addAll(subBackStack)
            }
        } else {
            // Build the full back stack from the main root route to the head of the target subroute.
            // Initially just the home screen
            val startStack = topLevelBackStacks[startKey] ?: emptyList()
            Snapshot.withMutableSnapshot {
                backStack.clear()
                // For example, a start stack of [Home, Article] and a current stack of [Search,
                // Result] gives [Home, Article, Search, Result].
                backStack.addAll(startStack + subBackStack)
            }
        }

        Timber.tag(TAG).i("updateBackStack: ${backStack.joinToString()}")
    }

    internal fun switchTopLevel(key: T): TopLevelBackStack<T> {
        if (topLevelBackStacks[key] == null) {
            topLevelBackStacks[key] = mutableStateListOf(key)
        }
        // set top level last, after the subback stack has been set for this key
        setTopLevelKey(key)
        // Existing sub stacks are kept, so switching back to a key restores its earlier history.
        updateBackStack()
        return this
    }

    internal fun add(key: T): TopLevelBackStack<T> {
        // If the current key has no sub stack, nothing is pushed, but the view is still rebuilt.
        topLevelBackStacks[topLevelKey]?.add(key)
        updateBackStack()
        return this
    }

    internal fun removeLast(): Boolean {
        Timber.tag(TAG).i("removeLast")
        var done = false
        val subBackStack = topLevelBackStacks[topLevelKey] ?: return false
        // The root of a sub stack is never popped here.
        if (subBackStack.size > 1) {
            val result = subBackStack.removeLastOrNull()
            done = result != null

        } else{
            // Only the root of this sub stack is left; fall back to the start key's stack
            // unless that one is already current.
            if (topLevelKey != startKey) {
                // The other key's sub stack stays in the map, so switching to it again restores
                // it.
                setTopLevelKey(startKey)
                done = true
            }
        }

        updateBackStack()
        return done
    }

    internal fun resetToStart() {
        Snapshot.withMutableSnapshot {
            topLevelBackStacks = hashMapOf(startKey to mutableStateListOf(startKey))
            backStack.clear()
            backStack.add(startKey)
            setTopLevelKey(startKey)
        }
    }

    /**
     * Throws ClassCastException when T is not a Route.
     */
    internal fun currentRoute(): Route = last.value as Route

    internal fun resetToTopLevel(): Boolean {
        // not removing till end of top-level as first item is the top-level
        // and we want to stay at the landing page of the subroute
        val hasChanged = backStack.last() != topLevelKey
        Snapshot.withMutableSnapshot {
            // Each sub stack's first entry is its own top-level key, so popping stops at that
            // landing entry.
            while(backStack.last() != topLevelKey) {
                removeLast()
            }
        }
        return hasChanged
    }
}
