package se.soltavex.feeds

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.core.content.IntentCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.imageDecoderEnabled
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.soltavex.TestApp
import se.soltavex.features.navigation.DeepLink
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.features.navigation.routes.ExternalUrlRoute

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class FeedJobsTest {
    @get:Rule val compose = createEmptyComposeRule()

    /** The host's legacy graphics have no ImageDecoder: images decode through BitmapFactory. */
    @Before fun bitmapFactoryImages() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        SingletonImageLoader.setUnsafe(ImageLoader.Builder(context).imageDecoderEnabled(false).build())
    }

    private fun waitFor(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }
    /**
     * Starts the app and, once the launch's new session has reset it to Home (the SDK does so one
     * second after a session starts), opens [url] through the app's deep-link routes.
     */
    private fun open(url: String, block: (ActivityScenario<OmniActivity>) -> Unit) =
        ActivityScenario.launch(OmniActivity::class.java).use { scenario ->
            compose.waitForIdle()
            Thread.sleep(1_500)
            compose.waitForIdle()
            scenario.onActivity { it.viewModel.navigationManager.navigateTo(DeepLink.toRoute(Uri.parse(url))!!) }
            block(scenario)
        }

    /** Job 7: the article page shows each body resource; its link opens the linked article; share shares its address. */
    @Test
    fun articlePageShowsResourcesFollowsLinkAndShares() = open("https://newsapp.example/a/a1001") {
        listOf("Riksbanken sänker räntan med en kvarts", "Riksbanken sänker styrräntan", "Inflationen är nu nära målet", "Så påverkas ditt bolån", "Karin Lund").forEach(::waitFor)
        // The top bar's back, bookmark and share icons; the last two fade in with the article.
        fun topBarIcons() = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.bottom in 1f..64f }
        compose.waitUntil(20_000) { topBarIcons().size == 3 }
        compose.onNode(SemanticsMatcher("share") { it.id == topBarIcons().last().id }).performClick()
        val chooser = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        val shared = IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("a/a1001"))
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Läs också", substring = true))
        compose.onNodeWithText("Läs också", substring = true).performClick()
        listOf("Bostadspriserna steg i november", "Mäklarna tror på en lugn vinter").forEach(::waitFor)
    }

    /** Job 8: an article image opens the gallery with its caption and byline. */
    @Test
    fun articleImageOpensGallery() = open("https://newsapp.example/a/a1001") {
        waitFor("Karin Lund")
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollAction()))[0].performClick()
        waitFor("Riksbankens huvudkontor en gråmulen morgon.")
        waitFor("Lena Holm")
    }

    /** Job 9: a link resource opens the external-URL route with its address. */
    @Test
    fun articleLinkOpensExternalUrlRoute() = open("https://newsapp.example/a/a1006") { scenario ->
        waitFor("Bakgrund: Metan och klimatet")
        compose.onNodeWithText("Bakgrund", substring = true).performClick()
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val route = activity.viewModel.navigationManager.firstNonDialogRoute() as ExternalUrlRoute
            assertEquals("https://example.se/klimat/bakgrund", route.url)
        }
    }
}
