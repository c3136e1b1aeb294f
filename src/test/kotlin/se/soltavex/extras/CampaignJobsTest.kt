/*
 * Shows a targeted campaign modal and checks that it appears only once. LoadingWebView replaces
 * the web engine, so every loaded page reports a successful load to the page's client. The test
 * starts the app twice more, giving a third launch, then leaves and returns to the activity until
 * a showing dialog appears. It checks the modal's page content and the seen list, dismisses the
 * modal, and confirms that no other dialog follows. A fresh campaign sync must then return none.
 */
package se.soltavex.extras

import android.app.Dialog
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView
import se.soltavex.R
import se.soltavex.TestApp
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.sdk.Omni
import se.soltavex.sdk.settings.settingsTargetedCampaignsSeen

/** The web engine's part: every page asked for loads and reports its end to the page's client. */
@Implements(WebView::class)
class LoadingWebView : ShadowWebView() {
    @Implementation
    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>?) {
        // The success callbacks run before the base class records the URL, which lastLoadedUrl
        // later reads.
        performSuccessfulPageLoadClientCallbacks()
        super.loadUrl(url, additionalHttpHeaders)
    }
}

/** The server's targeted campaign shows its modal once and is marked seen. */
@RunWith(AndroidJUnit4::class)
@Config(application = TestApp::class, shadows = [LoadingWebView::class])
class CampaignJobsTest {

    /** Returns to the activity (each return is a front page view) until [shown] gives a dialog. */
    private fun returnUntil(scenario: ActivityScenario<OmniActivity>, times: Int = 20, shown: () -> Dialog?): Dialog? {
        repeat(times) {
            // STARTED followed by RESUMED pauses and resumes the activity, which counts as one
            // return. The 250 ms sleep lets background work progress; 20 tries sleep 5 s in all.
            scenario.moveToState(Lifecycle.State.STARTED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            Thread.sleep(250)
            ShadowLooper.idleMainLooper()
            shown()?.let { return it }
        }
        return null
    }

    @Test
    fun campaignModalShowsOnceAndIsMarkedSeen() {
        // The campaign's rule: the third launch since install.
        repeat(2) { ApplicationProvider.getApplicationContext<TestApp>().onCreate() }
        ActivityScenario.launch(OmniActivity::class.java).use { scenario ->
            val modal = returnUntil(scenario) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }!!
            val page = shadowOf(modal.findViewById<WebView>(R.id.alertWebView)).lastLoadedUrl
            // The page is fetched again over HTTP, and its text must carry the campaign's title.
            assertTrue(URL(page).readText().contains("Vinterkampanj"))
            assertEquals(listOf("c-vinter"), settingsTargetedCampaignsSeen)

            // Back dismisses the modal; idling the looper lets the dismissal finish before the
            // check.
            modal.onBackPressed()
            ShadowLooper.idleMainLooper()
            assertFalse(modal.isShowing)
            // The latest dialog stays the dismissed modal, so takeIf gives null on each of the
            // three returns, and returnUntil returns null.
            assertNull(returnUntil(scenario, times = 3) { ShadowDialog.getLatestDialog().takeIf { it !== modal } })
        }
        // The next start's fetch leaves the seen campaign out.
        runBlocking { Omni.instance.targetedCampaigns.sync() }
        // A null flow value means the sync returned no campaign to show.
        assertNull(Omni.instance.targetedCampaigns.targetedCampaignFlow.value)
    }
}
