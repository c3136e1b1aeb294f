/*
 * Runs the Omni SDK under Robolectric against a LocalBackend started by each test instance. The
 * constructor first writes settings into a DataStore in a new temp directory, pointing both Omni
 * APIs at that server and starting logged out. Only after that does it configure Omni with a fake
 * SPiD login, a logger that collects messages, and a stock manager on the same server. Each test
 * covers one area: launch counting with categories and the campaign, paging the top feed, search,
 * bookmarks, in-app message blocking and the stock stream. After each test the SDK, the stock
 * subscription and the server are shut down in that order.
 */
package se.soltavex.sdk

import io.github.aakira.napier.Antilog
import io.github.aakira.napier.LogLevel
import io.ktor.client.HttpClient
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.soltavex.sdk.api.content.LoadType
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.ContentItemWrapper
import se.soltavex.sdk.api.data.ContentResponseWrapper
import se.soltavex.sdk.api.data.Token
import se.soltavex.sdk.api.data.Topic
import se.soltavex.sdk.api.data.canLoadMore
import se.soltavex.sdk.api.data.flatMapLoadedArticles
import se.soltavex.sdk.api.httpclient.noAuthHttpClient
import se.soltavex.sdk.config.Environment
import se.soltavex.sdk.config.OmniConfig
import se.soltavex.sdk.iambloker.IAMBlocker
import se.soltavex.sdk.interfaces.ISPiDManager
import se.soltavex.sdk.interfaces.IStoxManager
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.createDataStoreWithDefaults
import se.soltavex.sdk.settings.setSettingsBlocking
import se.soltavex.sdk.settings.settingsAppLaunchCountFlow
import se.soltavex.sdk.settings.settingsCategoriesFlow
import se.soltavex.sdk.stockclient.ChannelLink
import stubs.server.LocalBackend

@RunWith(RobolectricTestRunner::class)
class OmniSdkTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server and base URL.
     */
    private val backend = LocalBackend()
    private val base = backend.start()

    // A SPiD login of "anna" whose one-time codes the local server accepts once each.
    private val spid = object : ISPiDManager {
        var codes = 0
        override fun getAuthorizedHttpClient(): HttpClient = noAuthHttpClient
        override fun isLoggedIn() = true
        override fun userId() = "anna"
        override fun logout() = Unit
        override fun tokenExpired() = Unit
        // The prefix increment makes the first code "anna:1", then "anna:2", so each one is
        // different.
        override suspend fun getOneTimeCode() = "anna:${++codes}"
    }

    // The app's own logger, which the SDK logs to once started, from its own threads too.
    private val logged = CopyOnWriteArrayList<String>()
    private val log = object : Antilog() {
        override fun performLog(priority: LogLevel, tag: String?, throwable: Throwable?, message: String?) {
            // A null message is stored as an empty string, so the startsWith check never sees
            // null.
            logged += message.orEmpty()
        }
    }

    private val omni: Omni

    init {
        // The DataStore has to exist before the settings below are written. A new temp file means
        // each instance starts from the defaults.
        createDataStoreWithDefaults(CoroutineScope(Dispatchers.IO)) {
            Files.createTempDirectory("omni").resolve("omni.preferences_pb").toString()
        }
        // The debug environment, as the app's tests have it: the SDK logs outside production.
        setSettingsBlocking<String, String>(Setting.Environment, Environment.DEVELOP.value)
        // Both Omni APIs get the base URL with a trailing slash, but the stock manager gets it
        // without one.
        setSettingsBlocking<String, String>(Setting.OmniApi, "$base/")
        setSettingsBlocking<String, String>(Setting.OmniSettingsApi, "$base/")
        setSettingsBlocking<String, Token>(Setting.AuthToken, Token.loggedOut)
        // Configure runs after the settings are stored.
        omni = Omni.configure(OmniConfig {
            it.spidManager = spid
            it.antiLog = log
            it.stoxManager = object : IStoxManager {
                override fun getBaseUrl() = base
                override fun getApiKey() = "key"
            }
        })
    }

    @After
    fun stop() {
        // The backend is stopped last, after the SDK and the stock stream that use it.
        omni.stop()
        omni.stockClient.unsubscribe()
        backend.stop()
    }

    /**
     * Flattens the items to their loaded articles and keeps only the ids, in feed order.
     */
    private fun ContentResponseWrapper<ContentItemWrapper>.articleIds() = items.flatMapLoadedArticles().map(Article::articleId)

    @Test
    fun startCountsTheLaunchAndFetchesCategoriesAndTheCampaign() = runBlocking {
        // The count is read before start, so the expected value is this count plus one.
        val launches = settingsAppLaunchCountFlow.first()
        omni.start()
        assertTrue(logged.toString(), logged.any { it.startsWith("OmniSdk initialising") })
        assertEquals(launches + 1, settingsAppLaunchCountFlow.first())
        // Waits up to ten seconds for the first non-empty category list.
        assertEquals(6, withTimeout(10_000) { settingsCategoriesFlow.first { it.isNotEmpty() } }.size)
        // The user is no subscriber, so the campaign for non-subscribers is the one to show.
        val campaign = withTimeout(10_000) { omni.targetedCampaigns.targetedCampaignFlow.filterNotNull().first() }
        assertEquals("c-vinter", campaign.targetedCampaign.id)
    }

    @Test
    fun topFeedLoadsInTheServersOrderAndLoadsMoreByItsNextLink() = runBlocking {
        val first = omni.content.getContent(Source.TOP, LoadType.Load)
        // a1005 comes before a1001, so the order is the server's and not sorted by id.
        assertEquals(listOf("a1005", "a1001"), first.articleIds().take(2))
        assertEquals(10, first.articleIds().size)
        assertTrue(first.canLoadMore())

        val more = omni.content.getContent(Source.TOP, LoadType.LoadMore)
        assertEquals(first.articleIds(), more.articleIds().take(10))
        // 14 distinct ids means the second page added four articles that were not on the first
        // page.
        assertEquals(14, more.articleIds().toSet().size)
        // False means no further page is left after LoadMore.
        assertFalse(more.canLoadMore())
        // The cache answers with the merged pages.
        assertEquals(more.articleIds(), omni.content.getContent(Source.TOP, LoadType.Cache).articleIds())
    }

    @Test
    fun searchFindsTopicsThenArticles() = runBlocking {
        val found = omni.content.search(LoadType.Load, "stormen greta")
        // The first item is a Topic, and the article ids below come only from the articles.
        assertEquals("s-stormen", (found.items.first().item as Topic).id())
        assertEquals(listOf("a1005"), found.articleIds())
    }

    @Test
    fun bookmarkAddedThroughSettingsIsListedByTheBookmarksFeed() = runBlocking {
        // The session is refreshed before the login check and the bookmark calls.
        omni.session.refresh()
        assertTrue(omni.session.isLoggedIn)

        omni.settings.addBookmark("a1002")
        assertEquals(listOf("a1002"), omni.settings.bookmarksIdsFlow.first())
        assertEquals(listOf("a1002"), omni.content.getContent(Source.BOOKMARKS, LoadType.Load).articleIds())

        omni.settings.removeBookmark("a1002")
        // After removal the bookmarks feed loads empty.
        assertEquals(emptyList<String>(), omni.content.getContent(Source.BOOKMARKS, LoadType.Load).articleIds())
    }

    @Test
    fun inAppMessagesBlockTheOnesTheyHavePriorityOverAndAShownOneBlocksAll() = runBlocking {
        omni.iamBlocker.appComesToTheForeground()
        assertFalse(IAMBlocker.Content.Message.TakeoverAd.isBlocked)
        // Messages reach the blocker through its collector, which starts with the foreground.
        withTimeout(5_000) {
            // The message is registered again every 20ms until TakeoverAd is blocked, for at most
            // five seconds, rather than only once.
            while (!IAMBlocker.Content.Message.TakeoverAd.isBlocked) {
                IAMBlocker.Content.Message.Braze.register("test")
                delay(20)
            }
        }
        // A Braze message does not block Braze itself.
        assertFalse(IAMBlocker.Content.Message.Braze.isBlocked())
        IAMBlocker.Content.Shown.register("test")
        // After Shown is registered, Braze is blocked too.
        assertTrue(IAMBlocker.Content.Message.Braze.isBlocked())
        // Hidden since the epoch: the next foreground starts a new in-app message session.
        omni.iamBlocker.appNotLongerVisible(0)
    }

    @Test
    fun stockStreamUpdatesTheTickerChannels() = runBlocking {
        omni.stockClient.subscribe()
        // Waits up to ten seconds for the first non-null ticker value on the OMXS30 channel.
        val omx = withTimeout(10_000) { ChannelLink.OMXS30.stockTickerDataFlow.filterNotNull().first() }
        assertEquals("OMXS30", omx.displayName)
        // (2470.5 - 2461.2) / 2461.2, in percent to two decimals
        assertEquals(0.38, omx.change, 0.001)
        assertFalse(omx.closed)
    }
}
