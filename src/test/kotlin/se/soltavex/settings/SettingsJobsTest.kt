/*
 * Drives the settings screens under Robolectric and checks that each choice reaches both the
 * settings store and what the app sends or shows: a push category on the test backend, the news
 * mix in the feed, and read history on the Nyheter feed. Every wait goes through until(), which
 * idles the main looper before each check so work the app posts there can run; waitFor and open
 * build on it. Tests log in before launchSettled starts the activity, and reset() removes the
 * session and settings afterwards.
 */
package se.soltavex.settings

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import se.soltavex.TestApp
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.navigation.DeepLink
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.pusher.FcmState
import se.soltavex.sdk.settings.setSettings
import se.soltavex.sdk.settings.settingsFcmState

/** Play services as a device with them installed answers. */
@Implements(GoogleApiAvailability::class)
class PlayServicesPresent {
    /**
     * Returns SUCCESS for any context, so code that asks whether Play services are present takes
     * its push path.
     */
    @Implementation fun isGooglePlayServicesAvailable(context: Context) = ConnectionResult.SUCCESS
}

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class, qualifiers = "w411dp-h891dp")
class SettingsJobsTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Ends once any node's text contains the given text; if the 30-second wait throws, the first
     * root's full tree is printed so a failing run shows what was on screen, then the same error
     * is rethrown.
     */
    private fun waitFor(text: String) = try {
        until { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) {
        println(compose.onAllNodes(isRoot()).onFirst().printToString(Int.MAX_VALUE)); throw e
    }

    /**
     * Texts are waited for and clicked in order, so a later text is only looked for after the
     * earlier click has opened its screen.
     */
    private fun open(vararg texts: String) = texts.forEach {
        waitFor(it); compose.onAllNodesWithText(it, substring = true).onFirst().performClick()
    }

    /** Waits while the main looper runs what the app posts to it. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    /** Clicks a tab of the bottom bar or of a feed's top bar. */
    private fun tab(name: String) {
        // The selectable matcher skips other nodes with the same text, and onNode fails if more
        // than one tab carries the name.
        waitFor(name); compose.onNode(hasText(name) and isSelectable()).performClick()
    }

    /**
     * Starts the app and lets its session start settle: a second after a session starts the app
     * returns to Home (no takeover ad).
     */
    private fun launchSettled(steps: (ActivityScenario<OmniActivity>) -> Unit) = ActivityScenario.launch(OmniActivity::class.java).use {
        TestApp.awaitSessionStart()
        // Steps begin only after awaitSessionStart returns; use closes the scenario even when a
        // step throws.
        steps(it)
    }

    private fun login() {
        SPiDManager.openLogin()
        // The login counts as done only when the session, polled with the looper idled, says so.
        until { Omni.instance.session.isLoggedIn() }
    }

    @After fun reset() {
        // The settings store and the sign-in outlive a test in this host: leave no session (a stored
        // one would be dropped by the next start's session check after that test's login) and no user settings.
        runBlocking { Omni.instance.session.delete().join() }
        // Runs only after the session deletion has finished, since runBlocking waits on its join.
        Omni.instance.settings.clear()
    }

    /**
     * instrumentedPackages lets Robolectric instrument GoogleApiAvailability so the
     * PlayServicesPresent shadow replaces its method, for this test only.
     */
    @Test @Config(shadows = [PlayServicesPresent::class], instrumentedPackages = ["com.google.android.gms.common.GoogleApiAvailability"])
    fun pushCategoryIsSavedAndSent() {
        // The host has no Firebase: the device's token is stored as FCM would, and the signed-in
        // user gives the pusher its debug id (the installation id is Firebase's too).
        setSettings(FcmState(token = "device-1"))
        login()
        launchSettled {
            open("Meny", "Anpassa", "Notisinställningar", "Sport")
            // The stored state is awaited first, so the backend is read only after the app has
            // saved the change; a null categories map or missing key gives null, not false, and
            // keeps the wait going.
            until { settingsFcmState.categories?.get("sport") == false }
            // Each step of the JSON chain is null-safe, so an unknown device or a missing sport
            // entry gives null and fails assertEquals instead of throwing.
            assertEquals(false, TestApp.backend.pushDevice("device-1")?.get("categories")?.jsonObject?.get("sport")?.jsonPrimitive?.booleanOrNull)
        }
    }

    @Test fun newsMixIsSavedAndSentWithTheFeed() {
        login()
        launchSettled {
            // The article is seen in the feed before the mix changes, so its absence later comes
            // from the mix, not from a feed that never had it.
            waitFor("Stormen Greta")
            tab("Meny"); open("Anpassa", "Nyhetsmix")
            waitFor("Inrikes")
            // The first slider is Inrikes'; its lowest step leaves the category out of the mix.
            compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0]
                .performSemanticsAction(SemanticsActions.SetProgress) { it(0f) }
            // The stored weight is a Double, so it is compared with 0.0; a null mix or key keeps
            // the wait going.
            until { Omni.instance.settings.userMix()?.get("inrikes") == 0.0 }
            tab("Nyheter")
            waitFor("Riksbanken sänker")
            // Riksbanken sänker is waited for first so the feed has reloaded; only then does a
            // count of zero mean the article was left out.
            compose.onAllNodesWithText("Stormen Greta", substring = true).assertCountEquals(0)
        }
    }

    @Test fun readHistoryListsOpenedArticlesAndToggles() {
        login()
        launchSettled { scenario ->
            // The user's settings (read history on) come from the server, as at each new session.
            runBlocking { Omni.instance.settings.sync() }
            // Opens article a1002 through a deep link; toRoute's result is forced with !!, so a
            // link it cannot route fails the test at once.
            scenario.onActivity { it.viewModel.navigationManager.navigateTo(DeepLink.toRoute(Uri.parse("https://newsapp.example/a/a1002"))!!) }
            waitFor("Priserna på bostadsrätter steg")
            // Polls the latest-read source until it holds an item, so the opened article is
            // recorded before the Lästa list is checked.
            until { runBlocking { Omni.instance.content.getContent(Source.LATEST_READ, LoadType.Load) }.items.isNotEmpty() }
            tab("Nyheter"); tab("Senaste"); open("Lästa")
            waitFor("Bostadspriserna steg i november")
            tab("Meny"); open("Anpassa", "Läshistorik", "Spara läshistorik")
            // Turning it off asks to delete the history first.
            waitFor("Radera"); compose.onAllNodesWithText("Radera").onLast().performClick()
            // The flow's first value is read on every pass; a null value or saveEnabled still true
            // keeps waiting.
            until { runBlocking { Omni.instance.settings.readHistoryFlow.first() }?.saveEnabled == false }
            tab("Nyheter")
            waitFor("Läshistoriken är avstängd")
        }
    }
}
