/*
 * Mirrors the user's settings document from the settings server as one stored AllSettings value,
 * and exposes parts of it as flows and getters. Each update builds a full local copy and hands it
 * to write together with its request; write stores the copy and then the server's full answer.
 * sync pulls the whole document instead. Read articles live apart, in an in-memory state flow.
 * verifyPremium writes to the session token, not to these settings.
 */
package se.soltavex.sdk.api.session.settings

import io.github.aakira.napier.Napier
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.path
import kotlin.time.Clock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.AllSettings
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.ArticleRef
import se.soltavex.sdk.api.data.Bookmark
import se.soltavex.sdk.api.data.PremiumState
import se.soltavex.sdk.api.data.ReadHistorySettings
import se.soltavex.sdk.api.data.SessionSync
import se.soltavex.sdk.api.data.SubscribedTopic
import se.soltavex.sdk.api.data.Token
import se.soltavex.sdk.api.data.TopicsUpdateBody
import se.soltavex.sdk.api.data.UserSettings
import se.soltavex.sdk.config.settingsApi
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.getSettingsBlocking
import se.soltavex.sdk.settings.getSettingsFlow
import se.soltavex.sdk.settings.setSettingsBlocking

/**
 * The user's settings (usermix, subscriptions, bookmarks, read history), kept in
 * [Setting.OmniSessionAllSettings] and synced with the settings server while logged in. Each write
 * is stored at once and then replaced by the server's answer; a bookmark, whose feed reloads from the
 * server on each change, is stored with the server's answer only. One exchange with the server runs
 * at a time, so that an answer is never stored over a newer one.
 */
class Settings {

    private val TAG = "se.soltavex.sdk.api.session.settings.Settings"

    private val allSettingsFlow: Flow<AllSettings>
        get() = getSettingsFlow<String, AllSettings>(Setting.OmniSessionAllSettings)

    /**
     * Every read and write goes straight to the settings store and blocks the caller, so two reads
     * in a row may differ if a write lands between them.
     */
    private var allSettings: AllSettings
        get() = getSettingsBlocking<String, AllSettings>(Setting.OmniSessionAllSettings)
        set(value) = setSettingsBlocking<String, AllSettings>(Setting.OmniSessionAllSettings, value)

    val usermixFlow: Flow<Map<String, Double>?>
        get() = allSettingsFlow.map { it.userSettings?.usermix }

    // Only real changes of the usermix pass.
    val userMixChangedFlow: Flow<Map<String, Double>?>
        get() = usermixFlow.distinctUntilChanged()

    val subscribedTopicsFlow: Flow<List<SubscribedTopic>?>
        get() = allSettingsFlow.map { it.subscriptions }

    /**
     * A function form under its own JVM name, because the property getter already compiles to
     * getSubscribedTopicsFlow.
     */
    @JvmName("subscribedTopics")
    fun getSubscribedTopicsFlow(): Flow<List<SubscribedTopic>?> = subscribedTopicsFlow

    val bookmarksIdsFlow: Flow<List<String>>
        get() = allSettingsFlow.map { settings -> settings.bookmarks.map { it.articleId } }

    val readHistoryFlow: Flow<ReadHistorySettings?>
        get() = allSettingsFlow.map { it.userSettings?.readHistory }

    val productNameFlow: Flow<String?>
        get() = allSettingsFlow.map { it.productName }

    /**
     * Guards only the server round trips and the storing of their answers; the local stores made
     * before a request happen outside it.
     */
    private val serverMutex = Mutex()

    /**
     * Kept in memory only, so it starts empty for each instance and sync never fills it.
     */
    private val readArticlesState = MutableStateFlow<List<ArticleRef>>(emptyList())

    val readArticles: StateFlow<List<ArticleRef>> = readArticlesState.asStateFlow()

    fun productName(): String? = allSettings.productName

    fun userMix(): Map<String, Double>? = allSettings.userSettings?.usermix

    suspend fun updateUserMix(categoryId: String, weight: Double) {
        // Adds or replaces one weight: {a=1.0} with (b, 0.5) gives {a=1.0, b=0.5}, and with (a,
        // 0.5) gives {a=0.5}.
        val usermix = userMix().orEmpty() + (categoryId to weight)
        // A missing userSettings starts from a default UserSettings, so the local copy always
        // holds the new usermix.
        val local = allSettings.run { copy(userSettings = (userSettings ?: UserSettings()).copy(usermix = usermix)) }
        // Only the changed part is sent, as a PATCH; the answer is decoded as the whole document.
        write(local, "settings") { patch(UserSettings(usermix = usermix)) }
    }

    suspend fun updateReadHistory(readHistory: ReadHistorySettings) {
        val local = allSettings.run { copy(userSettings = (userSettings ?: UserSettings()).copy(readHistory = readHistory)) }
        write(local, "settings") { patch(UserSettings(readHistory = readHistory)) }
    }

    suspend fun updateSessionBackgroundEnterDate() {
        val sessionSync = SessionSync(backgroundEnterDate = Clock.System.now().toString())
        val local = allSettings.run { copy(userSettings = (userSettings ?: UserSettings()).copy(sessionSync = sessionSync)) }
        write(local, "settings") { patch(UserSettings(sessionSync = sessionSync)) }
    }

    /**
     * A push level below 0 ends the subscription.
     */
    suspend fun updatePushLevel(topic: SubscribedTopic) {
        // The topic is removed first, so it is either dropped or added again at the end with its
        // new level, and never listed twice.
        val others = allSettings.subscriptions.orEmpty().filterNot { it.topicId == topic.topicId }
        // For example, pushLevel -1 sends DELETE to subscriptions/{id}, while a pushLevel of 0 or
        // more sends PUT with the level in a JSON body.
        if (topic.pushLevel < 0) {
            write(allSettings.copy(subscriptions = others), "subscriptions", topic.topicId) {
                method = HttpMethod.Delete
            }
        } else {
            write(allSettings.copy(subscriptions = others + topic), "subscriptions", topic.topicId) {
                method = HttpMethod.Put
                contentType(ContentType.Application.Json)
                setBody(TopicsUpdateBody(topic.pushLevel))
            }
        }
    }

    suspend fun addBookmark(articleId: String) {
        val bookmark = Bookmark(articleId = articleId, createdAt = Clock.System.now().toString())
        // Any earlier bookmark for the article is replaced, so adding it again moves it to the end
        // with a new createdAt.
        val local = allSettings.run { copy(bookmarks = bookmarks.filterNot { it.articleId == articleId } + bookmark) }
        // With storeFirst = false and an auth client, the list changes only when the server
        // answers, so nothing is stored if the request fails.
        write(local, "bookmarks", articleId, storeFirst = false) { method = HttpMethod.Put }
    }

    suspend fun removeBookmark(articleId: String) {
        val local = allSettings.run { copy(bookmarks = bookmarks.filterNot { it.articleId == articleId }) }
        write(local, "bookmarks", articleId, storeFirst = false) { method = HttpMethod.Delete }
    }

    /**
     * Remembers the article as read, only while the read history is saved.
     */
    suspend fun addReadArticle(article: Article) {
        // A missing userSettings, a missing readHistory or saveEnabled false all skip the article.
        if (allSettings.userSettings?.readHistory?.saveEnabled != true) return
        val ref = ArticleRef.fromArticle(article) ?: return
        // An article read again moves to the end instead of appearing twice.
        readArticlesState.value = readArticlesState.value.filterNot { it.articleId == ref.articleId } + ref
        // Without an auth client the post is skipped, but the article stays in the local list.
        Omni.instance.session.token.authHttpClient()?.request(settingsApi) {
            method = HttpMethod.Post
            url { path("v1", "read-articles") }
            contentType(ContentType.Application.Json)
            setBody(ref)
        }
    }

    suspend fun deleteReadArticlesRefs() {
        Omni.instance.session.token.authHttpClient()?.request(settingsApi) {
            method = HttpMethod.Delete
            url { path("v1", "read-articles") }
        }
        // Cleared only after the request, so a failed delete leaves the list as it was; without an
        // auth client the list is cleared anyway.
        readArticlesState.value = emptyList()
    }

    /**
     * Asks the server whether the user is premium and keeps the answer in the session token.
     */
    suspend fun verifyPremium(): PremiumState? {
        val token = Omni.instance.session.token
        val state = token.authHttpClient()?.get(settingsApi) {
            url { path("v1", "premium") }
        }?.body<PremiumState>() ?: return null
        // Updates the token read at the start, in the same AuthToken setting that Session's flows
        // are built on, so its premium and ad-free flows see the change.
        setSettingsBlocking<String, Token>(Setting.AuthToken, token.copy(premium = state.premium, adFreeOffer = state.adFreeOffer))
        return state
    }

    /**
     * Fetches all settings; logged out, the stored ones are cleared.
     */
    suspend fun sync() {
        val client = Omni.instance.session.token.authHttpClient()
        if (client == null) {
            clear()
            return
        }
        // Shares the lock with write, so the answers of sync and of updates are stored in the same
        // order as their requests ran.
        serverMutex.withLock {
            allSettings = client.get(settingsApi) {
                url { path("v1", "settings") }
            }.body<AllSettings>()
        }
    }

    suspend fun onNewSessionSync() {
        // Any failure is logged and swallowed, so the new session goes on with the settings
        // already stored.
        runCatching { sync() }.onFailure { Napier.w("Failed to sync settings: $it", tag = TAG) }
    }

    fun clear() {
        // Resets to the logged-out document and empties the read articles, without calling the
        // server.
        allSettings = AllSettings.logout
        readArticlesState.value = emptyList()
    }

    private fun HttpRequestBuilder.patch(userSettings: UserSettings) {
        method = HttpMethod.Patch
        contentType(ContentType.Application.Json)
        setBody(userSettings)
    }

    private suspend fun write(
        local: AllSettings,
        vararg segments: String,
        storeFirst: Boolean = true,
        setUp: HttpRequestBuilder.() -> Unit,
    ) {
        // Stored before the request, so the flows show the change at once, even if the request
        // then fails.
        if (storeFirst) allSettings = local
        // With no auth client, the local copy is stored whatever storeFirst says, and no request
        // is made.
        val client = Omni.instance.session.token.authHttpClient() ?: return run { allSettings = local }
        serverMutex.withLock {
            // The server's answer replaces the whole stored document, including the local change
            // stored above.
            allSettings = client.request(settingsApi) {
                url { path("v1", *segments) }
                setUp(this)
            }.body<AllSettings>()
        }
    }
}
