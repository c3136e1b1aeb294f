/*
 * These Robolectric tests drive OmniActivity through a Compose rule against the local backend, and
 * check both the shown text and the SDK's state. launchApp waits out the session-start takeover
 * first, so the test's own navigation is not undone. tap waits for its text and matches it as a
 * substring, scrolls to it where it can, then clicks. Each test closes its scenario with use. The
 * consent test wraps the tracker in a delegating object to capture what it is given, and restores
 * the tracker and the consent choice in finally, even when the test fails.
 */
package se.soltavex.account

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.runBlocking
import se.soltavex.R
import se.soltavex.features.omnimer.salesposter.OmniMerSalesPosterActivity
import se.soltavex.features.omnimer.salesposter.OmniMerSalesPosterFragmentError
import se.soltavex.features.omnimer.salesposter.OmniMerSalesPosterFragmentSalesPoster
import se.soltavex.features.omnimer.salesposter.OmniMerSalesPosterHandler
import se.soltavex.sdk.settings.setSettingsBlocking
import com.oblera.pulse.tracker.GlobalPulseTracker
import com.oblera.pulse.tracker.PulseTracker
import com.oblera.pulse.tracker.consents.ConsentSource
import com.oblera.pulse.tracker.consents.Consents
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.util.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.soltavex.TestApp
import se.soltavex.waitForText
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.features.navigation.routes.ExternalUrlRoute
import se.soltavex.features.navigation.routes.ArticleRoute
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.SalesPosterResponse
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.getSettingsBlocking
import se.soltavex.sdk.tcf.TCF
import se.soltavex.stats.PulseManager

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class AccountJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun waitFor(text: String) = compose.waitForText(text)

    /**
     * The app, once it has gone back to Home as it does a second after a session starts.
     */
    private fun launchApp() = ActivityScenario.launch(OmniActivity::class.java).also {
        // Without this wait, the takeover navigation to Home could land after the test's first tap
        // and undo it.
        TestApp.awaitSessionStart()
    }

    private fun tap(text: String) {
        waitFor(text)
        // performScrollTo throws when the node has no scrollable parent, so the scroll is tried
        // and any failure is ignored before the click.
        compose.onNodeWithText(text, substring = true).apply { runCatching { performScrollTo() } }.performClick()
    }

    @Test
    fun loginShowsTheUserInTheMenuWithAServerSessionAndLogoutClearsIt() {
        launchApp().use {
            tap("Meny")
            tap("Konto och medlemskap")
            tap("Logga in")
            waitFor("Inloggad")
            // The user id exists only after the login flow, and the non-null assertion fails the
            // test without it.
            val userId = SPiDManager.userId()!!
            // The menu shows the id's first 8 characters. Example: the id "1234567890" shows as
            // "User 12345678".
            waitFor("User ${userId.take(8)}")
            // The server session arrives asynchronously after the local login, so the test waits
            // up to 30 s for a token and then checks that it belongs to the same user.
            compose.waitUntil(30_000) { Omni.instance.session.token.value != null }
            assertEquals(userId, Omni.instance.session.token.userId)

            tap("Logga ut")
            waitFor("Ej inloggad")
            // By the time "Ej inloggad" shows, the token must already be cleared.
            assertNull(Omni.instance.session.token.value)
        }
    }

    /** The account page's link opens the account pages after the screen was recreated (a rotation). */
    @Test
    fun theAccountLinkOpensItsPageAfterTheScreenIsRecreated() {
        launchApp().use { scenario ->
            tap("Meny")
            tap("Konto och medlemskap")
            tap("Logga in")
            waitFor("Mitt konto")
            // Recreating the activity is what a rotation does. The link must work with the new
            // activity's state.
            scenario.recreate()
            tap("Mitt konto")
            compose.waitUntil(30_000) {
                var route: Any? = null
                // onActivity runs on the main thread, so the route is copied out through a local
                // variable. The wait ends once the first non-dialog route is an ExternalUrlRoute.
                scenario.onActivity { route = it.viewModel.navigationManager.firstNonDialogRoute() }
                route is ExternalUrlRoute
            }
            // Deletes the server session and waits for the deletion to finish, so the test ends
            // logged out.
            runBlocking { Omni.instance.session.delete().join() }
        }
    }

    @Test
    fun aPremiumArticleShowsThePaywallBoxToAnUnpaidReaderAndTheSalesPosterOpens() {
        launchApp().use { scenario ->
            // The box is built from the sales poster the start stores; a slow start stores it late.
            compose.waitUntil(30_000) { getSettingsBlocking<String, SalesPosterResponse?>(Setting.SalesPoster)?.data != null }
            // Navigation runs on the main thread through onActivity.
            scenario.onActivity { ArticleRoute(articleId = "a1008").navigate() }
            waitFor("Artikeln ingår i Soltavex Plus")
            waitFor("Första månaden")
            waitFor("Kunderna hänvisas")
            // An unpaid reader must not see the article's body text, so no node may contain it.
            assertTrue(compose.onAllNodesWithText("Facket befarar", substring = true).fetchSemanticsNodes().isEmpty())

            tap("Meny")
            tap("Konto och medlemskap")
            tap("Bli medlem")
            waitFor("Läs allt med Soltavex Plus")
        }
    }

    /** The sales poster screen that shows its error gets the poster its retry loads while the reader is away. */
    @Test
    fun theSalesPosterLoadedWhileItsScreenIsAwayShowsOnReturn() {
        launchApp().use {
            // This first launch only lets the start store the sales poster. The scenario then
            // closes.
            compose.waitUntil(30_000) { getSettingsBlocking<String, SalesPosterResponse?>(Setting.SalesPoster)?.data != null }
        }
        // Replaces the stored poster with SalesPosterResponse.default, after which the poster
        // screen opens on its error fragment.
        setSettingsBlocking<String, SalesPosterResponse?>(Setting.SalesPoster, SalesPosterResponse.default)
        ActivityScenario.launch(OmniMerSalesPosterActivity::class.java).use { scenario ->
            fun shown(): Fragment? {
                var fragment: Fragment? = null
                scenario.onActivity { fragment = it.supportFragmentManager.findFragmentById(R.id.fragment_container_view) }
                return fragment
            }
            compose.waitUntil(30_000) { shown() is OmniMerSalesPosterFragmentError }
            // Moving to CREATED stops the activity, which is how the reader's leaving is
            // simulated.
            scenario.moveToState(Lifecycle.State.CREATED)
            // The retry completes while the screen is stopped; join waits for it.
            runBlocking { OmniMerSalesPosterHandler.refresh().join() }
            // On resume, the container must switch from the error fragment to the poster fragment.
            scenario.moveToState(Lifecycle.State.RESUMED)
            compose.waitUntil(30_000) { shown() is OmniMerSalesPosterFragmentSalesPoster }
            waitFor("Läs allt med Soltavex Plus")
        }
    }

    @Test
    fun aConsentChoiceIsStoredAndReadByTheTracker() {
        // A refusal: no other test inherits ads or tracking granted by this start.
        TestApp.chooseConsents(granted = false)
        val tracker = PulseManager.tracker
        var trackerConsents: Consents? = null
        // The wrapper forwards every call to the real tracker. Only setConsents is overridden, to
        // record the last consents the app hands to the tracker.
        PulseManager.tracker = object : PulseTracker by tracker {
            override fun global() = object : GlobalPulseTracker by tracker.global() {
                override fun setConsents(consents: Consents) = tracker.global().setConsents(consents.also { trackerConsents = it })
            }
        }
        try {
            launchApp().use {
                // First the stored TCF consents must show that not all purposes were consented.
                // Then the tracker must have received consents whose source is the CMP.
                compose.waitUntil(30_000) { getSettingsBlocking<String, TCF.Consents>(Setting.Consents).consentedAll == false }
                compose.waitUntil(30_000) { trackerConsents?.source == ConsentSource.CMP }
                assertFalse(trackerConsents!!.isAdvertisingConsentAccepted())
            }
        } finally {
            // Restored in finally, so a failing test leaves neither the refusal nor the wrapper to
            // later tests.
            SpUtils.chosenConsents = SPConsents()
            PulseManager.tracker = tracker
        }
    }
}
