/*
 * Keeps the view model's dark-mode flag matched to the settings theme, passing every theme value
 * to ThemeModeUpdater.
 */
package se.soltavex.features.newsfeed

import kotlinx.coroutines.flow.collectLatest
import se.soltavex.sdk.settings.settingsThemeFlow

internal class ThemeModeCollector(
    private val viewModel: NewsfeedViewModel,
) {
    suspend fun collect() {
        settingsThemeFlow.collectLatest(ThemeModeUpdater(viewModel)::invoke)
    }
}
