/*
 * Takes over the view's click listener, which replaces any listener set before, and counts taps in
 * a row. Each tap restarts a delayed runnable posted on the view. The row ends when that runnable
 * fires, or when the next tap arrives after the timeout.
 */
package se.soltavex.utils

import android.os.SystemClock
import android.view.View

/**
 * Counts quick taps on [view]. After each tap the listener gets the taps so far in the row and
 * true; a pause longer than [timeoutMillis] ends the row, reported once with false.
 */
class MultiTapDetector(
    view: View,
    private val timeoutMillis: Long = 500,
    private val onTap: (numberOfTaps: Int, successful: Boolean) -> Unit
) {
    private var taps = 0
    private var lastTapAt = 0L

    init {
        val endRow = Runnable {
            if (taps > 0) {
                onTap(taps, false)
                taps = 0
            }
        }
        view.setOnClickListener {
            val now = SystemClock.uptimeMillis()
            // Ends a row whose runnable has not run yet. With the default 500 ms, a tap 600 ms
            // after the last one reports the old row with false and then starts again at 1.
            if (taps > 0 && now - lastTapAt > timeoutMillis) {
                onTap(taps, false)
                taps = 0
            }
            taps++
            lastTapAt = now
            onTap(taps, true)
            view.removeCallbacks(endRow)
            view.postDelayed(endRow, timeoutMillis)
        }
    }
}
