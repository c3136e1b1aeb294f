package se.soltavex.extras

import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.sourcepoint.cmplibrary.model.exposed.ConsentStatus
import com.sourcepoint.cmplibrary.model.exposed.GDPRConsent
import com.sourcepoint.cmplibrary.model.exposed.GDPRPurposeGrants
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.SpGdpr
import com.sourcepoint.cmplibrary.util.SpUtils
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.soltavex.TestApp
import se.soltavex.ads.BannerManager
import se.soltavex.features.article.ArticleDetailsViewModel
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.features.navigation.routes.ArticleRoute
import se.soltavex.sdk.Omni

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class, qualifiers = "w411dp-h891dp")
class AdJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Waits for a text; a timeout prints the screen. */
    private fun waitFor(text: String) = try {
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) {
        println(compose.onAllNodes(isRoot()).onFirst().printToString(Int.MAX_VALUE))
        throw e
    }

    @After
    fun forgetConsent() {
        SpUtils.chosenConsents = SPConsents()
    }

    @Test
    fun theArticleAsksForItsBannerShowsTheNoAdPlaceholderAndItsLabelOpensAboutAds() {
        // The reader allows ads in the consent pop-up.
        val grants = mapOf("6006e3abdd926426f307a209" to GDPRPurposeGrants(true, mapOf("1" to true, "7" to true)))
        SpUtils.chosenConsents = SPConsents(SpGdpr(GDPRConsent(grants, ConsentStatus(true))))
        ActivityScenario.launch(OmniActivity::class.java).use { scenario ->
            TestApp.awaitSessionStart()
            compose.waitUntil(30_000) { Omni.instance.tcf.isPrebidAndXandrEnabled() }
            scenario.onActivity { ArticleRoute(articleId = "a1001").navigate() }

            // The slot after the byline asks the ad stand-in, which has no ad: the slot keeps its
            // placeholder under the ad label.
            fun afterByline(): BannerManager.BannerData? {
                var data: BannerManager.BannerData? = null
                scenario.onActivity { activity ->
                    val store = activity.viewModelStore
                    data = store.keys().firstNotNullOfOrNull { store[it] as? ArticleDetailsViewModel }
                        ?.getBannerManager()?.bannerFlow?.value?.firstOrNull { it.placement == BannerManager.AdPlacement.AFTER_BYLINE }
                }
                return data
            }
            compose.waitUntil(30_000) { afterByline()?.state == BannerManager.AdState.Failure }
            waitFor("Annons")

            compose.onNodeWithText("Annons").performScrollTo().performClick()
            waitFor("Om annonser")
            waitFor("Chefredaktören om annonser")
        }
    }
}
