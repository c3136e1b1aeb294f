/*
 * A shared wait for tests that look for text on screen, and on timeout it dumps the semantics tree
 * before failing.
 */
package se.soltavex

import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.printToString

/** Waits (at most 30 s) for a node whose text holds [text]; a timeout prints the screen. */
fun ComposeTestRule.waitForText(text: String) = try {
    // substring = true lets the text match any part of a node's text.
    waitUntil(30_000) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
} catch (e: Throwable) {
    // The root's whole tree, at unlimited depth, is printed before the error is rethrown.
    println(onAllNodes(isRoot()).onFirst().printToString(Int.MAX_VALUE))
    throw e
}
