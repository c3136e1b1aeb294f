/*
 * Draws the home screen in a full-size box and overlays two optional widgets at its bottom edge: a
 * stock ticker that slides up when the view model provides one, and a Braze card. Both come from
 * view-model flows that are collected with lifecycle awareness. Each time the screen resumes, the
 * front-page view count goes up.
 */
package se.soltavex.features.navigation.routes

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import se.soltavex.sdk.settings.settingsOmniTabPosition
import timber.log.Timber

object HomeWidget {
    const val TAG = "HomeWidget"

    @Composable
    fun Content(
        modifier: Modifier,
        viewModel: HomeViewModel,
    ) {
        val brazeCard = viewModel.brazeStartPageBottomCard.collectAsStateWithLifecycle()
        val stockTickers = viewModel.ticker.collectAsStateWithLifecycle()

        // The key is Unit, so recomposition never restarts this effect and only a resume runs it
        // again. The pause callback is left empty.
        LifecycleResumeEffect(Unit) {
            // Count a front page view on every resume
            viewModel.increaseFrontPageView()
            onPauseOrDispose {
            }
        }
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            HomeScreenContent(modifier, viewModel, settingsOmniTabPosition)
            AnimatedVisibility(
                visible = stockTickers.value != null,
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
                enter = expandVertically(expandFrom = Alignment.Bottom),
            ) {
                stockTickers.value?.Widget(Modifier.fillMaxWidth())
            }
            Timber.tag(TAG).i("brazeCard: ${brazeCard.value}")
            // The card is placed after the ticker in the Box, so when both are present the card is
            // drawn on top of the ticker at the bottom.
            brazeCard.value?.Widget(Modifier.align(Alignment.BottomCenter).fillMaxWidth())
        }
    }
}
