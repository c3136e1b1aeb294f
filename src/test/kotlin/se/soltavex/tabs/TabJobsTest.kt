/*
 * Walks the app's tabs under Robolectric: bookmarks behind the login wall, search and its topic
 * filter, followed topics and their edit dialog, the menu's pages and the ad-free page. app()
 * launches the activity, keeps the scenario for back(), logs out and refreshes the session so
 * every test starts signed out, and on failure prints every root's semantics tree before
 * rethrowing. The helpers find nodes by text, by the Tab role, by the text field, or for the
 * unlabeled top-bar icons by position, and each waits up to 30 seconds for its node before acting.
 */
package se.soltavex.tabs

import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.soltavex.TestApp
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.SubscribedTopic

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class, qualifiers = "w411dp-h891dp")
class TabJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Set by app() before any step runs and read by back(); calling back() outside app() throws,
     * as it is still uninitialized.
     */
    private lateinit var scenario: ActivityScenario<OmniActivity>

    @Test
    fun bookmarkedArticleIsListedInTheBookmarksTabUntilRemoved() = app {
        // Each bookmark takes a while to reach the server, as over a real network.
        TestApp.backend.writeDelayMillis = 2_000
        loginThroughWall("Sparade")
        waitFor("Inga sparade artiklar")
        search("riksbanken")
        openTeaser("Riksbanken sänker räntan")
        // The first unlabeled icon on the article's top bar; the same index adds the bookmark here
        // and removes it at the second click below.
        topBarAction(0).performClick()
        // Waits until the stored bookmark ids hold a1001, which with the two-second write delay
        // takes several polls, before the Sparade tab is checked.
        awaitBookmarkWorker { "a1001" in it }
        tab("Sparade")
        openTeaser("Riksbanken sänker räntan")
        topBarAction(0).performClick()
        awaitBookmarkWorker { it.isEmpty() }
        back()
        waitFor("Inga sparade artiklar")
        // Set back to zero once the list is empty again, so later backend writes are not delayed.
        TestApp.backend.writeDelayMillis = 0
    }

    @Test
    fun searchShowsMatchingArticlesAndTopicsAndAnEmptyQueryClearsThem() = app {
        search("riksbanken")
        waitFor("Riksbanken sänker räntan", substring = true)
        click("Ämnen")
        // With the Ämnen filter chosen the article results disappear.
        waitFor("Riksbanken sänker räntan", substring = true, gone = true)
        // Exact match: the article title also contains Riksbanken, so only a node whose whole text
        // is Riksbanken ends this wait.
        waitFor("Riksbanken")
        // Emptying the field is the empty query: the filter row goes and the search hint returns.
        compose.onNode(hasSetTextAction()).performTextClearance()
        waitFor("Ämnen", gone = true)
        waitFor("Sök artiklar och ämnen")
    }

    @Test
    fun subscriptionsShowFollowedTopicsAndTheEditDialogRemovesOne() = app {
        SPiDManager.openLogin()
        compose.waitUntil(30_000) { Omni.instance.session.isLoggedIn() }
        // Both topics are followed through the settings API, not the screen, before Bevakningar is
        // opened.
        runBlocking {
            Omni.instance.settings.updatePushLevel(SubscribedTopic("t-klimat", "Klimat", 11))
            Omni.instance.settings.updatePushLevel(SubscribedTopic("t-fotboll", "Fotboll", 11))
        }
        tab("Bevakningar")
        waitFor("Klimatmötet enades", substring = true)
        click("Visa i tidsordning")
        waitFor("Norrvikens IF klart", substring = true)
        // The first unlabeled icon on this top bar opens the dialog that lists followed topics.
        topBarAction(0).performClick()
        waitFor("Dina bevakningar")
        click("Klimat")
        click("Sluta bevaka")
        click("Spara")
        // Exact match: Klimatmötet enades only contains Klimat, so the wait ends once the topic's
        // own label is gone.
        waitFor("Klimat", gone = true)
    }

    @Test
    fun menuShowsTheAccountConfigCategoriesAndAboutLinks() = app {
        tab("Meny")
        click("Konto och medlemskap", substring = true)
        waitFor("Ej inloggad")
        click("Logga in")
        waitFor("Logga ut")
        back()
        click("Anpassa")
        // Substring, because the row's text may hold more than the label, such as the current
        // choice.
        waitFor("Mörkt utseende", substring = true)
        back()
        click("Sport")
        waitFor("Norrvikens IF klart", substring = true)
        back()
        click("Om oss")
        waitFor("Kundservice", gone = true)
        back()
        click("Skicka synpunkter")
        waitFor("Kundservice", gone = true)
    }

    @Test
    fun adFreePageOpensFromTheMenu() = app {
        tab("Meny")
        click("Anpassa")
        click("Annonsfritt")
        waitFor("Läs utan annonser")
        waitFor("Köp annonsfritt")
    }

    private fun app(steps: () -> Unit) = ActivityScenario.launch(OmniActivity::class.java).use {
        scenario = it
        // SPiDManager is a process singleton that outlives a test here: each test starts logged out.
        SPiDManager.logout()
        // refresh is awaited with runBlocking so the session state after logout is settled before
        // awaitSessionStart and the steps.
        runBlocking { Omni.instance.session.refresh() }
        TestApp.awaitSessionStart()
        try {
            steps()
        } catch (e: Throwable) {
            // Every root is printed, not only the first, so a dialog, which sits in a root of its
            // own, shows in the output.
            println(compose.onAllNodes(isRoot()).fetchSemanticsNodes().indices.joinToString("\n") { i ->
                compose.onAllNodes(isRoot())[i].printToString(Int.MAX_VALUE)
            })
            throw e
        }
    }

    /**
     * Ends when whether any node matches equals !gone: with gone false once one exists, with gone
     * true once none does; after 30 seconds waitUntil throws.
     */
    private fun waitFor(text: String, substring: Boolean = false, gone: Boolean = false) =
        compose.waitUntil(30_000) {
            compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isEmpty() == gone
        }

    private fun click(text: String, substring: Boolean = false) {
        waitFor(text, substring)
        // performScrollTo throws for a node with no scrollable parent; runCatching drops that so
        // the click still happens.
        compose.onAllNodesWithText(text, substring).onFirst().apply { runCatching { performScrollTo() } }.performClick()
    }

    /** A teaser's own click (a touch at its centre may land on its image's). */
    private fun openTeaser(title: String) {
        waitFor(title, substring = true)
        // The teaser ids are taken before clicking; the wait below ends when none of them is left
        // in the tree, whatever headline nodes the article adds.
        val teasers = compose.onAllNodesWithText(title, substring = true).fetchSemanticsNodes().map { it.id }
        compose.onAllNodesWithText(title, substring = true).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        // The article page shows the title too (its headline), in nodes of its own.
        compose.waitUntil(30_000) { compose.onAllNodesWithText(title, substring = true).fetchSemanticsNodes().none { it.id in teasers } }
    }

    private fun tab(name: String) {
        // The Tab role keeps a headline or button with the same text from being clicked; the first
        // matching tab wins.
        val tab = hasText(name) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)
        compose.waitUntil(30_000) { compose.onAllNodes(tab).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(tab).onFirst().performClick()
    }

    private fun loginThroughWall(tabName: String) {
        tab(tabName)
        click("Logga in")
        compose.waitUntil(30_000) { Omni.instance.session.isLoggedIn() }
    }

    private fun search(query: String) {
        tab("Sök")
        // onNode below needs exactly one node with a set-text action; this wait first makes sure
        // there is at least one.
        compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput(query)
        waitFor("Artiklar")
    }

    /** The icons without text on the right of the top bar, from the left. */
    private fun topBarAction(index: Int) = SemanticsMatcher("no text") { SemanticsProperties.Text !in it.config }.let { noText ->
        var ids = emptyList<Int>()
        // Candidates are clickable nodes without text whose bottom is above 150 px and whose left
        // edge is past 200 px in root coordinates, sorted left to right so index 0 is the
        // leftmost; the wait ends once there are more than index of them.
        compose.waitUntil(30_000) {
            ids = compose.onAllNodes(hasClickAction() and noText).fetchSemanticsNodes()
                .filter { it.boundsInRoot.bottom < 150f && it.boundsInRoot.left > 200f }
                .sortedBy { it.boundsInRoot.left }.map { it.id }
            ids.size > index
        }
        // The node is matched by the id taken during the wait, so a node replaced since then no
        // longer matches.
        compose.onNode(SemanticsMatcher("id ${ids[index]}") { it.id == ids[index] })
    }

    /** The bookmark workers run once a network meets their constraint; waits until the bookmarks hold what [done] asks for. */
    private fun awaitBookmarkWorker(done: (List<String>) -> Boolean) = compose.waitUntil(30_000) {
        // Called on every pass so the workers' constraint is met however early the first check
        // runs; the looper is idled next so posted work runs before the ids are read.
        TestApp.networkMeetsWorkConstraints()
        shadowOf(Looper.getMainLooper()).idle()
        done(runBlocking { Omni.instance.settings.bookmarksIdsFlow.first() })
    }

    private fun back() {
        // Goes through the activity's dispatcher, so the app's own back handlers run as for the
        // system back key; waitForIdle lets the screen settle.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }
}
