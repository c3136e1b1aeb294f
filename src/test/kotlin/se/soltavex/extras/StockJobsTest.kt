/*
 * Drives the whole app under Robolectric with an empty Compose rule, so the test launches the
 * activity itself and finds its compose hierarchy once that hierarchy exists. The test slows the
 * backend's stock stream, waits out the session start, checks the ticker's names and changes, taps
 * the ticker, and then reads the navigation manager's first non-dialog route from the activity.
 */
package se.soltavex.extras

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import se.soltavex.TestApp
import se.soltavex.waitForText
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.features.navigation.routes.StockRoute

@RunWith(AndroidJUnit4::class)
@Config(application = TestApp::class)
class StockJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun waitFor(text: String) = compose.waitForText(text)

    /** Home's ticker shows the two indexes from the stock stream; tapping it opens the stock route. */
    @Test
    fun homeTickerShowsTheStreamsQuotesAndOpensTheStockRoute() {
        // Only the stream's first event: each change is the data set's price against its close.
        TestApp.backend.stockUpdatePeriodMillis = 600_000
        // use closes the scenario when the block ends, even when an assertion throws, so the next
        // test starts with no activity left running.
        ActivityScenario.launch(OmniActivity::class.java).use { scenario ->
            TestApp.awaitSessionStart()
            listOf("OMXS30", " 0.38%", "S&P 500", "-0.32%").forEach(::waitFor)
            compose.onNodeWithText("OMXS30").performClick()
            // waitForIdle lets the click's navigation settle before the route is read from the
            // activity.
            compose.waitForIdle()
            scenario.onActivity { assertEquals(StockRoute, it.viewModel.navigationManager.firstNonDialogRoute()) }
        }
    }
}
