/*
 * Checks that a dark theme stored before launch is applied by the app's own start-up, then that
 * choosing Ljust on the settings screen turns the running activity light at once. Night mode is
 * cleared and the application's onCreate run again, so only the app reading the stored setting can
 * turn dark mode on.
 */
package se.soltavex.settings

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.soltavex.TestApp
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.sdk.settings.ThemeMode
import se.soltavex.sdk.settings.setSettingsTheme
import se.soltavex.utils.isInDarkMode
import se.soltavex.waitForText

/**
 * The dark mode setting, in a JVM of its own: the start it checks is a new process, in which no screen has run
 * before (a theme screen's objects from an earlier start in the same JVM would apply the theme).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class, qualifiers = "w411dp-h891dp")
class DarkModeJobTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun theStoredThemeIsDrawnFromTheStartAndAChoiceIsDrawnAtOnce() {
        // An earlier start stored the reader's choice; this start has no night mode set until the app applies it.
        setSettingsTheme(ThemeMode.DARK)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        // The runner's own onCreate call came before setSettingsTheme, so this second call is the
        // one whose start-up can read DARK.
        ApplicationProvider.getApplicationContext<TestApp>().onCreate()
        ActivityScenario.launch(OmniActivity::class.java).use { scenario ->
            TestApp.awaitSessionStart()
            scenario.onActivity { assertTrue(it.isInDarkMode()) }
            listOf("Meny", "Anpassa").forEach { open(it) }
            compose.waitForText("Mörkt utseende")
            // The row must carry both its label and the entry Mörkt, so the screen shows the
            // stored DARK as the current choice.
            compose.onNode(hasText("Mörkt utseende") and hasText("Mörkt")).assertExists()
            open("Mörkt utseende")
            open("Ljust")
            compose.waitForIdle()
            scenario.onActivity { assertFalse(it.isInDarkMode()) }
        }
    }

    /**
     * Waits for the text, then clicks the first node whose text contains it, so a longer label
     * holding the same words can be the one clicked.
     */
    private fun open(text: String) {
        compose.waitForText(text)
        compose.onAllNodesWithText(text, substring = true).onFirst().performClick()
    }
}
