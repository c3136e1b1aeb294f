/*
 * Shows the theme-mode settings screen. DarkModeScreen collects the view model's mode flow,
 * refreshes it on each resume, and hands the current value to DarkModeContent. DarkModeContent
 * draws a description header above a list of radio rows, one per ThemeMode. A row is selected when
 * the current mode equals its value, and tapping a row calls setMode on the view model. The system
 * row appears only when showSystemMode is true.
 */
package se.soltavex.features.darkmode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.OmniHorizontalDivider
import se.soltavex.compose.OmniRadioButton
import se.soltavex.compose.colors
import se.soltavex.sdk.settings.ThemeMode

@Composable
fun DarkModeScreen(
    modifier: Modifier,
    viewModel: DarkModeViewModel,
) {

    // Each emission of the mode flow recomposes the screen, and collection follows the lifecycle,
    // so it stops while the screen is below STARTED.
    val state by viewModel.mode.collectAsStateWithLifecycle()

    // Keyed on Unit, so onResume runs on every resume rather than only the first; the empty
    // onPauseOrDispose block is there because the effect must return one.
    LifecycleResumeEffect(Unit) {
        viewModel.onResume()
        onPauseOrDispose {}
    }

    DarkModeContent(
        modifier = modifier,
        mode = state,
        showSystemMode = viewModel.showSystemMode,
        viewModel = viewModel,
    )

}

@Composable
internal fun DarkModeContent(
    modifier: Modifier,
    mode: ThemeMode,
    showSystemMode: Boolean,
    viewModel: DarkModeViewModel? = null,
) {
    // Reads the theme colors once and reuses them for the header text and both backgrounds.
    val appColors = colors

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(color = appColors.canvasSecondary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // Inserts the app name from the App configuration into the description string.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            text = stringResource(
                R.string.dark_mode_settings_header_description,
                App.instance.configuration.appName.value
            ),
            color = appColors.text,
            style = App.typography.h7,
        )


        // The inner column uses the canvas color so the option list stands out from the secondary
        // outer background.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = appColors.canvas),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            Spacer(Modifier.height(8.dp))

            // Shared by every option row
            val itemModifier = Modifier
                .padding(horizontal = 24.dp, vertical = 16.dp)

            // Since mode holds a single value, at most one row is selected. If mode is SYSTEM
            // while showSystemMode is false, no row is selected. Hiding the system row also drops
            // its divider, so the light row comes first.
            if (showSystemMode) {
                OmniRadioButton(
                    modifier = itemModifier,
                    label = stringResource(R.string.theme_system),
                    value = mode == ThemeMode.SYSTEM,
                    true,
                    onValueChange = { viewModel?.setMode(ThemeMode.SYSTEM) },
                )

                OmniHorizontalDivider()
            }

            OmniRadioButton(
                modifier = itemModifier,
                label = stringResource(R.string.theme_light),
                value = mode == ThemeMode.LIGHT,
                true,
                onValueChange = { viewModel?.setMode(ThemeMode.LIGHT) },
            )

            OmniHorizontalDivider()

            OmniRadioButton(
                modifier = itemModifier,
                label = stringResource(R.string.theme_dark),
                value = mode == ThemeMode.DARK,
                true,
                onValueChange = { viewModel?.setMode(ThemeMode.DARK) },
            )

            OmniHorizontalDivider()

            OmniRadioButton(
                modifier = itemModifier,
                label = stringResource(R.string.theme_battery_saver),
                value = mode == ThemeMode.BATTERY_SAVER,
                true,
                onValueChange = { viewModel?.setMode(ThemeMode.BATTERY_SAVER) },
            )
        }

    }
}

/**
 * No view model is passed here, so the null-safe setMode calls make taps do nothing in the
 * preview.
 */
@Preview
@Composable
private fun Preview_DarkModeContent() {
    PreviewSetup {
        DarkModeContent(
            modifier = Modifier,
            mode = ThemeMode.SYSTEM,
            showSystemMode = true,
        )
    }
}
