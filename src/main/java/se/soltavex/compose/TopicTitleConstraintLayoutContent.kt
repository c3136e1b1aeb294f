/*
 * Builds the content of a constraint layout: a title column, with a push-level line when
 * requested, sits beside a 16 dp clickable icon. Each composition first resets the shared
 * ConstraintLayoutScope, then declares fresh references and constraints on it. After composition
 * succeeds, a side effect snapshots those constraints. The first snapshots seed the start and end
 * states, and later ones go to the channel. The caller supplies the tracker state, the composition
 * source ref, the scope, the channel and both states, so they are shared with code outside this
 * class.
 */
package se.soltavex.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel
import se.soltavex.App
import se.soltavex.R
import se.soltavex.sdk.api.data.SubscribedTopic

class TopicTitleConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val onIconClick: () -> Unit,
    @DrawableRes private val followRes: Int,
    private val text: AnnotatedString,
    private val style: TextStyle,
    private val showPushLevelText: Boolean,
    private val subscribedTopic: SubscribedTopic,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        contentTracker.value = Unit
        // The source is switched from Unknown to Content only once; any value other than Unknown
        // is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting before createRefs keeps references and constraints from the previous
        // composition from carrying over into this pass.
        scope.reset()
        with(scope) {
            val (titleText, icon) = createRefs()

            Column(modifier = Modifier
                .constrainAs(titleText, remember(icon) { TopicTitleConstrainText(icon) }),
                horizontalAlignment = Alignment.Start,
            ) {

                Text(
                    text = text,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = style,
                )

                // The push level maps to a label: 0 shows push-all, 8 shows push-important, and
                // any other value, such as 3, shows push-none.
                if (showPushLevelText) {
                    Text(
                        text = when (subscribedTopic.pushLevel) {
                            0 -> stringResource(id = R.string.subscription_push_all)
                            8 -> stringResource(id = R.string.subscription_push_important)
                            else -> stringResource(id = R.string.subscription_push_none)
                        },
                        style = App.typography.button,
                        color = colors.textSubdued
                    )
                }
            }
            Icon(
                modifier = Modifier
                    .size(16.dp)
                    .constrainAs(icon, TopicTitleConstrainIcon)
                    .clickable(onClick = remember(onIconClick) { TopicTitleIconClick(onIconClick) }),
                painter = painterResource(id = followRes),
                contentDescription = "",
                tint = colors.componentAccented,
            )
        }

        // The side effect runs only after a composition commits, so it reads the constraints
        // declared above. Its callback is remembered by scope and channel only.
        SideEffect(
            remember(scope, channel) {
                TopicTitleSetConstraints(
                    scope,
                    start,
                    end,
                    channel
                )
            }
        )
    }

}
