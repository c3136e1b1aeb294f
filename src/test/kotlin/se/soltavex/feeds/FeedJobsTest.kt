/*
 * Runs the app's feed and article screens end to end under Robolectric against the test backend.
 * Each test goes through start, which launches OmniActivity and waits for the session start, or
 * through open, which then runs an optional setup step and navigates to a deep link's route before
 * it hands the scenario to the test body. The @Before step runs first for every test: it swaps in
 * an image loader and ends any session left over from an earlier test. Tests find controls by
 * text, by click and scroll actions, or by their bounds in the top bar. They check outcomes
 * through semantics, started intents, stored settings or the navigation manager.
 */
package se.soltavex.feeds

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.core.content.IntentCompat
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.imageDecoderEnabled
import com.google.android.gms.maps.MapView
import se.soltavex.features.auth.SPiDManager
import se.soltavex.sdk.Omni
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import se.soltavex.sdk.settings.AndroidSetting
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.getSettingsBlocking
import se.soltavex.sdk.settings.setSettingsBlocking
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
import se.soltavex.waitForText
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
        // setUnsafe replaces the process-wide singleton loader, so every image request in the test
        // goes through this loader, which is built with the ImageDecoder path turned off.
        SingletonImageLoader.setUnsafe(ImageLoader.Builder(context).imageDecoderEnabled(false).build())
        // The sign-in stand-in keeps its user across the tests of a run: each test starts logged out.
        if (SPiDManager.isLoggedIn()) runBlocking { Omni.instance.session.delete().join() }
    }

    private fun waitFor(text: String) = compose.waitForText(text)
    /** Starts the app and waits out the launch's new session, which resets the app to Home one second after it starts. */
    private fun start(block: (ActivityScenario<OmniActivity>) -> Unit) =
        ActivityScenario.launch(OmniActivity::class.java).use { scenario ->
            TestApp.awaitSessionStart()
            // The block runs only after awaitSessionStart returns, so the launch's reset to Home
            // cannot undo the navigation or taps that the block makes.
            block(scenario)
        }

    /** Starts the app, runs [first] and opens [url] through the app's deep-link routes. */
    private fun open(url: String, first: () -> Unit = {}, block: (ActivityScenario<OmniActivity>) -> Unit) = start { scenario ->
        first()
        // DeepLink.toRoute returns a nullable route, and the !! fails the test at once when a URL
        // matches no route. onActivity runs the navigation on the main thread.
        scenario.onActivity { it.viewModel.navigationManager.navigateTo(DeepLink.toRoute(Uri.parse(url))!!) }
        block(scenario)
    }

    /** The article page shows each body resource; its link opens the linked article; share shares its address. */
    @Test
    fun articlePageShowsResourcesFollowsLinkAndShares() = open("https://newsapp.example/a/a1001") {
        // The texts are waited for one after another, so the test fails on the first text that
        // never appears.
        listOf("Riksbanken sänker räntan med en kvarts", "Riksbanken sänker styrräntan", "Inflationen är nu nära målet", "Så påverkas ditt bolån", "Karin Lund").forEach(::waitFor)
        // The top bar's back, bookmark and share icons; the last two fade in with the article.
        fun topBarIcons() = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.bottom in 1f..64f }
        // Counts the clickable nodes whose bottom edge lies between 1 and 64 pixels from the
        // root's top. A node with a bottom of 0 is left out. waitUntil gives up after 20 seconds.
        compose.waitUntil(20_000) { topBarIcons().size == 3 }
        // The share icon has no text to match, so a matcher picks the node whose semantics id
        // equals the id of the last top-bar icon, read again at match time.
        compose.onNode(SemanticsMatcher("share") { it.id == topBarIcons().last().id }).performClick()
        // Robolectric records the activities started from the application. Sharing starts a
        // chooser, and the shared intent is carried inside the chooser as its EXTRA_INTENT.
        val chooser = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        val shared = IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!
        // Only the end of the address is checked, so the test does not depend on the scheme or
        // host the app puts in front of it.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("a/a1001"))
        // onNode expects exactly one scrollable node. performScrollToNode scrolls that node until
        // a node containing the text is composed, because the link lies below the visible area.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Läs också", substring = true))
        compose.onNodeWithText("Läs också", substring = true).performClick()
        listOf("Bostadspriserna steg i november", "Mäklarna tror på en lugn vinter").forEach(::waitFor)
    }

    /**
     * Every tenth article opened asks for an in-app review; on a device without the store's
     * review service (this host has none) the reader goes on reading.
     */
    @Test
    fun theTenthArticleAsksForAReviewAndReadingGoesOn() = open(
        "https://newsapp.example/a/a1001",
        first = { setSettingsBlocking<Int, Int>(AndroidSetting.ReviewArticleVisits, 9) },
    ) {
        // An exception no one catches on the main thread ends the app's process on a device.
        val crashes = mutableListOf<Throwable>()
        // The test thread is Robolectric's main thread, so swapping its handler collects any
        // exception thrown while the review is asked for, instead of letting it escape.
        val main = Thread.currentThread()
        val deviceHandler = main.uncaughtExceptionHandler
        main.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            waitFor("Inflationen är nu nära målet")
            // The counter was stored as 9 before the article opened. The test expects this tenth
            // visit, which asks for the review, to reset the counter to 0.
            compose.waitUntil(20_000) { getSettingsBlocking<Int, Int>(AndroidSetting.ReviewArticleVisits) == 0 }
            compose.onNode(hasScrollAction()).performScrollToNode(hasText("Läs också", substring = true))
            compose.onNodeWithText("Läs också", substring = true).performClick()
            waitFor("Mäklarna tror på en lugn vinter")
        } finally {
            // Restoring the handler in finally keeps the collecting handler from outliving this
            // test, even when a wait times out.
            main.uncaughtExceptionHandler = deviceHandler
        }
        // Comparing against an empty list makes a failure print the exceptions that were
        // collected.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** An article image opens the gallery with its caption and byline. */
    @Test
    fun articleImageOpensGallery() = open("https://newsapp.example/a/a1001") {
        waitFor("Karin Lund")
        // The first clickable node inside the scrollable article body is taken to be the article's
        // image.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollAction()))[0].performClick()
        waitFor("Riksbankens huvudkontor en gråmulen morgon.")
        waitFor("Lena Holm")
    }

    /** An article with a map resource shows its text and its map. */
    @Test
    fun articleMapResourceIsShown() = open("https://newsapp.example/a/a1003") { scenario ->
        waitFor("Valnämnden i Norrviken blev klar")
        // Walks the activity's view tree depth first and collects every MapView. A MapView is an
        // Android View, so it is found in the view tree rather than through compose semantics.
        fun View.maps(): List<MapView> = if (this is MapView) listOf(this) else (this as? ViewGroup)?.children.orEmpty().flatMap { it.maps() }.toList()
        compose.waitUntil(20_000) {
            var shown = false
            // onActivity cannot return a value, so the lambda writes into the local flag. A map
            // counts as shown once it is visible and laid out with a height above zero.
            scenario.onActivity { activity -> shown = activity.window.decorView.maps().any { it.isShown && it.height > 0 } }
            shown
        }
    }

    /** A link resource opens the external-URL route with its address. */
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

    /**
     * Waits for the text and then scrolls to it where it can. runCatching swallows the error
     * performScrollTo raises for a node that has no scrollable parent, so the click still happens.
     */
    private fun tap(text: String) {
        waitFor(text)
        compose.onNodeWithText(text, substring = true).apply { runCatching { performScrollTo() } }.performClick()
    }

    /** Senaste's tabs show the latest articles and those new to a logged-in reader; a teaser opens its article. */
    @Test
    fun latestTabsShowAllAndNewForYouArticles() = start {
        // The logged-in-only tab is used only after the session reports the login, which the wait
        // below checks.
        SPiDManager.openLogin()
        compose.waitUntil(20_000) { Omni.instance.session.isLoggedIn() }
        tap("Senaste")
        tap("Alla")
        waitFor("Så förbereder du dig inför stormen")
        tap("Nytt för dig")
        // A reader whose read history is off (as the app knows it) turns it on here first.
        fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
        // Either text may show first, so both are waited for together before the test decides
        // whether the read-history prompt has to be accepted.
        compose.waitUntil(20_000) { shown("Spara läshistorik") || shown("Stormen Greta drar in över västkusten") }
        if (shown("Spara läshistorik")) tap("Spara läshistorik")
        waitFor("Stormen Greta drar in över västkusten")
        tap("Så förbereder du dig inför stormen")
        waitFor("Tänk på det här")
    }

    /** A category of the menu's list opens its feed. */
    @Test
    fun menuCategoryOpensItsFeed() = start {
        tap("Meny")
        tap("Ekonomi")
        waitFor("Nordbanken stänger tjugo kontor")
    }

    /** A topic link opens its feed; its follow star asks a logged-out reader to log in, then saves the push level. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun topicFeedFollowStarLogsInAndSavesPushLevel() = open("https://newsapp.example/t/t-klimat?title=Klimat") {
        listOf("Klimatmötet enades", "Stormen Greta drar in").forEach(::waitFor)
        // The follow star is taken to be the last clickable node, in node order, whose bottom lies
        // between 1 and 64 pixels.
        val star = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().last { it.boundsInRoot.bottom in 1f..64f }
        compose.onNode(SemanticsMatcher("star") { it.id == star.id }).performClick()
        waitFor("Logga in för att fortsätta")
        // onNodeWithText matches the whole text by default, so this finds the button and not the
        // prompt that only contains the words.
        compose.onNodeWithText("Logga in").performClick()
        waitFor("Bevaka Klimat")
        tap("Notiser om viktiga nyheter")
        compose.onNodeWithText("Spara").performClick()
        compose.waitUntil(20_000) {
            // Each poll reads one value of the subscribed-topics flow, and a null list counts as
            // empty. The wait ends once t-klimat is stored with push level 8.
            runBlocking { Omni.instance.settings.subscribedTopicsFlow.first() }.orEmpty().any { it.topicId == "t-klimat" && it.pushLevel == 8 }
        }
    }

    /** A feed whose server cannot be reached shows the error state; retry loads it once the server answers. */
    @Test
    fun unreachableServerShowsErrorStateWithRetry() = open(
        "https://newsapp.example/t/t-bokmassan?title=Bokmässan",
        first = { setSettingsBlocking<String, String>(Setting.OmniApi, "http://127.0.0.1:1/") },
    ) {
        waitFor("Kontrollera din internetanslutning")
        // Pointing the setting back at the test backend before the retry lets the retry's request
        // reach the server.
        setSettingsBlocking<String, String>(Setting.OmniApi, "${TestApp.base}/")
        tap("Försök igen")
        waitFor("Rekordmånga besökare på Bokmässan")
    }
}
