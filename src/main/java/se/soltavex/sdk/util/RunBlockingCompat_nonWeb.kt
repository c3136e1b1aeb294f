/*
 * Runs a suspending block by blocking the current thread, first logging a warning with a shortened
 * stack trace if that thread is the main one.
 */
package se.soltavex.sdk.util

import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

fun <T> runBlockingCompat(block: suspend CoroutineScope.() -> T): T {
    if (isMainThread()) {
        val stackTrace = Throwable().stackTraceToString()
        Napier.w(
            message = "runBlockingCompat should not be called from the main thread\n${stackTrace.getFirstLines()}",
            tag = "runBlockingCompat",
        )
    }
    return runBlocking(block = block)
}

private fun String.getFirstLines(count: Int = 10): String {
    var idx = -1
    for (i in 0 until count) {
        // Each pass jumps to the next newline; once ten are found the text is cut before the
        // tenth, and fewer newlines return the whole string.
        idx = indexOf('\n', startIndex = idx + 1)
        if (idx == -1) {
            return this
        }
    }
    return this.substring(0, idx)
}
