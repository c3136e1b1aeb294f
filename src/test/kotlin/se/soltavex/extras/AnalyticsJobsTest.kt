/*
 * Follows a consent choice through to the analytics that leave the app. The host's main-looper
 * clock stands still unless a test moves it, so waitWhileTimePasses advances it by a step on each
 * check. The test reads the TSMobileAnalytics log tag for page calls, the backend for the pixel
 * hit, and the backend's collected events for page views. Only events collected after the test
 * began are counted. The consent choice is reset in finally.
 */
package se.soltavex.extras

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.util.SpUtils
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import se.soltavex.TestApp
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.features.navigation.routes.ArticleRoute
import se.soltavex.sdk.Omni
import se.soltavex.stats.PulseManager

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class AnalyticsJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Waits for [condition] while the screen updates and the host's clock (which stands still
     * otherwise) runs [step] ms a check.
     */
    private fun waitWhileTimePasses(step: Long, condition: () -> Boolean) = compose.waitUntil(30_000) {
        // Runs main-looper tasks due within the next step ms and moves the clock that far.
        // Example: a step of 1000 lets a one-second on-screen timer fire after one check.
        ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS)
        compose.waitForIdle()
        condition()
    }

    private fun JsonObject.text(vararg path: String): String? =
        path.dropLast(1).fold(this) { json, key -> json[key]?.jsonObject ?: return null }[path.last()]?.jsonPrimitive?.content

    /**
     * Keeps the text after the last ": " of each message. Example: "call: ListShow" gives
     * "ListShow".
     */
    private fun sifoCalls() = ShadowLog.getLogsForTag("TSMobileAnalytics").map { it.msg.substringAfterLast(": ") }

    /**
     * Once the reader has accepted in the consent platform, the next opening of the app
     * sends Home's and an article's page views, with that consent, through the tracker to the
     * collector, Kantar Sifo gets the list and article calls, and the article's brand-studio
     * pixel is fetched once a network meets the work's constraint.
     */
    @Test
    fun pageViewsReachTheCollectorWithTheGivenConsentAndKantarSifoGetsThePageCalls() {
        // Counts the events already collected, so the views below drop(before) and see only this
        // test's events.
        val before = TestApp.backend.collectedEvents().size
        TestApp.chooseConsents(granted = true)
        try {
            // Kantar Sifo starts with an opening that finds the consent already given.
            ActivityScenario.launch(OmniActivity::class.java).use {
                // The first launch only has to see the granted consent and finish its session
                // start. The second launch is where calls are counted.
                waitWhileTimePasses(1_000) { Omni.instance.tcf.consents.value.isKantarSifoGranted }
                TestApp.awaitSessionStart()
            }
            ActivityScenario.launch(OmniActivity::class.java).use { scenario ->
                // Home counts as shown after a second on screen.
                waitWhileTimePasses(1_000) { "ListShow" in sifoCalls() }
                scenario.onActivity { ArticleRoute(articleId = "a1012").navigate() }
                waitWhileTimePasses(1_000) { "ArticleShow" in sifoCalls() }
                // The pixel is fetched by background work that runs only when its network
                // constraint is met, so the network is reported again on every check.
                waitWhileTimePasses(100) { TestApp.networkMeetsWorkConstraints(); "a1012" in TestApp.backend.pixelHits() }

                // The tracker sends its stored events once per dispatch interval.
                val interval = PulseManager.environment.getConfigurationOption("interval_between_dispatches") as Long
                fun views(type: String) = TestApp.backend.collectedEvents().drop(before)
                    .filter { it.text("@type") == "View" && it.text("object", "@type") == type }
                fun consented(event: JsonObject) = event.text("consents", "purposes", "analytics", "status") == "accepted"
                waitWhileTimePasses(interval) {
                    // Waits until a Frontpage view has analytics accepted and a view of article
                    // a1012 has arrived. Then the consented view's source must be "cmp".
                    views("Frontpage").any(::consented) && views("Article").any { it.text("object", "@id") == "sdrn:omni:article:a1012" }
                }
                assertEquals("cmp", views("Frontpage").first(::consented).text("consents", "source"))
            }
        } finally {
            SpUtils.chosenConsents = SPConsents()
        }
    }
}
