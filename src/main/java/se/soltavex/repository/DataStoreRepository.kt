/*
 * Wraps the SDK's preferences DataStore in one singleton that reads and writes typed app settings.
 * Each setting is an OmniPreference that supplies a key and a default. getPreferenceFlow turns the
 * store's data into a flow of that value, using the default when the key is absent or the read
 * fails with an IOException. mapDecodeDefault turns JSON-string settings into objects. Synchronous
 * getters pull one value through runBlockingFirst. Most setters launch their write on ioScope and
 * return its Job, while the developer toggles write under runBlocking. Writes go through
 * setPreferenceInternal, except setSetting, which edits AllSettings in its own transaction, and
 * setGlimrTags, which uses the SDK's launchSetSettings.
 */
package se.soltavex.repository

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import se.soltavex.App
import se.soltavex.features.darkmode.ThemeMode
import se.soltavex.features.messaging.Notifications
import se.soltavex.features.subscriptions.ViewMode
import se.soltavex.sdk.api.data.AdBanner
import se.soltavex.sdk.api.data.AllSettings
import se.soltavex.sdk.api.data.Category
import se.soltavex.sdk.api.data.SalesPosterResponse
import se.soltavex.sdk.api.data.Token
import se.soltavex.sdk.api.data.UserSettings
import se.soltavex.sdk.api.pusher.FcmState
import se.soltavex.sdk.interfaces.GlimrKeywords
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.UserData
import se.soltavex.sdk.settings.launchSetSettings
import se.soltavex.sdk.settings.settingsGlimrTagsFlow
import se.soltavex.sdk.tcf.Permission
import se.soltavex.sdk.tcf.TCF
import se.soltavex.sdk.util.runBlockingFirst
import se.soltavex.sdk.settings.dataStore as settingsDataStore
import timber.log.Timber

/**
 * Manage saved preferences.
 *
 */
object DataStoreRepository {
    /**
     * Tag given to Timber for each log line of this object; because it is const it can also be
     * read from other files.
     */
    const val TAG = "se.soltavex.repository.DataStoreRepository"

    /**
     * Runs the fire-and-forget writes, so a launched write keeps running
     * after its caller returns.
     */
    private val ioScope by lazy { CoroutineScope(App.configuration.ioDispatcher) }

    /**
     * Every preference lives in the SDK's settings store, under the key the SDK uses for it, so a
     * value written here is the one the SDK reads and the other way round.
     */
    /**
     * @returns this JSON as type [T] or the corresponding [type] default value
     */
    private inline fun <reified T> String.mapDecodeDefault(
        type: OmniPreference<String>,
        defaultJson: String = type.default,
    ): T =
        runCatching {
            // An empty stored string is treated like a missing one, so the default JSON is decoded
            // instead of failing on empty input.
            Json.decodeFromString<T>(this.ifEmpty { defaultJson })
        }.getOrElse {
            // Any decode failure lands here, such as JSON whose shape no longer matches T. The
            // stored string is not rewritten; only the returned value falls back to the default.
            Timber.tag(TAG).d("${type.javaClass.simpleName}: Failed to decode saved value, reset to default!")
            // The default JSON must itself decode as T, because it is decoded here without a guard
            // and a failure propagates to the caller.
            Json.decodeFromString<T>(defaultJson)
        }

    /**
     * Flow form of the decoder. Each emission is decoded on its own, so one bad value yields the
     * default for that emission, and a later valid write decodes normally again.
     */
    private inline fun <reified T> Flow<String>.mapDecodeDefault(
        type: OmniPreference<String>,
        defaultJson: String = type.default,
    ): Flow<T> =
        map { json: String ->
            json.mapDecodeDefault<T>(type, defaultJson)
        }

    /**
     * Read errors are caught; an [IOException] yields [emptyPreferences] so the default value is used.
     */
    private fun <T : Any> getPreferenceFlow(type: OmniPreference<T>): Flow<T> =
        settingsDataStore.data
            .catch { e ->
                Timber.tag(TAG).d("${type.javaClass.simpleName}: Failed to read saved preferences, using default value!")
                // Only IOException is swallowed. The empty preferences then pass through the map
                // below, which yields type.default, and the flow completes because catch has ended
                // the upstream. Any other error is rethrown to the collector.
                if (e is IOException) emit(emptyPreferences()) else throw e
            }
            .map { preferences ->
                preferences[type.key] ?: type.default
            }

    /**
     * Synchronous single read through runBlockingFirst. Because of the IOException fallback in
     * getPreferenceFlow, a failed disk read returns the default instead of throwing.
     */
    private fun <T : Any> getPreference(type: OmniPreference<T>): T =
        runBlockingFirst { getPreferenceFlow(type) }

    /**
     * Returns the launched Job at once. A caller that must read the new value back right away has
     * to join this Job first, or it may still see the old value.
     */
    private fun <T : Any> launchSetPreference(type: OmniPreference<T>, value: T): Job =
        ioScope.launch {
            setPreferenceInternal(type, value)
        }

    /**
     * Blocks the calling thread until the edit is committed, so a getPreference call made straight
     * afterwards sees the new value.
     */
    private fun <T : Any> setPreferenceBlocking(type: OmniPreference<T>, value: T) =
        runBlocking {
            setPreferenceInternal(type, value)
        }

    /**
     * Shared write path. DataStore.edit applies the change atomically and suspends until it is
     * persisted. Both the launched and the blocking setters end up here, and setTimestamp calls it
     * directly.
     */
    internal suspend fun <T : Any> setPreferenceInternal(type: OmniPreference<T>, value: T) {
        Timber.tag(TAG).d("${type.javaClass.simpleName}: setPreference")
        settingsDataStore.edit {
            it[type.key] = value
        }
    }

    /**
     * Flow of the saved [Token], decoded from its JSON string in the data store.
     */
    val authTokenFlow: Flow<Token>
        get() = getPreferenceFlow(UserDataStorePreferences.AuthToken)
            .mapDecodeDefault(UserDataStorePreferences.AuthToken)


    /**
     * Saves the specified [Token] as [String] into the data store.
     */
    fun setAuthToken(token: Token) =
        launchSetPreference(UserDataStorePreferences.AuthToken, Json.encodeToString(token))


    /**
     * Synchronous read of the stored user JSON. An empty or undecodable value gives the decoded
     * default of UserDataStorePreferences.SPidUser.
     */
    fun getSpidUser(): UserData =
        getPreference(UserDataStorePreferences.SPidUser).let { json ->
            json.mapDecodeDefault(
                type = UserDataStorePreferences.SPidUser,
            )
        }

    /**
     * Serialises the user to JSON and stores it asynchronously. A getSpidUser call before the
     * returned Job completes can still return the previous user.
     */
    fun setSpidUser(user: UserData) =
        launchSetPreference(UserDataStorePreferences.SPidUser, Json.encodeToString(user))


    /**
     * Lazy, so the decode chain is built once and shared. The flow is still cold, so each
     * collector starts its own read of the store.
     */
    val privacyPermissionsFlow: Flow<List<Permission>> by lazy {
        getPreferenceFlow(UserDataStorePreferences.Privacy)
            .mapDecodeDefault(UserDataStorePreferences.Privacy)
    }

    /**
     * Stores the whole list as one JSON string, replacing the previously saved list rather than
     * merging with it.
     */
    fun setPrivacyPermissions(permissions: List<Permission>) =
        launchSetPreference(UserDataStorePreferences.Privacy, Json.encodeToString(permissions))


    /**
     * Plain Int preference, so it needs no decoding; the preference's default applies until a
     * position has been saved.
     */
    val omniHomeTabPositionFlow: Flow<Int> by lazy {
        getPreferenceFlow(UserDataStorePreferences.NewsTabsPosition)
    }

    /**
     * Blocking read of the first value from the shared lazy flow.
     */
    fun getOmniNewsTabPosition() = runBlockingFirst { omniHomeTabPositionFlow }

    fun setOmniNewsTabPosition(position: Int) {
        launchSetPreference(UserDataStorePreferences.NewsTabsPosition, position)
    }


    /**
     * Private; other code reaches notifications only through the internal getter and setter below,
     * which decode and encode the JSON string.
     */
    private val notificationsFlow: Flow<Notifications.ArticleNotifications> by lazy {
        getPreferenceFlow(UserDataStorePreferences.NotificationsPref)
            .mapDecodeDefault(UserDataStorePreferences.NotificationsPref)
    }

    internal fun getNotifications() = runBlockingFirst { notificationsFlow }

    internal fun setNotifications(notifications: Notifications.ArticleNotifications) =
        launchSetPreference(UserDataStorePreferences.NotificationsPref, Json.encodeToString(notifications))


    /**
     * getPreference is bounded to non-null types and substitutes the default for a missing key, so
     * this returns either the stored string or that default.
     */
    fun getOmniApi(): String? = getPreference(DevDataStorePreferences.OmniApi)

    fun setOmniApi(omniApi: String) =
        launchSetPreference(DevDataStorePreferences.OmniApi, omniApi)

    fun getGfxApi(): String? = getPreference(DevDataStorePreferences.OmniGfxApi)

    fun setGfxApi(gfxApi: String) =
        launchSetPreference(DevDataStorePreferences.OmniGfxApi, gfxApi)

    fun getSettingsApi(): String? = getPreference(DevDataStorePreferences.OmniSettingsApi)

    fun setSettingsApi(settingsApi: String) =
        launchSetPreference(DevDataStorePreferences.OmniSettingsApi, settingsApi)

    fun getLogsEnabled(): Boolean = getPreference(DevDataStorePreferences.LogsEnabled)

    /**
     * These developer toggles are written with setPreferenceBlocking, so the change is on disk by
     * the time the setter returns and a getter called next sees it.
     */
    fun setLogsEnabled(enabled: Boolean) =
        setPreferenceBlocking(DevDataStorePreferences.LogsEnabled, enabled)

    fun getPulseLogsEnabled(): Boolean = getPreference(DevDataStorePreferences.PulseLogsEnabled)

    fun setPulseLogsEnabled(enabled: Boolean) =
        setPreferenceBlocking(DevDataStorePreferences.PulseLogsEnabled, enabled)

    fun setPulseDebugEnabled(enabled: Boolean) =
        setPreferenceBlocking(DevDataStorePreferences.PulseDebugEnabled, enabled)

    fun getIAMBlockerEnabled(): Boolean = getPreference(DevDataStorePreferences.IamBlockerEnabled)

    fun setIAMBlockerEnabled(enabled: Boolean) =
        setPreferenceBlocking(DevDataStorePreferences.IamBlockerEnabled, enabled)

    fun getForceBrazeMessage(): Boolean =
        getPreference(DevDataStorePreferences.ForceTestBrazeMessage)

    fun setForceBrazeMessage(enabled: Boolean) =
        setPreferenceBlocking(DevDataStorePreferences.ForceTestBrazeMessage, enabled)

    fun getForceTargetedCampaign(): Boolean =
        getPreference(DevDataStorePreferences.ForceTargetedCampaignTest)

    fun setForceTargetedCampaign(force: Boolean) =
        setPreferenceBlocking(DevDataStorePreferences.ForceTargetedCampaignTest, force)

    /**
     * In production builds the stored value is ignored and the preference's default is returned
     * without touching the store. Only other builds read the saved timeout.
     */
    fun getSessionTimeoutInMinutes() = if (App.isProductionVersion()) {
        DevDataStorePreferences.SessionTimeout.default
    } else {
        // sessionTimeoutFlow is declared below, but it is only created at first access, after the
        // object is initialised, so using it here is fine.
        runBlockingFirst { sessionTimeoutFlow }
    }

    private val sessionTimeoutFlow: Flow<Float> by lazy {
        getPreferenceFlow(DevDataStorePreferences.SessionTimeout)
    }

    /**
     * The value is a Float number of minutes, so fractions are kept; 0.5 is stored as 0.5, meaning
     * thirty seconds.
     */
    fun setSessionTimeout(minutes: Float) =
        setPreferenceBlocking(DevDataStorePreferences.SessionTimeout, minutes)

    fun getPulseUnicornEnabled(): Boolean = getPreference(DevDataStorePreferences.PulseUnicornEnabled)

    fun setPulseUnicornEnabled(enabled: Boolean) =
        setPreferenceBlocking(DevDataStorePreferences.PulseUnicornEnabled, enabled)

    fun getWebViewDebugEnable(): Boolean = getPreference(DevDataStorePreferences.WebViewDebugEnabled)

    fun setWebViewDebugEnable(enabled: Boolean) =
        setPreferenceBlocking(DevDataStorePreferences.WebViewDebugEnabled, enabled)


    val introViewedFlow: Flow<Boolean> by lazy {
        getPreferenceFlow(IntroDataStorePreference.IntroViewed)
    }

    /**
     * Defaults to true, so calling it with no argument marks the intro as viewed.
     */
    fun setIntroViewed(introViewed: Boolean = true) =
        launchSetPreference(IntroDataStorePreference.IntroViewed, introViewed)


    fun getArticleVisitsFlow() = getPreferenceFlow(IntroDataStorePreference.ArticleViews)

    private val articleVisits: Int
        get() = getPreference(IntroDataStorePreference.ArticleViews)

    /**
     * Reads the current count synchronously on the caller's thread, then launches a write of that
     * count plus one; with 3 stored, the launched job writes 4.
     */
    fun countArticleVisit() =
        launchSetPreference(
            IntroDataStorePreference.ArticleViews,
            (articleVisits + 1)
        )

    /**
     * Suspending variant for callers already inside a coroutine; it takes the first emitted list
     * and stops collecting.
     */
    suspend fun getCampaignsSeen() =
        campaignSeenFlow.first()

    fun getCampaignsSeenBlocking() =
        runBlockingFirst { campaignSeenFlow }

    /**
     * Reads the saved ids, appends id and writes the whole list back as JSON. For example, ["a"]
     * with id "b" becomes ["a","b"]. An id that is already present is appended again, so the list
     * can hold duplicates.
     */
    fun setCampaignSeen(id: String) {
        val currentList = getCampaignsSeenBlocking()
        currentList.add(id)

        launchSetPreference(
            GenericDataStorePreference.CampaignsSeen,
            Json.encodeToString(currentList)
        )
    }

    /**
     * Decoded as a MutableList so setCampaignSeen can append to the returned list directly. Each
     * decode builds a new list, so changing one result does not affect later reads.
     */
    private val campaignSeenFlow: Flow<MutableList<String>> by lazy {
        getPreferenceFlow(GenericDataStorePreference.CampaignsSeen)
            .mapDecodeDefault(GenericDataStorePreference.CampaignsSeen)
    }


    /**
     * Getter rather than lazy, so each access builds a new flow chain instead of sharing one
     * instance.
     */
    val appLaunchCountFlow: Flow<Int>
        get() = getPreferenceFlow(GenericDataStorePreference.AppLaunchCounter)

    private fun getAppLaunchCount() = getPreference(GenericDataStorePreference.AppLaunchCounter)

    /**
     * Returns the incremented value immediately, before the launched write finishes; with 5 stored
     * it returns 6 and writes 6 in the background.
     */
    fun increaseAppLaunchCount(): Int {
        val newValue = getAppLaunchCount() + 1
        launchSetPreference(GenericDataStorePreference.AppLaunchCounter, newValue)
        return newValue
    }

    /**
     * A stored string that matches no entry's value falls back to CAROUSEL, so the flow always
     * emits a usable mode instead of failing.
     */
    val subscriptionViewModeFlow: Flow<ViewMode> by lazy {
        getPreferenceFlow(GenericDataStorePreference.SubscriptionViewMode)
            .map { value ->
                ViewMode.entries.firstOrNull { it.value == value } ?: ViewMode.CAROUSEL
            }
    }

    fun getSubscriptionViewMode() = runBlockingFirst { subscriptionViewModeFlow }

    /**
     * Stores the entry's value field, not its enum name, because that field is what the flow above
     * matches against.
     */
    fun setSubscriptionViewMode(viewMode: ViewMode) =
        launchSetPreference(GenericDataStorePreference.SubscriptionViewMode, viewMode.value)

    fun getIAMBlockerFlow() = getPreferenceFlow(GenericDataStorePreference.IAMBlocker)

    fun setIAMBlocker(content: String) =
        launchSetPreference(GenericDataStorePreference.IAMBlocker, content)

    fun getAppNoLongerVisibleFlow() =
        getPreferenceFlow(GenericDataStorePreference.AppNoLongerVisibleAt)

    fun setAppNoLongerVisible(time: Long) =
        launchSetPreference(GenericDataStorePreference.AppNoLongerVisibleAt, time)

    /**
     * Same lookup as the view mode: a stored value that matches no ThemeMode entry gives SYSTEM.
     */
    val themeFlow: Flow<ThemeMode> by lazy {
        getPreferenceFlow(GenericDataStorePreference.Theme)
            .map { value -> ThemeMode.entries.firstOrNull { it.value == value } ?: ThemeMode.SYSTEM }
    }

    fun setTheme(mode: ThemeMode) =
        launchSetPreference(GenericDataStorePreference.Theme, mode.value)


    /**
     * Getter, so each access builds a fresh decode chain; undecodable JSON gives the decoded
     * AllSettings default.
     */
    val allSettingsFlow: Flow<AllSettings>
        get() = getPreferenceFlow(SettingsDataStorePreference.AllSettings)
            .mapDecodeDefault(SettingsDataStorePreference.AllSettings)

    fun getAllSettings() = runBlockingFirst { allSettingsFlow }

    /**
     * @param categoryId The id for the category/interest.
     * @param weight [Double] weight of specified [categoryId] to assign in the map.
     */
    fun setSetting(categoryId: String, weight: Double) {
        // Read, modify and write happen in one DataStore transaction, launched asynchronously.
        ioScope.launch {
            // A missing key falls back to the default JSON string, which then goes through the
            // same decode-with-fallback used by reads, so an empty store still produces a valid
            // AllSettings.
            settingsDataStore.edit { preferences ->
                val allSettings = (preferences[SettingsDataStorePreference.AllSettings.key]
                    ?: SettingsDataStorePreference.AllSettings.default)
                    .mapDecodeDefault<AllSettings>(SettingsDataStorePreference.AllSettings)
                val userSettings = allSettings.userSettings
                // Copies the map so the decoded object is not mutated, starting from an empty map
                // when userSettings or usermix is null. For example, usermix {a=1.0} with
                // categoryId b and weight 0.5 becomes {a=1.0, b=0.5}, and an existing key is
                // overwritten.
                val newMap = HashMap(userSettings?.usermix ?: mutableMapOf())
                newMap[categoryId] = weight
                val newUserSettings = UserSettings(newMap)

                // copy keeps every other field of the decoded AllSettings; only userSettings is
                // replaced before the result is encoded back.
                val newAllSettings = allSettings.copy(userSettings = newUserSettings)
                preferences[SettingsDataStorePreference.AllSettings.key] = Json.encodeToString(newAllSettings)
            }
        }
    }

    /**
     * Replaces the whole AllSettings, user weights included. A setSetting job that runs after this
     * write applies its single weight on top of the new value.
     */
    fun setAllSettings(settings: AllSettings) =
        launchSetPreference(SettingsDataStorePreference.AllSettings, Json.encodeToString(settings))


    val pushVibrateFlow: Flow<Boolean> get() = getPreferenceFlow(SettingsDataStorePreference.PushVibrate)

    fun setPushVibrate(enabled: Boolean) =
        launchSetPreference(SettingsDataStorePreference.PushVibrate, enabled)

    val pushSoundFlow: Flow<Boolean> get() = getPreferenceFlow(SettingsDataStorePreference.PushSound)

    fun setPushSound(enabled: Boolean) =
        launchSetPreference(SettingsDataStorePreference.PushSound, enabled)


    /**
     * @return All the current [TCF.Consents] (preferences) as a flow.
     */
    fun getTcfConsentsFlow(): Flow<TCF.Consents> =
        getPreferenceFlow(TCFDataStorePreference.Consents)
            .mapDecodeDefault(TCFDataStorePreference.Consents)

    fun setTcfConsents(consents: TCF.Consents) =
        launchSetPreference(TCFDataStorePreference.Consents, Json.encodeToString(consents))

    /**
     * @return All the current [TCF.PurposeMapping] (preferences) as a flow.
     */
    fun getTcfGdprPurposeMappingFlow(): Flow<TCF.PurposeMapping> =
        getPreferenceFlow(TCFDataStorePreference.GdprPurposeMapping)
            .mapDecodeDefault(TCFDataStorePreference.GdprPurposeMapping)

    /**
     * Blocking read of the first mapping; each call builds a new flow because
     * getTcfGdprPurposeMappingFlow is a function.
     */
    fun getTcfGdprPurposeMapping() = runBlockingFirst { getTcfGdprPurposeMappingFlow() }

    fun setTcfGdprPurposeMapping(mapping: TCF.PurposeMapping) =
        launchSetPreference(TCFDataStorePreference.GdprPurposeMapping, Json.encodeToString(mapping))


    fun getReviewAppVisits() =
        getPreference(ReviewDataStorePreference.AppVisitCounter)

    /**
     * Launches a write of zero; the counter reads as zero only once the returned Job has
     * completed.
     */
    fun resetReviewAppVisit() =
        launchSetPreference(ReviewDataStorePreference.AppVisitCounter, 0)

    /**
     * Reads the counter synchronously, then launches the write of count plus one, in the same way
     * as countArticleVisit.
     */
    fun increaseReviewAppVisit() =
        launchSetPreference(ReviewDataStorePreference.AppVisitCounter, getReviewAppVisits() + 1)

    fun getReviewArticleVisitFlow() =
        getPreferenceFlow(ReviewDataStorePreference.ArticleVisitCounter)

    fun resetReviewArticleVisit() = launchSetPreference(ReviewDataStorePreference.ArticleVisitCounter, 0)
    /**
     * Same read-then-launch pattern for the review article counter: the current value is read on
     * the caller's thread and value plus one is written in the background.
     */
    fun countReviewArticleVisit() =
        launchSetPreference(
            ReviewDataStorePreference.ArticleVisitCounter,
            (getPreference(ReviewDataStorePreference.ArticleVisitCounter) + 1)
        )

    fun getReviewVisitStartTime() =
        getPreference(ReviewDataStorePreference.AppVisitStart)

    fun setReviewVisitStartTime(time: Long) =
        launchSetPreference(ReviewDataStorePreference.AppVisitStart, time)


    /**
     * The whole banner list is one JSON string; an empty or undecodable value decodes the
     * preference's default list.
     */
    fun getAdsFlow(): Flow<List<AdBanner>> =
        getPreferenceFlow(AdsDataStorePreference.Ads)
            .mapDecodeDefault(AdsDataStorePreference.Ads)

    fun setAds(ads: List<AdBanner>) = launchSetPreference(AdsDataStorePreference.Ads, Json.encodeToString(ads))


    private val forceFSACreativeIdFlow: Flow<Int> by lazy {
        getPreferenceFlow(AdsDataStorePreference.ForceFSACreativeId)
    }

    fun getForceFSACreativeId() = runBlockingFirst { forceFSACreativeIdFlow }

    fun setForceFSACreativeId(creativeId: Int) =
        launchSetPreference(AdsDataStorePreference.ForceFSACreativeId, creativeId)


    /**
     * The stored override is only read when the banner's shouldReturnFWCreativeId is true. A null
     * banner or false gives a one-value flow of the default without reading the store.
     */
    private fun getForceFWCreativeIdFlow(adBanner: AdBanner?): Flow<Int> =
        if (adBanner?.shouldReturnFWCreativeId() == true)
            getPreferenceFlow(AdsDataStorePreference.ForceFWCreativeId)
        else flowOf(AdsDataStorePreference.ForceFWCreativeId.default)

    fun getForceFWCreativeId(adBanner: AdBanner?) =
        runBlockingFirst { getForceFWCreativeIdFlow(adBanner) }

    fun setForceFWCreativeId(creativeId: Int) =
        launchSetPreference(AdsDataStorePreference.ForceFWCreativeId, creativeId)


    /**
     * Same gate as the FW variant, but controlled by shouldReturnStandardCreativeId; a null banner
     * always yields the default.
     */
    private fun getForceStandardCreativeIdFlow(adBanner: AdBanner?): Flow<Int> =
        if (adBanner?.shouldReturnStandardCreativeId() == true)
            getPreferenceFlow(AdsDataStorePreference.ForceStandardCreativeId)
        else flowOf(AdsDataStorePreference.ForceStandardCreativeId.default)

    fun getForceStandardCreativeId(adBanner: AdBanner?) =
        runBlockingFirst { getForceStandardCreativeIdFlow(adBanner) }

    fun setForceStandardCreativeId(creativeId: Int) =
        launchSetPreference(AdsDataStorePreference.ForceStandardCreativeId, creativeId)


    private val forceTakeoverCreativeId: Flow<Int> by lazy {
        getPreferenceFlow(AdsDataStorePreference.ForceTakeoverCreativeId)
    }

    fun getForceTakeoverCreativeId() = runBlockingFirst { forceTakeoverCreativeId }

    fun setForceTakeoverCreativeId(creativeId: Int) =
        launchSetPreference(AdsDataStorePreference.ForceTakeoverCreativeId, creativeId)


    private val fsaFrequencyInHoursFlow: Flow<Float> by lazy {
        getPreferenceFlow(AdsDataStorePreference.FSAFrequencyInHours)
    }

    fun getFSAFrequencyInHours() = runBlockingFirst { fsaFrequencyInHoursFlow }

    fun setFSAFrequencyInHours(frequencyInHours: Float) =
        launchSetPreference(AdsDataStorePreference.FSAFrequencyInHours, frequencyInHours)


    private val takeoverFrequencyInHoursFlow: Flow<Float> by lazy {
        getPreferenceFlow(AdsDataStorePreference.TakeoverAdFrequencyInHours)
    }

    fun getTakeoverFrequencyInHours() = runBlockingFirst { takeoverFrequencyInHoursFlow }

    fun setTakeoverFrequencyInHours(frequencyInHours: Float) =
        launchSetPreference(AdsDataStorePreference.TakeoverAdFrequencyInHours, frequencyInHours)


    /**
     * Reads the SDK's Glimr setting rather than a preference of this object. A null keyword map
     * becomes an empty HashMap, and the copy lets callers change the result without touching the
     * SDK's value.
     */
    fun getGlimrTagsFlow(): Flow<HashMap<String, ArrayList<String>>> =
        settingsGlimrTagsFlow.map { HashMap(it.keywords.orEmpty()) }

    /**
     * Stored in the SDK's form (GlimrKeywords), which the ads read.
     */
    fun setGlimrTags(tags: Map<String, ArrayList<String>>) =
        launchSetSettings<String, GlimrKeywords>(Setting.GlimrTags, GlimrKeywords(tags))

    /**
     * Callers choose which timestamp preference to read; the parameter type limits it to
     * Long-valued TimeDataStorePreference keys.
     */
    fun getTimestampFlow(timePreference: TimeDataStorePreference<Long>) =
        getPreferenceFlow(timePreference)

    /**
     * Suspends until the write is persisted, unlike the launching setters, so a coroutine caller
     * can read the timestamp back straight after.
     */
    suspend fun setTimestamp(
        timePreference: TimeDataStorePreference<Long>,
        time: Long
    ) = setPreferenceInternal(timePreference, time)


    /**
     * Getter, so each access creates a new flow over the store; the preference's default is
     * emitted until a value is saved.
     */
    val isForcedSubscribedToPushesHandledFlow: Flow<Boolean> get() =
        getPreferenceFlow(FcmDataStorePreference.IsForcedSubscriptionHandled)

    fun setIsForcedSubscribedToPushesHandled(hasBeenHandled: Boolean) =
        launchSetPreference(FcmDataStorePreference.IsForcedSubscriptionHandled, hasBeenHandled)

    /**
     * Lazy decode chain shared by getFCMState and every collector; undecodable JSON falls back to
     * the decoded FcmState default.
     */
    val fcmStateFlow: Flow<FcmState> by lazy {
        getPreferenceFlow(FcmDataStorePreference.FcmState)
            .mapDecodeDefault(FcmDataStorePreference.FcmState)
    }

    fun getFCMState() = runBlockingFirst { fcmStateFlow }

    fun setFCMState(state: FcmState) =
        launchSetPreference(FcmDataStorePreference.FcmState, Json.encodeToString(state))


    /**
     * Function rather than property, so each call builds a new decode chain; an empty stored
     * string yields the default category list.
     */
    fun getCategoriesFlow(): Flow<List<Category>> =
        getPreferenceFlow(ContentDataStorePreference.Categories)
            .mapDecodeDefault(ContentDataStorePreference.Categories)

    fun setCategories(categories: List<Category>) =
        launchSetPreference(ContentDataStorePreference.Categories, Json.encodeToString(categories))


    /**
     * Shared lazy flow; getSalesPoster below takes its first decoded value through
     * runBlockingFirst.
     */
    val salesPosterFlow: Flow<SalesPosterResponse> by lazy {
        getPreferenceFlow(SalesPosterDataStorePreference.SalesPoster)
            .mapDecodeDefault(SalesPosterDataStorePreference.SalesPoster)
    }

    fun getSalesPoster() = runBlockingFirst { salesPosterFlow }

    fun setSalesPoster(salesPoster: SalesPosterResponse) =
        launchSetPreference(SalesPosterDataStorePreference.SalesPoster, Json.encodeToString(salesPoster))
}
