package se.soltavex.account

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.printToString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.soltavex.TestApp
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.features.navigation.routes.ArticleRoute
import se.soltavex.sdk.Omni

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class AccountJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun waitFor(text: String) = try { compose.waitUntil(30_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    } } catch (e: Throwable) { println(compose.onAllNodes(androidx.compose.ui.test.isRoot()).onFirst().printToString(Int.MAX_VALUE)); throw e }

    private fun tap(text: String) {
        waitFor(text)
        compose.onNodeWithText(text, substring = true).apply { runCatching { performScrollTo() } }.performClick()
    }

    @Test
    fun loginShowsTheUserInTheMenuWithAServerSessionAndLogoutClearsIt() {
        ActivityScenario.launch(OmniActivity::class.java).use {
            TestApp.awaitSessionStart()
            tap("Meny")
            tap("Konto och medlemskap")
            tap("Logga in")
            waitFor("Inloggad")
            val userId = SPiDManager.userId()!!
            waitFor("User ${userId.take(8)}")
            compose.waitUntil(30_000) { Omni.instance.session.token.value != null }
            assertEquals(userId, Omni.instance.session.token.userId)

            tap("Logga ut")
            waitFor("Ej inloggad")
            assertNull(Omni.instance.session.token.value)
        }
    }

    @Test
    fun aPremiumArticleShowsThePaywallBoxToAnUnpaidReaderAndTheSalesPosterOpens() {
        ActivityScenario.launch(OmniActivity::class.java).use { scenario ->
            TestApp.awaitSessionStart()
            scenario.onActivity { ArticleRoute(articleId = "a1008").navigate() }
            waitFor("Artikeln ingår i Soltavex Plus")
            waitFor("Första månaden")
            waitFor("Kunderna hänvisas")
            assertTrue(compose.onAllNodesWithText("Facket befarar", substring = true).fetchSemanticsNodes().isEmpty())

            tap("Meny")
            tap("Konto och medlemskap")
            tap("Bli medlem")
            waitFor("Läs allt med Soltavex Plus")
        }
    }
}
