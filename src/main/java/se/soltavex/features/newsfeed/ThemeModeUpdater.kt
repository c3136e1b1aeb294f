/*
 * Maps a ThemeMode to a boolean through DarkModeViewModel.isDarkMode and stores it in the view
 * model's isDarkMode property.
 */
package se.soltavex.features.newsfeed

import se.soltavex.features.darkmode.DarkModeViewModel
import se.soltavex.sdk.settings.ThemeMode

internal class ThemeModeUpdater(
    private val viewModel: NewsfeedViewModel,
) {
    suspend operator fun invoke(mode: ThemeMode) {
        viewModel.isDarkMode = DarkModeViewModel.isDarkMode(mode)
    }
}
