package se.soltavex.extras

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import com.sourcepoint.cmplibrary.model.exposed.ConsentStatus
import com.sourcepoint.cmplibrary.model.exposed.GDPRConsent
import com.sourcepoint.cmplibrary.model.exposed.GDPRPurposeGrants
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.SpGdpr
import com.sourcepoint.cmplibrary.util.SpUtils
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    private fun waitFor(text: String) = compose.waitUntil(30_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun JsonObject.text(vararg path: String): String? =
        path.dropLast(1).fold(this) { json, key -> json[key]?.jsonObject ?: return null }[path.last()]?.jsonPrimitive?.content

    /**
     * Job 29: once the reader has accepted in the consent platform, the next opening of the app
     * sends Home's and an article's page views, with that consent, through the tracker to the
     * collector, and Kantar Sifo gets the list and article calls.
     */
    @Test
    fun pageViewsReachTheCollectorWithTheGivenConsentAndKantarSifoGetsThePageCalls() {
        val before = TestApp.backend.collectedEvents().size
        val grants = mapOf("6006e3abdd926426f307a209" to GDPRPurposeGrants(true, mapOf("1" to true, "7" to true)))
        SpUtils.chosenConsents = SPConsents(SpGdpr(GDPRConsent(grants, ConsentStatus(true))))
        try {
            // Kantar Sifo starts with an opening that finds the consent already given.
            ActivityScenario.launch(OmniActivity::class.java).use {
                compose.waitUntil(30_000) { Omni.instance.tcf.consents.value.isKantarSifoGranted }
                TestApp.awaitSessionStart()
            }
            ActivityScenario.launch(OmniActivity::class.java).use { scenario ->
                waitFor("Stormen Greta")
                scenario.onActivity { ArticleRoute(articleId = "a1001").navigate() }
                waitFor("Karin Lund")

                // The tracker sends its stored events once per dispatch interval of the device's clock.
                val interval = PulseManager.environment.getConfigurationOption("interval_between_dispatches") as Long
                fun view(type: String) = TestApp.backend.collectedEvents().drop(before)
                    .lastOrNull { it.text("@type") == "View" && it.text("object", "@type") == type }
                compose.waitUntil(30_000) {
                    ShadowLooper.idleMainLooper(interval, TimeUnit.MILLISECONDS)
                    view("Frontpage") != null && view("Article") != null
                }
                assertEquals("sdrn:omni:article:a1001", view("Article")!!.text("object", "@id"))
                val home = view("Frontpage")!!
                assertEquals("accepted", home.text("consents", "purposes", "analytics", "status"))
                assertEquals("cmp", home.text("consents", "source"))

                val sifo = ShadowLog.getLogsForTag("TSMobileAnalytics").map { it.msg.substringAfterLast(": ") }
                assertTrue(sifo.toString(), sifo.containsAll(listOf("ListShow", "ArticleShow")))
            }
        } finally {
            SpUtils.chosenConsents = SPConsents()
        }
    }
}
