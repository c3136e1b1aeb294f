/*
 * Checks an article's ad slot end to end on a fixed screen size. Consent is granted first, and the
 * test waits until TCF enables the ad stack before opening article a1001. The slot's state is read
 * from the ArticleDetailsViewModel found in the activity's ViewModelStore, and the test waits for
 * it to fail. Clicking the ad label then opens the about-ads page. @After clears the consent
 * choice after each test.
 */
package se.soltavex.extras

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.util.SpUtils
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.soltavex.TestApp
import se.soltavex.waitForText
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

    private fun waitFor(text: String) = compose.waitForText(text)

    @After
    fun forgetConsent() {
        // Runs even when the test fails, so a granted consent never carries into a later test.
        SpUtils.chosenConsents = SPConsents()
    }

    @Test
    fun theArticleAsksForItsBannerShowsTheNoAdPlaceholderAndItsLabelOpensAboutAds() {
        // The reader allows ads in the consent pop-up.
        TestApp.chooseConsents(granted = true)
        ActivityScenario.launch(OmniActivity::class.java).use { scenario ->
            TestApp.awaitSessionStart()
            // The article asks for ads only once TCF enables them, so the test waits for that
            // before opening it.
            compose.waitUntil(30_000) { Omni.instance.tcf.isPrebidAndXandrEnabled() }
            scenario.onActivity { ArticleRoute(articleId = "a1001").navigate() }

            // The slot after the byline asks the ad stand-in, which has no ad: the slot keeps its
            // placeholder under the ad label.
            fun afterByline(): BannerManager.BannerData? {
                var data: BannerManager.BannerData? = null
                scenario.onActivity { activity ->
                    val store = activity.viewModelStore
                    // Scans the store's keys for the article's view model. While none exists yet,
                    // the result is null and the polling below continues.
                    data = store.keys().firstNotNullOfOrNull { store[it] as? ArticleDetailsViewModel }
                        ?.getBannerManager()?.bannerFlow?.value?.firstOrNull { it.placement == BannerManager.AdPlacement.AFTER_BYLINE }
                }
                return data
            }
            // Failure means the ad request was made and returned no ad. The placeholder and its
            // label stay on screen.
            compose.waitUntil(30_000) { afterByline()?.state == BannerManager.AdState.Failure }
            waitFor("Annons")

            // The label can sit below the fold, so it is scrolled into view before the click.
            compose.onNodeWithText("Annons").performScrollTo().performClick()
            waitFor("Om annonser")
            waitFor("Chefredaktören om annonser")
        }
    }
}
