/*
 * Semantics block that attaches the given Measurer2 as the layout's design info provider; the
 * file-level suppression lets it reach that library-internal property.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package se.soltavex.features.intro

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

internal class IntroConstraintLayoutDesignInfo(
    val measurer: Measurer2,
    ) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }
}
