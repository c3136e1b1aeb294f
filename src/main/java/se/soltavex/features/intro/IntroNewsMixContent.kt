/*
 * Renders the intro's news mix step. It sets the shared footer label to the next-button string,
 * then shows the news mix screen backed by a view model that Koin resolves.
 */
package se.soltavex.features.intro

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import org.koin.compose.viewmodel.koinViewModel
import se.soltavex.R
import se.soltavex.features.navigation.routes.NewsMixRoute
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsmix.NewsmixViewModel

private class IntroNewsMixContent(
    private val footerId: MutableState<Int?>,
) : @Composable (IntroRoute.IntroNewsMix) -> Unit {

    @Composable
    override operator fun invoke(key: IntroRoute.IntroNewsMix) {
        // Written during composition, so the footer label follows whichever intro step is composed
        // at the time.
        footerId.value = R.string.onboarding_bottom_next_button_text
        val modifier = Modifier
            .fillMaxSize()
        val model = koinViewModel<NewsmixViewModel>()
        NewsMixRoute.Content(
            modifier = modifier,
            vmItem = VMItem.withViewModel(model),
        )
    }
}
