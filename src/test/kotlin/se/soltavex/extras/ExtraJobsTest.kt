/*
 * Exercises app features that span a restart or background work. These are debug settings, push
 * registration and notifications, settings round-tripped through the server, and topic content
 * after login. Background work answers through the main looper and needs WorkManager's network
 * constraint. So the local waitFor feeds the network, idles the looper and sleeps until its
 * condition holds, failing after 20 s. Several tests log in through SPiDManager first and restart
 * the app with onCreate, so the state read afterwards must come from the server or persisted
 * storage.
 */
package se.soltavex.extras

import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblera.pulse.unicorn.android.ui.ActivityUnicorn
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import se.soltavex.R
import se.soltavex.TestApp
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.debug.DebugSettingsActivity
import se.soltavex.features.messaging.SaveToBookmarksService
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.SubscribedTopic
import se.soltavex.sdk.api.data.flatMapLoadedArticles
import se.soltavex.sdk.api.data.getArticle
import se.soltavex.features.messaging.FcmService
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.features.navigation.routes.ArticleRoute
import se.soltavex.sdk.config.Environment
import se.soltavex.sdk.config.contentApi
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.setSettingsBlocking
import se.soltavex.sdk.settings.settingsPulseUnicornEnabled

@RunWith(AndroidJUnit4::class)
@Config(application = TestApp::class)
class ExtraJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<TestApp>()

    @Test
    fun debugSettingsSwitchEnvironmentAndOpenInspector() {
        // Before any change, contentApi is the local backend that TestApp's start configured.
        assertEquals("${TestApp.base}/", contentApi)
        ActivityScenario.launch(DebugSettingsActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                ShadowLooper.idleMainLooper()
                val fragment = activity.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
                // Empties the OmniApi override so that contentApi follows the environment alone,
                // as the assertion below shows.
                setSettingsBlocking<String, String>(Setting.OmniApi, "")
                // Calls the preference's change listener as a user's choice of "Stage" would.
                fragment.findPreference<ListPreference>("env")!!.callChangeListener("Stage")
            }
        }
        assertEquals("https://content-stage.newsapp.example/", contentApi)

        // The inspector's switch (its change restarts the process): on the next start its sticky
        // notification opens it.
        settingsPulseUnicornEnabled = true
        // Starts the app again to act as the restart that the switch causes.
        app.onCreate()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // single() requires the sticky notification to be the only notification posted.
        val sticky = notifications.allNotifications.single()
        shadowOf(sticky.contentIntent).let { assertEquals(ActivityUnicorn::class.java.name, it.savedIntent.component!!.className) }
        // Opening and closing the activity proves that the notification's intent launches it.
        ActivityScenario.launch<ActivityUnicorn>(shadowOf(sticky.contentIntent).savedIntent).use { }
    }

    /**
     * Runs the main looper until [done] holds (background work answers through it); the host's
     * network answers the work scheduler's network requests as a device's would.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            // check() fails the test with "timed out" once 20 s have passed without the condition
            // holding.
            check(System.currentTimeMillis() < end) { "timed out" }
            // The network is reported again on each pass, because work scheduled after the
            // previous report waits for it.
            TestApp.networkMeetsWorkConstraints()
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    @Test
    fun pushRegistersAndItsNotificationOpensAndBookmarksTheArticle() {
        SPiDManager.openLogin()
        waitFor { Omni.instance.session.isLoggedIn() }
        val service = Robolectric.setupService(FcmService::class.java)
        service.onNewToken("token-1")
        // Registration after login must send the token together with its categories and the user
        // id, as the backend recorded them.
        waitFor { TestApp.backend.pushDevice("token-1")?.let { "categories" in it && "user_id" in it } == true }

        // Pushes outside production are dropped.
        setSettingsBlocking<String, String>(Setting.Environment, Environment.PRODUCTION.value)
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("message", "Räntan sänks").addData("article_id", "a1001").build())
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Picks the notification whose text extra matches the message. Other notifications may
        // also be posted.
        val push = notifications.allNotifications.single { it.extras.getString("android.text") == "Räntan sänks" }

        val tap = shadowOf(push.contentIntent).savedIntent
        assertEquals(OmniActivity::class.java.name, tap.component!!.className)
        // The tap must open OmniActivity, with the article id readable from the intent's data.
        assertEquals("a1001", ArticleRoute.articleId(tap.data!!))

        // The notification's one action carries the bookmark intent. Here it is run through the
        // service that the intent names.
        val save = shadowOf(push.actions.single().actionIntent).savedIntent
        Robolectric.buildService(SaveToBookmarksService::class.java, save).create().startCommand(0, 1)
        // Syncs settings from the server on each check, so the bookmark must have reached the
        // server.
        waitFor { runBlocking { Omni.instance.settings.sync(); "a1001" in Omni.instance.settings.bookmarksIdsFlow.first() } }
    }

    @Test
    fun settingsWrittenOnOneStartAreReadBackOnTheNext() {
        SPiDManager.openLogin()
        waitFor { Omni.instance.session.isLoggedIn() }
        val settings = Omni.instance.settings
        runBlocking {
            settings.updateUserMix("sport", 0.0)
            settings.updatePushLevel(SubscribedTopic("t-klimat", "Klimat", pushLevel = 1))
            settings.addBookmark("a1002")
            // Loads article a1003 first, because addReadArticle takes the loaded article, not its
            // id.
            settings.addReadArticle(Omni.instance.content.getArticle(null, null, LoadType.Load, "a1003").getArticle("a1003")!!)
        }

        // The next start keeps only the login: the settings come from the server.
        settings.clear()
        app.onCreate()
        // The user mix returns only after the restarted app has synced settings from the server.
        waitFor { Omni.instance.settings.userMix()?.get("sport") == 0.0 }
        runBlocking {
            assertTrue("t-klimat" in Omni.instance.settings.subscribedTopicsFlow.first()!!.map { it.topicId })
            assertTrue("a1002" in Omni.instance.settings.bookmarksIdsFlow.first())
            // The read list comes from the latest-read source, with a1003 first.
            val read = Omni.instance.content.getContent(Source.LATEST_READ, LoadType.Load).items.flatMapLoadedArticles()
            assertEquals("a1003", read.first().articleId)
        }
    }

    @Test
    fun aLoginShowsTheSettingsTheServerHoldsForTheUser() {
        SPiDManager.openLogin()
        waitFor { Omni.instance.session.isLoggedIn() }
        runBlocking { Omni.instance.settings.updatePushLevel(SubscribedTopic("t-klimat", "Klimat")) }
        // Logged out, the device keeps none of the user's settings; the server keeps them.
        SPiDManager.logout()
        // Refreshes the session after logout so the settings reflect the logged-out state. The
        // wait below then requires the topics to be gone from the device.
        runBlocking { Omni.instance.session.refresh() }
        waitFor { runBlocking { Omni.instance.settings.subscribedTopicsFlow.first() }.isNullOrEmpty() }
        ActivityScenario.launch(OmniActivity::class.java).use {
            TestApp.awaitSessionStart()
            SPiDManager.openLogin()
            // The subscribed topic's articles appear under the "Bevakningar" tab only after the
            // new login brings the server's settings back.
            waitFor { compose.onAllNodesWithText("Bevakningar").fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodesWithText("Bevakningar").onFirst().performClick()
            waitFor { compose.onAllNodesWithText("Klimatmötet enades", substring = true).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    fun wideScreenShowsTheRightColumnWithTheSubscribedTopicsArticles() {
        SPiDManager.openLogin()
        waitFor { Omni.instance.session.isLoggedIn() }
        runBlocking { Omni.instance.settings.updatePushLevel(SubscribedTopic("t-klimat", "Klimat")) }
        ActivityScenario.launch(OmniActivity::class.java).use {
            waitFor { compose.onAllNodesWithText("Mina ämnen").fetchSemanticsNodes().isNotEmpty() }
            waitFor { compose.onAllNodesWithText("Klimatmötet enades", substring = true).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
