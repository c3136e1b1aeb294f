/*
 * Shows a content card on Home for a device whose Braze profile is already cached. The test
 * configures and enables the SDK, then stores a profile export naming this SDK's device id and the
 * app's installation date. It grants consent and restarts the app with onCreate. Once the session
 * has started, the card is added to Braze's storage on each check until the app's card flow holds
 * it, and then its title must show.
 */
package se.soltavex.extras

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.braze.BrazeInternal
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.util.SpUtils
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.soltavex.TestApp
import se.soltavex.features.braze.BrazeManager
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.sdk.braze.Braze
import se.soltavex.sdk.braze.getInstallationDate
import se.soltavex.sdk.settings.settingsBrazeProfile

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class BrazeJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each use returns the current test's application.
     */
    private val app get() = ApplicationProvider.getApplicationContext<TestApp>()

    @Test
    fun aContentCardHandedToBrazeShowsAtTheBottomOfHome() {
        // A device whose Braze profile an earlier run set up and exported (the export comes from
        // Braze's REST server, which the app reaches at a fixed address): the SDK's device id and
        // the app's cached export naming this device's anonymous user.
        BrazeManager.configure()
        BrazeManager.enableSdk()
        // The export names this SDK's device id and the installation date as the app reports it,
        // so the app can match the cached profile to this device.
        val user = Braze.UserProfileResponse.BrazeUser(
            devices = listOf(Braze.Device(BrazeManager.deviceId)), brazeId = "b1",
            customAttributes = Braze.UserProfileResponse.BrazeUser.CustomAttributes(getInstallationDate().toString(), "t1"))
        settingsBrazeProfile = Braze.UserProfileResponse("success", users = setOf(user))
        // Braze (marketing) consent given to the consent stand-in; the app starts again.
        TestApp.chooseConsents(granted = true)
        try {
            // Runs the app's start again, now with the consent and the cached profile in place.
            app.onCreate()
            ActivityScenario.launch(OmniActivity::class.java).use {
                TestApp.awaitSessionStart()
                // Handed in until the app's subscription, set up once the cached profile is verified,
                // has it.
                compose.waitUntil(30_000) {
                    // The card is added again on every check, because storage written before the
                    // app's subscription exists is not seen by it. The wait ends once the app's
                    // card flow holds the card.
                    BrazeInternal.addSerializedContentCardToStorage(app, """{"id":"c1","tp":"text_announcement","ca":1,"ea":-1,
                        "e":{"target":"core_startpagebottom"},"tt":"Vinterkampanj","ds":"Tre månader för 1 kr","dm":"Bli medlem"}""", null)
                    BrazeManager.cards.value.isNotEmpty()
                }
                // The title appearing anywhere on screen proves the card was rendered.
                compose.waitUntil(30_000) { compose.onAllNodesWithText("Vinterkampanj").fetchSemanticsNodes().isNotEmpty() }
            }
        } finally {
            SpUtils.chosenConsents = SPConsents()
        }
    }
}
