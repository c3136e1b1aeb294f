/*
 * Renders the intro's subscriptions step, setting the shared footer label to the is_understandable
 * string resource before showing EditSubscriptionsContent.
 */
package se.soltavex.features.intro

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import se.soltavex.R

private class IntroSubscriptionsContent(
    private val footerId: MutableState<Int?>,
) : @Composable (IntroRoute.IntroSubscriptions) -> Unit {

    @Composable
    override operator fun invoke(key: IntroRoute.IntroSubscriptions) {
        footerId.value = R.string.is_understandable
        EditSubscriptionsContent()
    }
}
