/*
 * Keeps one reusable lazy-list item lambda that emits an empty square Spacer,
 * Dimen.articleListItemMarginSmall on each side.
 */
package se.soltavex.features.subscriptions

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.compose.Dimen

internal object `ComposableSingletons$SubscriptionScreenKt` {

    /**
     * Its LazyItemScope receiver lets it serve directly as lazy-list item content.
     */
    internal val itemSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier.size(Dimen.articleListItemMarginSmall)
        )
    }
}
