/*
 * Builds analytics events for the Pulse tracker as Gson JSON objects and passes each one to
 * emitPulseEvent inside runOnIO. One object sets up the tracker environment and, on first access,
 * an init block that applies consents and user identity, enables tracking, starts background
 * watchers and then collects pulseEventFlow with PulsePayloadCollector without end. Each public
 * track method puts together a JsonObject with the shared schema, an "@type", an optional "action"
 * and "intent", an "object", and sometimes a "target", "origin" or "engagement". It then hands the
 * result to the private track. Article views and leaves, feed views, page views and the news mix
 * view first replace the page view id held in the shared common properties.
 */
package se.soltavex.stats

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.oblera.pulse.tracker.Helpers
import com.oblera.pulse.tracker.PulseTracker
import com.oblera.pulse.tracker.PulseTrackerFactory
import com.oblera.pulse.tracker.advertising.vendors.AdvertisingVendors
import com.oblera.pulse.tracker.consents.ConsentPurpose
import com.oblera.pulse.tracker.consents.ConsentPurposes
import com.oblera.pulse.tracker.consents.ConsentSource
import com.oblera.pulse.tracker.consents.ConsentStatus
import com.oblera.pulse.tracker.consents.Consents
import com.oblera.pulse.tracker.environment.DeployStage
import com.oblera.pulse.tracker.environment.PulseEnvironment
import com.oblera.pulse.unicorn.android.PulseUnicorn
import com.oblera.shared.events.schema.objects.Article
import com.oblera.shared.events.schema.objects.SchemaObjectWithId
import com.oblera.shared.events.schema.objects.UIElement
import com.oblera.shared.events.schema.objects.UIElement.UIType
import com.oblera.shared.events.schema.objects.Video
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import oblera.com.logging.debug
import oblera.com.logging.error
import se.soltavex.App
import se.soltavex.configuration.Configuration
import se.soltavex.events.toEventTrackerSource
import se.soltavex.features.darkmode.isInDarkMode
import se.soltavex.features.discover.VMDiscoverCategoryItem
import se.soltavex.features.navigation.BottomBarItem
import se.soltavex.features.navigation.NavigationType
import se.soltavex.features.newsfeed.NewsfeedType
import se.soltavex.features.newsfeed.VMArticleTeaser
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.toTrackingListName
import se.soltavex.features.salesposter.PayWallButtonType
import se.soltavex.features.salesposter.PayWallScreenType
import se.soltavex.features.salesposter.SalesPosterOrigin
import se.soltavex.repository.DataStoreRepository
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.TargetedCampaign
import se.soltavex.sdk.api.data.Article as ContentArticle
import se.soltavex.sdk.interfaces.IPulseManager
import se.soltavex.sdk.settings.settingsPulseLogsEnabled
import se.soltavex.sdk.settings.settingsPulseUnicornEnabled
import se.soltavex.sdk.settings.settingsThemeFlow
import se.soltavex.sdk.settings.ThemeMode
import se.soltavex.sdk.tcf.TCF
import se.soltavex.stats.models.pulse.AccessLevel
import se.soltavex.stats.models.pulse.AccessLevelName
import se.soltavex.stats.models.pulse.LoginWallType
import se.soltavex.stats.models.pulse.Placement
import se.soltavex.stats.models.pulse.PulseArticle
import se.soltavex.stats.models.pulse.PulseArticleTarget
import se.soltavex.stats.models.pulse.PulseCampaignTarget
import se.soltavex.stats.models.pulse.PulseFrontpageTarget
import se.soltavex.stats.models.pulse.PulseLoginWall
import se.soltavex.stats.models.pulse.PulseObjectPage
import se.soltavex.stats.models.pulse.PulseOrigin
import se.soltavex.stats.models.pulse.PulseSalesPoster
import se.soltavex.stats.models.pulse.PulseSalesPosterTarget
import se.soltavex.stats.models.pulse.SalesPosterUIElement
import se.soltavex.stats.models.pulse.ViewNewsFeedObject
import se.soltavex.stats.models.pulse.toName
import se.soltavex.stats.models.pulse.UIElement as PulseUIElement
import se.soltavex.utils.areNotificationsEnabled
import se.soltavex.utils.runBlockingFirst
import se.soltavex.utils.runOnIO
import timber.log.Timber

@Suppress(
    "kotlin:S107" // Functions with too many parameters
)
/**
 * A Kotlin object, so it is created on first access. Its property initializers and the init block
 * then run in source order, which is why environment, tracker, pulseEventFlow and referrerHost are
 * all declared above init. Every tracking method reads the shared configuration, gson and
 * commonProperties held here.
 */
object PulseManager : IPulseManager {

    /**
     * Tag for the Timber logs only; the debug and error helpers take this object instead.
     */
    private const val TAG = "se.soltavex.stats.Pulse"

    const val CLICK_ACTION = "Click"

    enum class EventType(val value: String) {
        View("View"),
        Engagement("Engagement")
    }

    data class ArticleReference(
        @SerializedName("@id")
        val id: String,
        @SerializedName("@type")
        val type: String = "ArticleReference",
        val name: String,
        @SerializedName("spt:custom")
        val customProperties: Map<String, Any>
    ) {
        /**
         * Builds the id from the client id while the type keeps its default: clientId "c" and
         * articleId "42" give "sdrn:c:article:42".
         */
        constructor(articleId: String, articleTitle: String, customProperties: Map<String, Any>) : this (
            "sdrn:${pulseConfiguration.clientId}:article:$articleId",
            name = articleTitle,
            customProperties = customProperties)
    }

    /**
     * Listing object for scroll engagements; trackListingScrolled builds it from the client id and
     * the listing name, passed positionally to SchemaObjectWithId.
     */
    data class Listing(
        val clientId: String,
        val name: String
    ) : SchemaObjectWithId(
        clientId, "listing", name
    )

    data class Page(
        @SerializedName("@id")
        val id: String,
        @SerializedName("@type")
        val type: String = "Page",
        val name: String,
        @SerializedName("spt:custom")
        val customProperties: Map<String, Any>
    ) {
        /**
         * Only the id lower-cases the page name; name keeps it as given, so "Newsmix" yields id
         * "sdrn:<clientId>:page:newsmix" with name "Newsmix".
         */
        constructor(pageName: String, customProperties: Map<String, Any>) : this(
            "sdrn:${pulseConfiguration.clientId}:page:${pageName.lowercase()}",
            name = pageName,
            customProperties = customProperties)
    }

    /**
     * Engagement block of a Leave event. trackArticleLeft fills it from the duration string and
     * the scrolling state and sets activityDuration to 0.
     */
    data class PulseArticleEngagement(
        val duration: Int,
        val activityDuration: Int,
        val maxPageViewPercentage: Int,
        val maxObjectViewPercentage: Int,
        val maxPageScrollPosition: Int,
        val pageViewPercentage: Int,
        val objectViewPercentage: Int,
        val pageScrollPosition: Int
    )

    data class RedirectUrl(
        @SerializedName("@type")
        val type: String = "RedirectUrl",
        val url: String,
        @SerializedName("spt:custom")
        val customProperties: Map<String, Any>
    )

    /**
     * Captured once when the object is created, then used by every event builder for the client
     * id, the login system and the URLs.
     */
    val configuration = Configuration.instance
    val pulseConfiguration = configuration.pulseConfiguration
    /**
     * A single Gson instance serializes every event part. Gson instances can be shared across
     * threads, and events are built on whatever thread calls the track methods.
     */
    private val gson = Gson()

    /**
     * Schema reference written as "schema" on every event built here.
     */
    private const val SCHEMA_TRACKER = "http://schema.oblera.com/events/tracker-event.json/288.json"

    /**
     * Shared mutable properties given to the tracker; setPageViewId and setPremium change them for
     * later events.
     */
    private val commonProperties = PulseCommonProperties()

    /**
     * Built once. The debug options apply only when settingsPulseLogsEnabled is set, and the
     * interceptor only when settingsPulseUnicornEnabled is set. The product tag and the
     * advertising vendor list are always added, and the two settings do not depend on each other.
     */
    val environment: PulseEnvironment = enableDebugOptions(
        PulseEnvironment.Builder(App.instance, pulseConfiguration.clientId),
        settingsPulseLogsEnabled
    ).apply {
        if (settingsPulseUnicornEnabled) {
            addInterceptor(PulseUnicorn.unicornInterceptor)
        }
    }
        .providerProductTag(pulseConfiguration.productTag)
        .advertisingVendors(listOf(AdvertisingVendors.XANDR))
        .build()

    /**
     * Created from the finished environment and updated with commonProperties, so both must be
     * initialized above this line.
     */
    internal var tracker: PulseTracker = PulseTrackerFactory.create(environment)
        .update(commonProperties)

    /**
     * With no replay, a new collector gets no past events. Up to 20 events are buffered for a slow
     * collector, and when the buffer is full the newest event is dropped rather than the emitter
     * being suspended.
     */
    internal val pulseEventFlow = MutableSharedFlow<JsonObject>(
        replay = 0,
        extraBufferCapacity = 20,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    /**
     * Set from outside and read by buildApplication, which sends it once and then clears it, so
     * only the next Launch or Close carries it.
     */
    var referrerHost: String? = null

    /**
     * emitPulseEvent runs inside the runOnIO block rather than directly on the calling thread, and
     * every event built in this object goes through here.
     */
    private fun track(event: JsonObject) {
        runOnIO {
            emitPulseEvent(event)
        }
    }

    /**
     * A null identifier marks the user anonymous; otherwise the id is formatted with the
     * configured login system first. The premium flag is updated in both cases, so an anonymous
     * user with isPremium true is still flagged premium.
     */
    internal fun setUserIdentifier(identifier: String?, isPremium: Boolean) {
        Timber.tag(TAG).i("Pulse - set user identifier: $identifier, isPremium: $isPremium")
        identifier?.let {
            tracker.global().setUserIdentified(Helpers.formatUserId(
                pulseConfiguration.loginSystem,
                it
            ))
        } ?: run {
            tracker.global().setUserAnonymous()
        }
        commonProperties.setPremium(isPremium)
    }

    /**
     * The purpose order analytics, marketing, ads, settings is positional and must match
     * ConsentPurposes. For the source, default values report DEFAULT even when cache is true;
     * otherwise cache gives CACHE and a fresh value gives CMP.
     */
    internal fun TCF.Consents.toConsentPurposes(cache: Boolean): Consents =
        Consents(
            ConsentPurposes(
                toConsentPurpose(analytics),
                toConsentPurpose(marketing),
                toConsentPurpose(ads),
                toConsentPurpose(settings)
            ),
            if (areDefaultValues) ConsentSource.DEFAULT else if (cache) ConsentSource.CACHE else ConsentSource.CMP
        )

    /**
     * Reads the LiveData's current value without waiting, so it is null until the environment has
     * posted an id.
     */
    override suspend fun getEnvironmentId(): String? = environment.getEnvironmentIdLiveData().value

    /**
     * Same call the init block makes after consents and user identity are applied.
     */
    override fun enableTracking() {
        tracker.global().enableTracking(true)
    }

    override fun formatUserId(loginSystem: String, userId: String): String = Helpers.formatUserId(loginSystem, userId)

    override fun formatEnvironmentId(organization: String, envId: String): String =
        Helpers.formatEnvironmentId(organization, envId)

    /**
     * Takes the premium flag from the current session token at the moment of the call.
     */
    override fun setUserIdentifier(identifier: String?) {
        setUserIdentifier(identifier, Omni.instance.session.token.premium)
    }

    /**
     * cache is only used to choose the consent source; see toConsentPurposes.
     */
    override fun setTCFConsents(consents: TCF.Consents, cache: Boolean) {
        tracker.global().setConsents(consents.toConsentPurposes(cache))
    }

    /**
     * Maps the three states of a nullable Boolean: true to ACCEPTED, false to REJECTED and null to
     * UNKNOWN.
     */
    private fun toConsentPurpose(value : Boolean?) : ConsentPurpose {
        return when {
            value == true -> ConsentPurpose(ConsentStatus.ACCEPTED)
            value == false -> ConsentPurpose(ConsentStatus.REJECTED)
            else -> ConsentPurpose(ConsentStatus.UNKNOWN)
        }
    }

    /**
     * Runs once, on first access of the object. Inside runOnIO the two runBlocking calls finish
     * one after the other, so consents and user identity are applied before tracking is switched
     * on. The three launched watchers then run alongside the collector. An exception that reaches
     * runCatching is logged and nothing is retried.
     */
    init {
        Timber.tag(TAG).i("init")
        runCatching {
            runOnIO {
                runBlocking { applyTcfConsents() }
                runBlocking { setUserIdentifierFromFirstToken() }

                tracker.global().enableTracking(true)

                // launch needs the scope that runOnIO provides and returns at once, so these
                // watchers do not hold up the collect call below.
                launch { trackConsents() }

                launch { trackUserIdentifier() }

                launch { collectAdvertisingIdentifiers(this@PulseManager) }

                // Never completes: forwards every queued event to the tracker
                pulseEventFlow.collect(PulsePayloadCollector)
            }
        }.onFailure { error->
            Timber.tag(TAG).e(error,"Pulse - Initializing Pulse failed")
        }
    }

    /**
     * With debug on, the builder gets a deploy tag, the DEV stage and a dispatch interval of 10
     * seconds, that is 10000 milliseconds. With debug off it is returned unchanged.
     */
    private fun enableDebugOptions(builder: PulseEnvironment.Builder, debug: Boolean) : PulseEnvironment.Builder {
        return when (debug) {
            true -> builder
                .deployTag("omni-debug-app")
                .deployStage(DeployStage.DEV)
                .setConfigurationOption("interval_between_dispatches", TimeUnit.SECONDS.toMillis(10))
            else -> builder
        }
    }

    /**
     * Replaces the shared page view id with a random UUID. Article view and leave, feed views,
     * page views and the news mix view call it. Engagement and other events keep the id of the
     * last view.
     */
    private fun generateNewPageViewId() {
        commonProperties.setPageViewId(UUID.randomUUID().toString())
    }

    /**
     * Builds a View event for an article. Any exception while building is logged and no event is
     * sent.
     */
    fun trackArticleViewed(
        article: ContentArticle,
        title: String?,
        categoryTitle: String?,
        sponsored: Boolean,
        tags: List<String>?,
        navigation: NavigationType?,
        pushMessage: String?,
        sponsor: String?,
        contentSource: Source?,
        mainResource: String?,
        imageUrl: String?,
        published: String?,
        authorsEmails: List<String>?,
        accessLevel: AccessLevel,
        accessLevelName: AccessLevelName,
        originUrl: String?,
        articleFormat: String?,
        vignetteType: String?
    ) {
        val id = article.articleId

        debug(this, "Pulse - article view; id: $id; navigation: $navigation; source: $contentSource; originUrl: $originUrl")

        runCatching {

            generateNewPageViewId()

            // A sponsored article reports its sponsor as the category, which may be null. For
            // example, sponsored with sponsor "S" and category "News" gives "S", and not sponsored
            // gives "News".
            val categoryTitleValue = if (sponsored) sponsor else categoryTitle

            // No separator is added before "a/", so the host string has to supply the trailing
            // slash: host "h/" and id "7" give "h/a/7".
            val url = configuration.domainHost + "a/" + id

            val articleFields = PulseArticle(
                clientId = pulseConfiguration.clientId,
                contentId = id,
                authorsEmails = authorsEmails,
                accessLevel = accessLevel,
                accessLevelName = accessLevelName,
                navigationType = navigation?.name.orEmpty(),
                tags = tags.orEmpty(),
                name = title ?: article.titleValue,
                imageUrl = imageUrl,
                category = categoryTitleValue,
                url = url,
                updated = published,
                wordCount = article.wordCount()
            ).apply {
                // source and is_sponsored are always set. The other fields are added only when
                // present: sponsor only for sponsored articles, and main_resource only when it is
                // non-empty.
                navigation?.let { customFields["navigation"] = it.name }
                customFields["source"] = contentSource.toEventTrackerSource()
                customFields["is_sponsored"] = sponsored
                articleFormat?.let { customFields["article_format"] = it }
                vignetteType?.let { customFields["vignette_type"] = it }
                pushMessage?.let { customFields["message"] = it }
                if (sponsored){
                    sponsor?.let { customFields["sponsor"] = it }
                }
                mainResource?.let { if (it.isNotEmpty()) customFields["main_resource"] = it }
            }

            val articleElement = gson.toJsonTree(articleFields)

            val event = JsonObject().apply {
                addProperty("schema", SCHEMA_TRACKER)
                addProperty("@type", "View")
                add("object", articleElement)
                // origin appears only when the caller passes an origin URL.
                originUrl?.let { add("origin", gson.toJsonTree(PulseOrigin(it))) }
            }

            track(event)

        }.onFailure { e ->
            error(this, e, "Failed to track article with Pulse")
        }
    }

    /**
     * Builds a Leave event with the same article object as trackArticleViewed plus an engagement
     * block. It also starts a new page view id.
     */
    @Suppress("kotlin:S107") // Functions with too many parameters
    fun trackArticleLeft(
        article: ContentArticle,
        title: String?,
        categoryTitle: String?,
        sponsored: Boolean,
        tags: List<String>?,
        navigation: NavigationType?,
        pushMessage: String?,
        sponsor: String?,
        contentSource: Source?,
        mainResource: String?,
        imageUrl: String?,
        published: String?,
        authorsEmails: List<String>?,
        accessLevel: AccessLevel,
        accessLevelName: AccessLevelName,
        articleFormat: String?,
        vignetteType: String?,
        duration: String? = null,
        pageScrollingState: VMItem.ScrollingState? = null
    ) {
        val id = article.articleId

        debug(this, "Pulse - time spent in article $title was $duration")

        runCatching {

            generateNewPageViewId()

            val categoryTitleValue = if (sponsored) sponsor else categoryTitle
            // Same URL as in trackArticleViewed, written as a string template.
            val url = "${configuration.domainHost}a/$id"

            val articleFields = PulseArticle(
                clientId = pulseConfiguration.clientId,
                contentId = id,
                authorsEmails = authorsEmails,
                accessLevel = accessLevel,
                accessLevelName = accessLevelName,
                navigationType = navigation?.name.orEmpty(),
                tags = tags.orEmpty(),
                name = title ?: article.titleValue,
                imageUrl = imageUrl,
                category = categoryTitleValue,
                url = url,
                updated = published,
                wordCount = article.wordCount()
            ).apply {
                navigation?.let { customFields["navigation"] = it.name }
                customFields["source"] = contentSource.toEventTrackerSource()
                customFields["is_sponsored"] = sponsored
                articleFormat?.let { customFields["article_format"] = it }
                vignetteType?.let { customFields["vignette_type"] = it }
                pushMessage?.let { customFields["message"] = it }
                if (sponsored) {
                    sponsor?.let { customFields["sponsor"] = it }
                }
                mainResource?.let { if (it.isNotEmpty()) customFields["main_resource"] = it }
            }
            val articleElement = gson.toJsonTree(articleFields)
            // A null duration becomes 0, as do the scroll values when no scrolling state is known.
            // Non-numeric text makes toInt throw, so the whole Leave event is dropped. Object view
            // values mirror the page values.
            val articleEngagement = PulseArticleEngagement(
                duration = duration?.toInt() ?: 0,
                activityDuration = 0,
                maxPageViewPercentage = pageScrollingState?.maxPageViewPercentage ?: 0,
                maxObjectViewPercentage = pageScrollingState?.maxPageViewPercentage ?: 0,
                maxPageScrollPosition = pageScrollingState?.maxPageScrollPosition ?: 0,
                pageViewPercentage = pageScrollingState?.pageViewPercentage ?: 0,
                objectViewPercentage = pageScrollingState?.pageViewPercentage ?: 0,
                pageScrollPosition = pageScrollingState?.pageScrollPosition ?: 0
            )
            val engagementElement = gson.toJsonTree(articleEngagement)

            val event = JsonObject().apply {
                addProperty("schema", SCHEMA_TRACKER)
                // Unlike the View event, no origin is added here.
                addProperty("@type", "Leave")
                add("object", articleElement)
                add("engagement", engagementElement)
            }

            track(event)

        }.onFailure { e -> error(this, e, "Failed to track article time spent $id, $title") }
    }

    /**
     * The count returned by increaseAppLaunchCount is compared with 1. Any other value, such as 2,
     * sends is_first_launch as false.
     */
    fun appLaunch() {
        val shouldIncrementAsFirstLaunch = DataStoreRepository.increaseAppLaunchCount() == 1

        val launchElement = gson.toJsonTree(buildApplication(shouldIncrementAsFirstLaunch))

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("@type", "Launch")
            add("object", launchElement)
        }

        track(event)
    }

    /**
     * No first-launch flag is passed, so is_first_launch is left out of the Close event.
     */
    fun appClose() {
        val applicationElement = gson.toJsonTree(buildApplication())

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("@type", "Close")
            add("object", applicationElement)
        }

        track(event)
    }

    /**
     * Builds a Click engagement on a RedirectUrl. The article id and title travel in its custom
     * map because the object has no article id of its own.
     */
    fun trackExternalUrlClicked(
        articleId: String,
        articleTitle: String,
        url: String,
        isSponsored: Boolean,
        sponsor: String?,
        source: String,
        indexAmongAllSimpleUrls: Int?,
        omniKey: Boolean?,
        paywall: Boolean?
    ) {
        debug(this, "Pulse - trackExternalUrlClicked; articleId: $articleId")

        // An empty source string is treated like a missing one, sponsor is kept only for sponsored
        // articles, and the nullable values are added only when present.
        val customFields = HashMap<String, Any>().apply {
            put("is_sponsored", isSponsored)
            if (isSponsored) {
                sponsor?.let { put("sponsor", it) }
            }
            if (source.isNotEmpty()) put("source", source)
            indexAmongAllSimpleUrls?.let { put("index", it) }
            omniKey?.let { put("omni_key", it) }
            paywall?.let { put("paywall", it) }
            put("article_title", articleTitle)
            put("article_id", articleId)
        }

        val redirectUrl = RedirectUrl(url = url, customProperties = customFields)

        val engagementEvent = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("action", "Click")
            addProperty("@type", "Engagement")
            add("object", gson.toJsonTree(redirectUrl))
        }

        track(engagementEvent)
    }

    /**
     * name defaults to the type's tracking list name, and listingName is the listing's URL. An id
     * (category, topic or search query) is appended to the feed's identifier. Each feed view gets a
     * new page view id.
     */
    fun trackNewsFeedViewed(
        listType: NewsfeedType,
        name: String = listType.toTrackingListName(),
        listingName: String?,
        navigation: NavigationType?,
        id: String? = null
    ) {
        debug(this, "Pulse - track newsFeed Viewed, type: ${listType.uiElementIdSuffix()}, name: $name,  last navigationType: $navigation")
        generateNewPageViewId()
        // A TOP feed without an id gives identifier "frontpage", and a feed with id "42" gets
        // ":42" appended to its suffix.
        val viewNewsFeedObject = ViewNewsFeedObject(
            identifier = listType.uiElementIdSuffix() + (id?.let { ":$it" } ?: ""),
            type = listType.uiElementType(),
            displayLabel = name,
            url = listingName,
            category = listType.uiElementCategoryValue(),
            navigationType = navigation?.name
        )

        val viewEvent = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("@type", "View")
            add("object", gson.toJsonTree(viewNewsFeedObject))
        }

        track(viewEvent)
    }

    /**
     * TOP and LATEST count as the front page; every other feed type is a listing.
     */
    private fun NewsfeedType.uiElementType(): String = when (this) {
        NewsfeedType.TOP -> "Frontpage"
        NewsfeedType.LATEST -> "Frontpage"
        else -> "Listing"
    }

    /**
     * Here name is the enum constant's own name, not trackNewsFeedViewed's name parameter, so
     * TOPIC yields "TOPIC". Other types send no category.
     */
    private fun NewsfeedType.uiElementCategoryValue(): String? = when (this) {
        NewsfeedType.TOPIC -> name
        NewsfeedType.STORY -> name
        else -> null
    }

    /**
     * TOP and LATEST both give "frontpage", so the two feeds share an identifier. Other types use
     * their lower-cased tracking list name.
     */
    private fun NewsfeedType.uiElementIdSuffix(): String = when (this) {
        NewsfeedType.TOP -> this.uiElementType().lowercase()
        NewsfeedType.LATEST -> this.uiElementType().lowercase()
        else -> this.toTrackingListName().lowercase()
    }

    /**
     * The scroll position sits at the top level of the event, not inside the listing object, and
     * no new page view id is made.
     */
    fun trackListingScrolled(listingName: String, scrollPosition: Int) {
        debug(this, "Pulse - trackListingScrolled listingName: $listingName scrollPosition: $scrollPosition")

        val listingElement = Listing(pulseConfiguration.clientId, listingName)

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("action", "Scroll")
            addProperty("@type", "Engagement")
            addProperty("scrollPosition", scrollPosition)
            add("object", gson.toJsonTree(listingElement))
        }

        track(event)
    }

    /**
     * The article details go into the video's custom fields; sponsor is kept only for sponsored
     * articles.
     */
    fun trackVideoClicked(articleId: String, articleTitle: String, sponsored: Boolean, videoId: String, sponsor : String?) {
        debug(this, "Pulse - trackVideoClicked videoId: $videoId")

        val customFields = HashMap<String, Any>().apply {
            put("is_sponsored", sponsored)
            put("article_title", articleTitle)
            put("article_id", articleId)
            if (sponsored) {
                sponsor?.let { put("sponsor", it) }
            }
        }

        val videoElement = Video(pulseConfiguration.clientId, videoId).apply {
            this.customFields = customFields
        }

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("action", "Click")
            addProperty("@type", "Engagement")
            add("object", gson.toJsonTree(videoElement))
        }

        track(event)
    }

    /**
     * The share target is passed both as the UI element's last constructor argument and as the
     * share_target custom field.
     */
    fun pulseTrackArticleShared(
        articleId: String,
        title: String,
        sponsored: Boolean,
        sponsor : String?,
        shareTarget: String
    ) {
        debug(this, "Pulse - pulseTrackArticleShared to $shareTarget with id: $articleId, title $title")

        val customFields = HashMap<String, Any>().apply {
            put("is_sponsored", sponsored)
            put("article_title", title)
            put("article_id", articleId)
            put("share_target", shareTarget)
            if (sponsored) {
                sponsor?.let { put("sponsor", it) }
            }
        }

        val shareElement = UIElement(
            pulseConfiguration.clientId,
            UIType.Article,
            articleId,
            shareTarget
        ).apply {
            this.customFields = customFields
            this.elementType = "share_button"
        }

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("action", "Click")
            addProperty("@type", "Engagement")
            add("object", gson.toJsonTree(shareElement))
        }

        track(event)
    }

    /**
     * Save intent on an article button. The tags arrive as one string and are passed to
     * PulseUIElement right after the page.
     */
    fun pulseTrackArticleSave(
        articleId: String,
        articleTitle: String,
        tags: String
    ) {
        debug(this, "Pulse - pulseTrackArticleSave $articleId, $articleTitle")

        // Page of the saved article, typed "Article", with its URL from buildPulseArticleUrl.
        val page = PulseObjectPage(
            pulseConfiguration.clientId,
            articleId,
            "Article",
            buildPulseArticleUrl(configuration, articleId)
        )

        val articleElement = PulseUIElement(
            pulseConfiguration.clientId,
            "Article",
            "Button",
            articleId,
            articleTitle,
            page,
            tags
        )

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("action", "Click")
            addProperty("intent" , "Save")
            addProperty("@type", "Engagement")
            add("object", gson.toJsonTree(articleElement))
        }

        track(event)
    }

    /**
     * Same Save click as pulseTrackArticleSave, but typed "NotificationContent", with a push URL,
     * the message in place of the title and no tags.
     */
    fun pulseTrackPushSave(
        articleId: String,
        message: String
    ) {
        debug(this, "Pulse - pulseTrackPushSave $articleId, $message")

        val page = PulseObjectPage(
            pulseConfiguration.clientId,
            articleId,
            "NotificationContent",
            buildPulsePushUrl(configuration, articleId)
        )

        val logoutElement = PulseUIElement(
            pulseConfiguration.clientId,
            "NotificationContent",
            "Button",
            articleId,
            message,
            page
        )

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("action", "Click")
            addProperty("intent", "Save")
            addProperty("@type", "Engagement")
            add("object", gson.toJsonTree(logoutElement))
        }

        track(event)
    }

    /**
     * The settings and menu pages tracked as page views; pageName is the page's name and, in lower
     * case, the last part of its id (PUSH_NOTIFICATIONS_PAGE gives "sdrn:<clientId>:page:pushsettings").
     */
    enum class PageViewType(val pageName: String) {
        AD_FREE_PAGE("AdFree"),
        PUSH_NOTIFICATIONS_PAGE("PushSettings"),
        THEME_SETTINGS_PAGE("ThemeSettings"),
        MENU_MAIN("Menu"),
        MENU_ACCOUNT_SETTINGS("MenuAccountSettings"),
        MENU_CONFIG("MenuConfig"),
        LOGIN_WALL("LoginWall"),
        READ_HISTORY_SETTINGS("ReadHistorySettings")
    }

    /**
     * A View of the page with a new page view id. The navigation type is sent when known.
     */
    fun trackPageView(pageType: PageViewType, navigationType: NavigationType? = null) {
        debug(this, "Pulse - trackPageView ${pageType.pageName}, navigationType: $navigationType")
        generateNewPageViewId()

        val customFields = HashMap<String, Any>().apply {
            navigationType?.let { put("navigation", it.name) }
        }

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("@type", "View")
            add("object", gson.toJsonTree(Page(pageType.pageName, customFields)))
        }

        track(event)
    }

    /**
     * The View of the news mix page; leaving it is trackExitNewsmix.
     */
    fun trackEnterNewsMix() {
        debug(this, "Pulse - trackEnterNewsMix")
        generateNewPageViewId()

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("@type", "View")
            add("object", gson.toJsonTree(Page("Newsmix", HashMap())))
        }

        track(event)
    }

    /**
     * Engagement on the page that trackEnterNewsMix viewed: the same name gives the same page id.
     * No new page view id is made, so both events share one.
     */
    fun trackExitNewsmix(newsmixModified : Boolean) {
        debug(this, "Pulse - trackExitNewsmix newsmixModified: $newsmixModified")

        val customFields = HashMap<String, Any>().apply {
            put("newsmix_modified", newsmixModified)
        }

        val page = Page("Newsmix", customFields)

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("action", "Click")
            addProperty("@type", "Engagement")
            add("object", gson.toJsonTree(page))
        }

        track(event)
    }

    /**
     * The page name matches PUSH_NOTIFICATIONS_PAGE, so this engagement has the same page id as
     * that page view.
     */
    fun trackExitPushSettings(pushSettingsModified : Boolean) {
        debug(this, "Pulse - trackExitPushSettings pushSettingsModified: $pushSettingsModified")
        val customFields = HashMap<String, Any>().apply {
            put("push_notifications_modified", pushSettingsModified)
        }

        val page = Page("PushSettings", customFields)

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("action", "Click")
            addProperty("@type", "Engagement")
            add("object", gson.toJsonTree(page))
        }

        track(event)
    }

    /**
     * The topic is a Button UI element named "TopicName", and the article it sits in is sent as
     * origin, built from its id, category and title.
     */
    fun trackArticleTopicClicked(topicId : String, articleId: String, articleTitle: String, articleCategory: String) {
        debug(this, "Pulse - trackArticleTopicClicked topicId $topicId, article id $articleId, title $articleTitle, category $articleCategory")

        val topicElement = UIElement(
            pulseConfiguration.clientId,
            UIType.Article,
            articleId,
            topicId
        ).apply {
            elementType = "Button"
            name = "TopicName"
        }

        val article = Article(pulseConfiguration.clientId, articleId, articleCategory, articleTitle)

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("action", "Click")
            addProperty("@type", "Engagement")
            add("object", gson.toJsonTree(topicElement))
            add("origin", gson.toJsonTree(article))
        }

        track(event)
    }

    /**
     * Same event as trackArticleTopicClicked except for the element name "TopicStar".
     */
    fun trackArticleTopicStarClicked(topicId : String, articleId: String, articleTitle: String, articleCategory: String) {
        debug(this, "Pulse - trackArticleTopicStarClicked topicId $topicId, article id $articleId, title $articleTitle, category $articleCategory")

        val topicElement = UIElement(
            pulseConfiguration.clientId,
            UIType.Article,
            articleId,
            topicId
        ).apply {
            elementType = "Button"
            name = "TopicStar"
        }

        val article = Article(pulseConfiguration.clientId, articleId, articleCategory, articleTitle)

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("action", "Click")
            addProperty("@type", "Engagement")
            add("object", gson.toJsonTree(topicElement))
            add("origin", gson.toJsonTree(article))
        }

        track(event)
    }

    /**
     * Builds a View of a sales poster with an optional target. The custom fields are added to
     * whichever poster is chosen.
     */
    fun trackSalesPosterSeen(
        salesPosterOrigin: SalesPosterOrigin,
        paywallScreenType: PayWallScreenType?,
        articleId: String?,
        articleTitle: String?,
        articleCategory : String?,
        articleFormat: String?,
        vignetteType: String?
    ) {
        debug(this, "Pulse - trackSalesPosterSeen origin $salesPosterOrigin, articleId $articleId, articleTitle $articleTitle")

        // An article target needs both an id and a title. Without them, a PAYWALL origin targets
        // the "Top" front page and any other origin sends no target. For example, PAYWALL with
        // only an id set still gives the front page target.
        val target = when {
            articleId != null && articleTitle != null ->
                PulseArticleTarget(
                    pulseConfiguration.clientId,
                    articleId,
                    articleTitle,
                    articleCategory
                )

            salesPosterOrigin == SalesPosterOrigin.PAYWALL ->
                PulseFrontpageTarget(pulseConfiguration.clientId, "Top")

            else -> null
        }

        // The three paywall screens share a fixed onboarding route and differ in name and title.
        // Any other screen type, null included, falls back to the premium poster at
        // configuration.salesPosterUrl.
        val poster = when (paywallScreenType) {
            PayWallScreenType.PAYWALL_FIRST -> PulseSalesPoster(
                sdrnId = pulseConfiguration.clientId,
                name = PayWallScreenType.PAYWALL_FIRST.value,
                sdrnTitle = "Paywall First Screen",
                routeUrl = "https://onboarding.newsapp.example",
                target = target
            )

            PayWallScreenType.PAYWALL_SUBSCRIPTION -> PulseSalesPoster(
                sdrnId = pulseConfiguration.clientId,
                name = PayWallScreenType.PAYWALL_SUBSCRIPTION.value,
                sdrnTitle = "Paywall Subscription Screen",
                routeUrl = "https://onboarding.newsapp.example",
                target = target
            )

            PayWallScreenType.PAYWALL_ALREADY_MEMBER -> PulseSalesPoster(
                sdrnId = pulseConfiguration.clientId,
                name = PayWallScreenType.PAYWALL_ALREADY_MEMBER.value,
                sdrnTitle = "Paywall Already Member Screen",
                routeUrl = "https://onboarding.newsapp.example",
                target = target
            )

            else -> PulseSalesPoster(
                sdrnId = pulseConfiguration.clientId,
                name = "premium",
                sdrnTitle = "Premium Sales Poster",
                routeUrl = configuration.salesPosterUrl,
                target = target
            )
        }.apply {
            articleFormat?.let { customFields["article_format"] = it }
            articleId?.let { customFields["article_id"] = it }
            vignetteType?.let { customFields["vignette_type"] = it }
        }

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("@type", "View")
            add("object", gson.toJsonTree(poster))
        }

        track(event)
    }

    /**
     * onboarding_mode is always present, with null counting as false. Page 3 gives the page id
     * "sdrn:<clientId>:page:sales_poster_3". Unlike trackPageView, this makes no new page view id.
     */
    fun trackSalesPosterPageSeen(pageNumber: Int, onboardingMode: Boolean?) {
        debug(this, "Pulse - trackSalesPosterPageSeen pageNumber $pageNumber, onboardingMode $onboardingMode")

        val customFields = HashMap<String, Any>().apply {
            put("onboarding_mode", onboardingMode ?: false)
        }

        val page = Page("sales_poster_$pageNumber", customFields)

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("@type", "View")
            add("object", gson.toJsonTree(page))
        }

        track(event)
    }

    /**
     * Only non-null values reach the custom map, so a call with all values null sends an empty
     * map. The button type is both the element's last argument and its name.
     */
    fun trackSalesPosterButtonClicked(
        buttonType: String,
        source: String?,
        onboardingMode: Boolean?,
        subscriptionPlan: String?,
        subscriptionType: String?,
        annonsFree: Boolean?,
        articleId: String?,
        feature: String?
    ) {
        debug(this, "Pulse - trackSalesPosterButtonClicked buttonType $buttonType, source $source, onboardingMode $onboardingMode, subscriptionPlan $subscriptionPlan, subscriptionType $subscriptionType, annonsFree $annonsFree, articleId $articleId, feature $feature")

        val customFields = HashMap<String, Any>().apply {
            onboardingMode?.let { put("onboarding_mode", it) }
            source?.let { put("source", it) }
            subscriptionPlan?.let { put("subscription_plan", it) }
            articleId?.let { put("article_id", it) }
            feature?.let { put("feature", it) }
            subscriptionType?.let { put("subscription_type", it) }
            annonsFree?.let { put("annons_free", it) }
        }

        val button = UIElement(pulseConfiguration.clientId,
            UIType.Product,
            "salesposter",
            buttonType
            ).apply {
            this.customFields = customFields
            this.name = buttonType
        }

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("action", "Click")
            addProperty("@type", "Engagement")
            add("object", gson.toJsonTree(button))
        }

        track(event)
    }

    /**
     * The element's name is source, its id is the button type's value and its title is name. The
     * target's section and title depend on the button type.
     */
    fun trackPaywallButtonClicked(
        intent : String,
        buttonType: PayWallButtonType,
        source: String,
        name: String,
        type: String
    ) {
        debug(this, "Pulse - trackPayWallButtonClicked buttonType $buttonType and name $name, source $source")

        val button = SalesPosterUIElement(
            sdrnId = pulseConfiguration.clientId,
            sdrnSection = "SalesPoster",
            uiType = "Button",
            name = source,
            id = buttonType.value,
            title = name
        )

        // Login and logout ignore type and target "subscriptions". Subscription check and help go
        // to an external page in section type, and any other button targets the sales poster in
        // section type. For example, LOG_OUT with type "x" gives ("subscriptions", "LoginPoster").
        val (section, sdrnTitle) = when (buttonType) {
            PayWallButtonType.LOG_IN,
            PayWallButtonType.LOG_OUT -> "subscriptions" to "LoginPoster"

            PayWallButtonType.CHECK_SUBSCRIPTION,
            PayWallButtonType.HELP_AND_SUPPORT  -> type to "External Page"
            else -> type to "SalesPoster"
        }

        val target = PulseSalesPosterTarget(pulseConfiguration.clientId, section, sdrnTitle)

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("action", "Click")
            addProperty("intent", intent)
            addProperty("@type", "Engagement")
            add("object", gson.toJsonTree(button))
            add("target", gson.toJsonTree(target))
        }

        track(event)
    }

    fun trackLoginWallViewed(loginWallType: LoginWallType) {
        debug(this, "Pulse - trackLoginWallViewed loginWallType $loginWallType")

        val loginWallElement = PulseLoginWall(pulseConfiguration.clientId, loginWallType.value,loginWallType.toName())

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("@type", "View")
            add("object", gson.toJsonTree(loginWallElement))
        }

        track(event)
    }

    /**
     * Only article teasers, bottom bar items and discover category items are tracked; any other
     * item is logged and skipped. The runCatching result is not inspected, so an exception here
     * sends nothing and reaches no caller.
     */
    fun track(vm: VMItem, eventType: EventType, action: String? = null) {
        runCatching {
            if (vm !is VMArticleTeaser && vm !is BottomBarItem && vm !is VMDiscoverCategoryItem) {
                Timber.tag(TAG).e("Tracking not implemented for VM javaClass")
                return@runCatching
            }

            val event = JsonObject().apply {
                addProperty("schema", SCHEMA_TRACKER)
                addProperty("@type", eventType.value)

                if (eventType == EventType.Engagement) {
                    // Only whether an intent is set matters: when it is non-null the event carries
                    // intent "Read", whatever the intent's value.
                    vm.trackingEngagementIntent?.let {
                        addProperty("intent", "Read")
                    }
                }

                action?.let {
                    addProperty("action", it)
                }

                // Sponsored teasers on a View send an ArticleReference. All other cases send the
                // item's UI element, and no object at all when that is null.
                if (vm.asViewArticleReference(eventType)) {
                    add("object", gson.toJsonTree((vm as VMArticleTeaser).toArticleReference()))
                } else {
                    vm.uiElement()?.let { add("object", gson.toJsonTree(it)) }
                }

                // Only teasers have a target; a failed target build gives null and the key is left
                // out.
                vm.target()?.let { add("target", gson.toJsonTree(it)) }
            }
            track(event)
        }
    }

    /**
     * True only for a teaser, on a View event, for which isTeaserOrArticleSponsored() holds.
     */
    private fun VMItem.asViewArticleReference(eventType: EventType) = this is VMArticleTeaser && eventType.isView() && isTeaserOrArticleSponsored()

    /**
     * Expects the teaser to have an article; a null article throws here and track discards the
     * event.
     */
    private fun VMArticleTeaser.toArticleReference(): ArticleReference {

        // The sponsor is reported only when isTeaserOrArticleSponsored() holds.
        fun sponsor(vm: VMArticleTeaser): String? {
            return if (vm.isTeaserOrArticleSponsored())
                vm.sponsor
            else
                null
        }

        val articleId = this.article!!.articleId
        val articleTitle = this.title

        val customFields = HashMap<String, Any>().apply {
            put("is_sponsored", this@toArticleReference.isTeaserOrArticleSponsored())
            put("article_title", this@toArticleReference.title)
            put("article_id", this@toArticleReference.article!!.articleId)
            put("size", this@toArticleReference.trackingTeaserSize.lowercase())
            // A missing vignette or story becomes an empty string rather than a missing key. story
            // takes the story title first, then the story vignette title.
            put("vignette", article!!.title.vignette?.value ?: "")
            put("story", this@toArticleReference.article!!.story?.title
                ?: this@toArticleReference.article!!.storyVignette?.title ?: "")
            put("position", this@toArticleReference.absoluteTeaserLevelPosition)
            sponsor(this@toArticleReference)?.let { put("sponsor", it) }
            trackingContext?.let { put("context", it) }
        }
        return ArticleReference(articleId, articleTitle, customFields)
    }

    /**
     * Inside the VMArticleTeaser branch, this is smart-cast, so the call resolves to the more
     * specific VMArticleTeaser.uiElement below rather than recursing.
     */
    private fun VMItem.uiElement(): Any? = when (this) {
        is VMArticleTeaser -> this.uiElement()
        is BottomBarItem,
        is VMDiscoverCategoryItem -> {
            // trackingUIElementType!! throws when it is null. Called from track, the exception is
            // caught by its runCatching and no event is sent.
            UIElement(pulseConfiguration.clientId, UIType.Content, trackingUIElementType!!, trackingUIElementName()).apply {
                elementType = trackingUIElementType
                name = trackingUIElementName()
            }
        }
        else -> null
    }

    /**
     * Same smart-cast resolution as uiElement: teasers use VMArticleTeaser.target, and other items
     * have no target.
     */
    private fun VMItem.target(): PulseArticleTarget? = when (this) {
        is VMArticleTeaser -> this.target()
        else -> null
    }

    /**
     * Wrapped in runCatching, so a missing article or missing source returns null instead of
     * throwing, and track then sends the event without an object.
     */
    private fun VMArticleTeaser.uiElement() = runCatching {
        val id: String
        val url = buildPulseArticleOriginUrl(contentSource, configuration, parentArticleId = this.parentArticleId)

        // The page id is the parent article id when there is one, otherwise the lower-cased name
        // of contentSource. If both are null, the call throws and the function returns null.
        parentArticleId.let { id = it ?: contentSource!!.name.lowercase() }

        PulseUIElement(
            pulseConfiguration.clientId,
            this.trackingPageType,
            "Teaser",
            this.article!!.articleId,
            this.title,
            PulseObjectPage(pulseConfiguration.clientId, id, this.trackingPageType, url),
            null,
            null,
            this.trackingPlacement,
            this.trackingLayout
        ).apply {
            customFields["vignette"] = this@uiElement.article!!.title.vignette?.value ?: ""
            customFields["story"] = this@uiElement.article!!.story?.title ?: this@uiElement.article!!.storyVignette?.title ?: ""
            customFields["is_sponsored"] = isTeaserOrArticleSponsored()
            // this.id is the element's property, not the local id above. For example, client "c",
            // page type "Frontpage", a listingType printing as "TOP" and article "9" give
            // "sdrn:c:frontpage:top:teaser:9".
            this.id = "sdrn:" +
                pulseConfiguration.clientId + ":" +
                this@uiElement.trackingPageType.lowercase() + ":" +
                listingType.toString().lowercase() + ":" +
                    "teaser:" + this@uiElement.article!!.articleId

            if (isTeaserOrArticleSponsored()) {
                sponsor?.let { customFields["sponsor"] = it }
            }
            trackingContext?.let { customFields["context"] = it }
        }
    }.getOrNull()

    /**
     * The URL is the value from opensInWebView when it is non-null, otherwise an origin URL built
     * from the article's own id. Any failure gives null.
     */
    private fun VMArticleTeaser.target() = runCatching {
        PulseArticleTarget(
            pulseConfiguration.clientId,
            this.article!!.articleId,
            this.title,
            this.categoryTitle,
            this.article!!.opensInWebView() ?: buildPulseArticleOriginUrl(Source.ARTICLE, configuration, parentArticleId = this.article!!.articleId),
            accessLevel(),
            accessLevelName()
        )
    }.getOrNull()

    /**
     * Premium teasers report PAID and PREMIUM; all other teasers report FREE in both fields.
     */
    private fun VMArticleTeaser.accessLevel() = if (this.isPremiumAccessLevel()) AccessLevel.PAID.value else AccessLevel.FREE.value

    private fun VMArticleTeaser.accessLevelName() = if (this.isPremiumAccessLevel()) AccessLevelName.PREMIUM.value else AccessLevelName.FREE.value

    /**
     * Click on an in-article evergreen link. The element and its target both carry articleId, and
     * sourceId, when given, is sent as origin_article_id.
     */
    fun trackEvergreenLinkClicked(
        articleId: String,
        articleTitle: String,
        url: String?,
        articleVignette: String? = null,
        accessLevel: String? = null,
        accessLevelName: String? = null,
        sourceId: String? = null
    ) {
        debug(this, "Pulse - trackEvergreenLinkClicked articleId=$articleId; articleTitle=$articleTitle;  ")

        val uiElementIdentifier = "InArticleEvergreenLink"

        val articleElement = PulseUIElement(
            pulseConfiguration.clientId,
            "Article",
            "InArticleEvergreenLink",
            articleId,
            articleTitle
        )

        val target = PulseArticleTarget(
            pulseConfiguration.clientId,
            articleId,
            articleTitle,
            url = url,
            accessLevel = accessLevel,
            accessLevelName = accessLevelName
        )

        articleElement.customFields.apply {
            put("target_article_id", articleId)
            articleVignette?.let { put("target_article_vignette", it) }
            sourceId?.let { put("origin_article_id", it) }
        }

        // Replaces the element id: client "c" and article "5" give
        // "sdrn:c:article:element:inarticleevergreenlink:5".
        articleElement.id = "sdrn:" +
                pulseConfiguration.clientId +
                ":article:element:" +
                uiElementIdentifier.lowercase() + ":" +
                articleId

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("action" , "Click")
            addProperty("@type", "Engagement")
            add("object", gson.toJsonTree(articleElement))
            add("target", gson.toJsonTree(target))
        }

        track(event)
    }

    fun trackPremiumInfoBoxSeen() {
        debug(this, "Pulse - trackPremiumInfoBoxSeen")

        val premiumInformationBoxElement = PulseUIElement(
            pulseConfiguration.clientId,
            "Article",
            "Card",
            "premiuminformationbox",
            "PremiumInformationBox"
        )

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("@type", "View")
            add("object", gson.toJsonTree(premiumInformationBoxElement))
        }

        track(event)
    }

    fun trackBillingFrequencyPageSeen(articleId: String?) {
        debug(this, "Pulse - trackBillingFrequencyPageSeen articleId= $articleId")

        val billingFrequencyElement = PulseUIElement(
            pulseConfiguration.clientId,
            "Article",
            "Page",
            "billingfrequency",
            "BillingFrequency"
        )

        // article_id is added only when given; the subscription plan is a fixed value.
        billingFrequencyElement.customFields.apply {
            articleId?.let { put("article_id", it) }
            put("subscription_plan", "omni_mer")
        }

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("@type", "View")
            add("object", gson.toJsonTree(billingFrequencyElement))
        }

        track(event)
    }

    fun trackThankYouPageSeen() {
        debug(this, "Pulse - trackThankYouPageSeen")

        val thankyouPageElement = PulseUIElement(
            pulseConfiguration.clientId,
            "Article",
            "Page",
            "thankyou",
            "ThankYou"
        )

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("@type", "View")
            add("object", gson.toJsonTree(thankyouPageElement))
        }

        track(event)
    }

    fun trackPremiumInfoAction() {
        debug(this, "Pulse - trackPremiumInfoAction")

        val premiumInformationActionElement = PulseUIElement(
            pulseConfiguration.clientId,
            "Article",
            "Button",
            "premiuminformationaction",
            "PremiumInformationAction"
        )

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("action", "Click")
            addProperty("@type", "Engagement")
            add("object", gson.toJsonTree(premiumInformationActionElement))
        }

        track(event)
    }

    fun trackFeatureCardSeen(name : String, articleId: String?) {
        debug(this, "Pulse - trackFeatureCardSeen name= $name")

        // The element id is the name lower-cased with Locale.ROOT, so it does not change with the
        // device language: "Quiz" gives "quiz".
        val featureCardElement = PulseUIElement(
            pulseConfiguration.clientId,
            "Article",
            "Card",
            name.lowercase(Locale.ROOT),
            name
        )

        // article_id is added only when an article id is given.
        articleId?.let { featureCardElement.customFields.apply { put("article_id" , it) } }

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("@type", "View")
            add("object", gson.toJsonTree(featureCardElement))
        }

        track(event)
    }

    fun trackSPiDTokenExpired() {
        val alertDialog = PulseUIElement(
            pulseConfiguration.clientId,
            "FrontPage",
            "AlertDialog",
            "reloginprompt",
            "ReloginPrompt"
        )

        // The id is set before the element is serialized, because gson reads it when the object is
        // added.
        val event = JsonObject().apply {
            alertDialog.id = "sdrn:" +
                    pulseConfiguration.clientId +
                    ":frontpage:alertdialog:reloginprompt"
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("@type", "View")
            add("object", gson.toJsonTree(alertDialog))
        }

        track(event)
    }

    fun trackEmailConfirmationAction(actionType: Boolean) {
        // true sends "confirm" and false sends "cancel". The choice becomes both an element
        // argument and the end of the id, for example
        // "sdrn:<clientId>:article:contactdialog:button:element:confirm".
        val action = if (actionType) "confirm" else "cancel"
        debug(this, "Pulse - track email confirmation dialog action ")

        val emailConfirmation = PulseUIElement(
            pulseConfiguration.clientId,
            "Article",
            "ContactDialog",
            action,
            "feature_cta",
        )

        val event = JsonObject().apply {
            emailConfirmation.id = "sdrn:" +
                    pulseConfiguration.clientId +
                    ":article:contactdialog:button:" +
                    "element:" +
                    action
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("action", "Click")
            addProperty("@type", "Engagement")
            add("object", gson.toJsonTree(emailConfirmation))
        }

        track(event)
    }

    private fun EventType.isView() = this == EventType.View

    /**
     * Shared by Launch and Close. A null isFirstLaunch leaves is_first_launch out. Notification
     * state, referrer and theme are all read at the moment of the call.
     */
    private fun buildApplication(isFirstLaunch: Boolean? = null) =
        PulseApplication(
            "sdrn:oblera:application:${pulseConfiguration.clientId}",
            "Application",
            HashMap<String, Any>().apply {
                val systemPushEnabled = App.instance.areNotificationsEnabled()
                put("system_push_enabled", systemPushEnabled)
                // A missing referrer is sent as an empty string.
                put("referrer_host", referrerHost ?: "")
                // runBlockingFirst blocks the caller until the theme flow gives a value. DARK and
                // LIGHT decide directly, and any other mode follows the system's current dark
                // mode.
                put(
                    "dark_mode_enabled",
                    when (runBlockingFirst { settingsThemeFlow }) {
                        ThemeMode.DARK -> true
                        ThemeMode.LIGHT -> false
                        else -> App.instance.isInDarkMode()
                    }
                )
                isFirstLaunch?.let { put("is_first_launch", isFirstLaunch) }
            }.also {
                // Runs after the map has read referrerHost, so the value is sent once and the next
                // Launch or Close sends an empty string.
                referrerHost = null
            }
        )

    data class PulseApplication(
        @SerializedName("@id")
        val id: String,
        @SerializedName("@type")
        val type: String,
        @SerializedName("spt:custom")
        val customProperties: Map<String, Any>
    )

    /**
     * Each campaign method starts from a fresh base event from targetedCampaignEvent and adds its
     * own type, action and intent, so properties never carry over between calls.
     */
    fun trackTargetedCampaignShown(campaign: TargetedCampaign) {
        targetedCampaignEvent(campaign).apply {
            addProperty("@type", "View")
            track(this)
        }
    }

    /**
     * A dismissal is sent as a Click engagement with intent "Close"; a login from the campaign
     * uses intent "Login" instead.
     */
    fun trackTargetedCampaignDismissed(campaign: TargetedCampaign) {
        targetedCampaignEvent(campaign).apply {
            addProperty("@type", "Engagement")
            addProperty("action", "Click")
            addProperty("intent", "Close")
            track(this)
        }
    }

    fun trackLoginFromTargetedCampaign(campaign: TargetedCampaign) {
        targetedCampaignEvent(campaign).apply {
            addProperty("@type", "Engagement")
            addProperty("action", "Click")
            addProperty("intent", "Login")
            track(this)
        }
    }

    fun trackStockServiceViewed(url: String) {
        debug(this, "Pulse - track Example Stock Service Listing Viewed")

        val stockListingElement = PulseObjectPage(
            pulseConfiguration.clientId,
            "stocklisting",
            "Listing",
            url,
            "Stock Listing"
        )

        val event = JsonObject().apply {
            addProperty("schema", SCHEMA_TRACKER)
            addProperty("@type", "View")
            add("object", gson.toJsonTree(stockListingElement))
        }

        track(event)
    }

    private fun targetedCampaignEvent(targetedCampaign: TargetedCampaign) =
        JsonObject().apply {
            // The element id is replaced with one that ends in the campaign placement, keeping the
            // mixed-case "inAppCampaign" part as written.
            PulseUIElement(
                pulseConfiguration.clientId,
                null,
                "Message",
                null,
                "inAppCampaignMessage",
                null,
                null,
                null,
                Placement(
                    1,
                    null,
                    null
                ),
                null
            ).also { element ->
                element.id = "sdrn:" +
                        pulseConfiguration.clientId +
                        ":inAppCampaign:" +
                        targetedCampaign.placement
                addProperty("schema", SCHEMA_TRACKER)
                add("object", gson.toJsonTree(element))
            }

            // The target carries the campaign id and title from the TargetedCampaign.
            PulseCampaignTarget(
                pulseConfiguration.clientId,
                targetedCampaign.id,
                targetedCampaign.title
            ).also { target ->
                add("target", gson.toJsonTree(target))
            }
        }
}
