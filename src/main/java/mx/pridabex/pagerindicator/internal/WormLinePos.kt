/*
 * derivedStateOf recomputes whenever slidingWindowPos changes but notifies readers only when the
 * resulting pair differs. remember, keyed on the State object, keeps one derived state per source.
 * Traced for 2.25: page 2 and offset 0.25 give a start of 2 and an end of 2.5.
 */
package mx.pridabex.pagerindicator.internal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import kotlin.math.floor

/**
 * Start and end page of the worm for a pager position: over the first half of a swipe the worm's
 * head stretches to the next page, over the second half its tail follows, so 2.0 gives (2, 2),
 * 2.5 gives (2, 3) and 2.75 gives (2.5, 3).
 */
@Composable
internal fun wormLinePosAsState(slidingWindowPos: State<Float>): State<Pair<Float, Float>> =
    remember(slidingWindowPos) {
        derivedStateOf {
            val position = slidingWindowPos.value
            val page = floor(position)
            val offset = position - page
            val start = page + ((offset - 0.5f) * 2f).coerceIn(0f, 1f)
            val end = page + (offset * 2f).coerceIn(0f, 1f)
            start to end
        }
    }
