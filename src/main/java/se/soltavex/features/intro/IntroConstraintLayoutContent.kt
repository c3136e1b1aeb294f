/*
 * Builds the intro's inline constraint layout: a navigation display above a footer, recorded into
 * the shared scope on every composition. Intro screens report a footer text id into footerIdState.
 * After each composition the scope becomes a constraint set, stored into start and end the first
 * time and sent through channel afterwards. Writing contentTracker each pass links this content to
 * the measure policy that reads it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package se.soltavex.features.intro

import android.app.Activity
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Dimension
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.scene.DialogSceneStrategy
import androidx.navigation3.scene.SceneStrategy
import androidx.navigation3.scene.SinglePaneSceneStrategy
import androidx.navigation3.ui.NavDisplay
import kotlinx.coroutines.channels.Channel
import se.soltavex.features.navigation.routes.DialogRoute

@Composable
internal fun IntroConstraintLayoutContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<ConstraintSet>,
    start: MutableState<ConstraintSet?>,
    end: MutableState<ConstraintSet?>,
    backStack: NavBackStack<NavKey>,
    isLoggedIn: Boolean,
    activity: Activity,
    footerIdState: MutableState<Int?>,
) {
    var footerId by footerIdState
    // Reassigning makes the measure policy, the only reader, recompose in the same pass
    contentTracker.value = Unit
    // Only an Unknown source is promoted to Content; any other value already set is left alone.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // Clears what the previous composition recorded, so the refs and constrainAs blocks below
    // rebuild the constraints afresh.
    scope.reset()
    with(scope) {
        val (makeNavDisplayReference, makeFooterReference) = createRefs()
        NavDisplay(
            backStack = backStack,
            modifier = Modifier.constrainAs(makeNavDisplayReference) {
                top.linkTo(parent.top)
                bottom.linkTo(makeFooterReference.top)
                // The display spans from the parent top to the footer top, so its height is
                // whatever the footer leaves.
                height = Dimension.fillToConstraints
            },
            onBack = { backStack.removeLastOrNull() },
            sceneStrategies = listOf<SceneStrategy<NavKey>>(DialogSceneStrategy(), SinglePaneSceneStrategy()),
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            popTransitionSpec = { fadeIn() togetherWith fadeOut() },
            predictivePopTransitionSpec = { fadeIn() togetherWith fadeOut() },
            entryProvider = entryProvider {
                entry<IntroRoute.Intro> {
                    IntroScreen(isLoggedIn, activity, backStack) { footerId = it }
                }
                entry<IntroRoute.IntroNewsMix> {
                    IntroNewsMixScreen { footerId = it }
                }
                entry<IntroRoute.IntroSubscriptions> {
                    IntroSubscriptionsScreen { footerId = it }
                }
                entry<DialogRoute>(metadata = DialogSceneStrategy.dialog()) { route ->
                    IntroDialog(route)
                }
            },
        )
        Box(
            modifier = Modifier.constrainAs(makeFooterReference) {
                bottom.linkTo(parent.bottom)
            }
        ) {
            footerId?.let { id ->
                IntroFooter(Modifier.fillMaxWidth(), stringResource(id)) {
                    // With two or more entries the footer pops one; with a single entry it
                    // finishes the activity instead, so the stack never empties here.
                    if (backStack.size > 1) backStack.removeLastOrNull() else activity.finish()
                }
            }
        }
    }
    // The remembered lambda is kept while scope and channel stay the same, and runs after each
    // composition is applied.
    SideEffect(
        effect = remember<() -> Unit>(scope, channel) {
            {
                val newConstraintSet = ConstraintSetForInlineDsl(scope)
                // On the first run both states are null and receive the same set; later sets go to
                // channel, and trySend returns without suspending.
                if (start.value == null || end.value == null) {
                    start.value = newConstraintSet
                    end.value = newConstraintSet
                } else {
                    channel.trySend(newConstraintSet)
                }
            }
        }
    )
}
