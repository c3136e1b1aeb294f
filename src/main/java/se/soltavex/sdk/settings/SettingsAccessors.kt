/*
 * Gives every stored setting a typed accessor, grouped into dev, ads, content, app and user
 * settings. Each accessor names one key of Setting or AndroidSetting and goes through
 * getSettingsBlocking, setSettingsBlocking or getSettingsFlow. The two type arguments are equal
 * for plain values, while lists and objects use String as the first. Enum-like settings
 * (environment, theme, view mode) are stored as their value and mapped back, falling back to a
 * fixed entry. Some keys have both a one-shot read and a Flow, and several setters also exist as
 * plain functions so Java callers get usable names.
 */
package se.soltavex.sdk.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import se.soltavex.sdk.api.data.AdBanner
import se.soltavex.sdk.api.data.Category
import se.soltavex.sdk.api.data.SalesPosterResponse
import se.soltavex.sdk.api.pusher.FcmState
import se.soltavex.sdk.braze.Braze
import se.soltavex.sdk.config.Environment
import se.soltavex.sdk.fcm.ArticleNotifications
import se.soltavex.sdk.interfaces.GlimrKeywords

// The typed accessors of the settings store, one key each (see Setting and AndroidSetting).
// Reads block until the store answers; "set" functions and var setters write before returning.

//region Dev settings
var settingsContentAPILogsEnable: Boolean
    /**
     * JvmName gives the getter the Java name settingsContentAPILogsEnable. Its default name,
     * getSettingsContentAPILogsEnable, would clash on the JVM with the function below.
     */
    @JvmName("settingsContentAPILogsEnable")
    get() = getSettingsBlocking<Boolean, Boolean>(Setting.ContentAPILogsEnabled)
    set(value) = setSettingsBlocking<Boolean, Boolean>(Setting.ContentAPILogsEnabled, value)

fun getSettingsContentAPILogsEnable(): Boolean = settingsContentAPILogsEnable

/**
 * Assigns through the property, so it writes the same ContentAPILogsEnabled key.
 */
fun setSettingsContentAPILongsEnable(enabled: Boolean) {
    settingsContentAPILogsEnable = enabled
}

/**
 * Stored as the environment's string value; an unknown value reads as PRODUCTION.
 */
var settingsEnvironment: Environment
    get() = getSettingsBlocking<String, String>(Setting.Environment)
        .let { value -> Environment.entries.firstOrNull { it.value == value } } ?: Environment.PRODUCTION
    set(value) = setSettingsBlocking<String, String>(Setting.Environment, value.value)

/**
 * Backed by ForceTargetedCampaignTest; the property and key names differ, so search by key.
 */
var settingsForceTargetedCampaign: Boolean
    get() = getSettingsBlocking<Boolean, Boolean>(Setting.ForceTargetedCampaignTest)
    set(value) = setSettingsBlocking<Boolean, Boolean>(Setting.ForceTargetedCampaignTest, value)

var settingsForcePrebidFromAppnexus: Boolean
    get() = getSettingsBlocking<Boolean, Boolean>(Setting.ForcePrebidFromAppnexus)
    set(value) = setSettingsBlocking<Boolean, Boolean>(Setting.ForcePrebidFromAppnexus, value)

/**
 * Backed by ForceBMTestPixelUrl.
 */
var settingsForcePixelUrl: Boolean
    get() = getSettingsBlocking<Boolean, Boolean>(Setting.ForceBMTestPixelUrl)
    set(value) = setSettingsBlocking<Boolean, Boolean>(Setting.ForceBMTestPixelUrl, value)

/**
 * Minutes as a Float, stored and returned with no unit conversion.
 */
var settingsSessionTimeoutInMinutes: Float
    get() = getSettingsBlocking<Float, Float>(Setting.SessionTimeoutInMinutes)
    set(value) = setSettingsBlocking<Float, Float>(Setting.SessionTimeoutInMinutes, value)

/**
 * From here the dev switches use AndroidSetting keys rather than Setting keys.
 */
var settingsPulseDebugEnabled: Boolean
    get() = getSettingsBlocking<Boolean, Boolean>(AndroidSetting.PulseDebugEnabled)
    set(value) = setSettingsBlocking<Boolean, Boolean>(AndroidSetting.PulseDebugEnabled, value)

var settingsPulseLogsEnabled: Boolean
    get() = getSettingsBlocking<Boolean, Boolean>(AndroidSetting.PulseLogsEnabled)
    set(value) = setSettingsBlocking<Boolean, Boolean>(AndroidSetting.PulseLogsEnabled, value)

var settingsPulseUnicornEnabled: Boolean
    get() = getSettingsBlocking<Boolean, Boolean>(AndroidSetting.PulseUnicornEnabled)
    set(value) = setSettingsBlocking<Boolean, Boolean>(AndroidSetting.PulseUnicornEnabled, value)

var settingsWebViewDebugEnable: Boolean
    get() = getSettingsBlocking<Boolean, Boolean>(AndroidSetting.WebViewDebugEnabled)
    set(value) = setSettingsBlocking<Boolean, Boolean>(AndroidSetting.WebViewDebugEnabled, value)

var settingsPrebidEnabled: Boolean
    get() = getSettingsBlocking<Boolean, Boolean>(AndroidSetting.PrebidEnabled)
    set(value) = setSettingsBlocking<Boolean, Boolean>(AndroidSetting.PrebidEnabled, value)

/**
 * Backed by ShowBMCampaignStatus.
 */
var settingsShowBMStatus: Boolean
    get() = getSettingsBlocking<Boolean, Boolean>(AndroidSetting.ShowBMCampaignStatus)
    set(value) = setSettingsBlocking<Boolean, Boolean>(AndroidSetting.ShowBMCampaignStatus, value)

/**
 * Backed by ForceTestBrazeMessage; the card variant below is a separate key.
 */
var settingsForceBrazeMessage: Boolean
    get() = getSettingsBlocking<Boolean, Boolean>(AndroidSetting.ForceTestBrazeMessage)
    set(value) = setSettingsBlocking<Boolean, Boolean>(AndroidSetting.ForceTestBrazeMessage, value)

/**
 * Read-only; write it with setSettingsForceBrazeCardMessage, whose name orders Braze and Card
 * differently.
 */
val settingsForceCardBrazeMessage: Boolean
    get() = getSettingsBlocking<Boolean, Boolean>(AndroidSetting.ForceTestBrazeCardMessage)

fun setSettingsForceBrazeCardMessage(enabled: Boolean) =
    setSettingsBlocking<Boolean, Boolean>(AndroidSetting.ForceTestBrazeCardMessage, enabled)
//endregion

//region Ads settings
var settingsForceTakeoverCreativeId: Int
    get() = getSettingsBlocking<Int, Int>(AndroidSetting.ForceTakeoverCreativeId)
    set(value) = setSettingsBlocking<Int, Int>(AndroidSetting.ForceTakeoverCreativeId, value)

var settingsForceFSACreativeId: Int
    get() = getSettingsBlocking<Int, Int>(AndroidSetting.ForceFSACreativeId)
    set(value) = setSettingsBlocking<Int, Int>(AndroidSetting.ForceFSACreativeId, value)

/**
 * The AdBanner extension below reads this through its fully qualified name, since the extension
 * has the same name and would otherwise shadow it.
 */
var settingsForceIntegrationCreativeId: Int
    get() = getSettingsBlocking<Int, Int>(AndroidSetting.ForceIntegrationCreativeId)
    set(value) = setSettingsBlocking<Int, Int>(AndroidSetting.ForceIntegrationCreativeId, value)

/**
 * Read by the panorama extension below in the same way.
 */
var settingsForcePanoramaCreativeId: Int
    get() = getSettingsBlocking<Int, Int>(AndroidSetting.ForcePanoramaCreativeId)
    set(value) = setSettingsBlocking<Int, Int>(AndroidSetting.ForcePanoramaCreativeId, value)

/**
 * The forced integration creative, for a banner that can show one; 0 otherwise.
 */
@get:JvmName("settingsForceIntegrationCreativeIdOf")
val AdBanner.settingsForceIntegrationCreativeId: Int
    get() = if (supportsIntegrationCreativeId()) se.soltavex.sdk.settings.settingsForceIntegrationCreativeId else 0

/**
 * The forced panorama creative, for a banner that can show one; 0 otherwise.
 */
@get:JvmName("settingsForcePanoramaCreativeIdOf")
val AdBanner.settingsForcePanoramaCreativeId: Int
    get() = if (supportsPanoramaCreativeId()) se.soltavex.sdk.settings.settingsForcePanoramaCreativeId else 0

/**
 * Java-friendly form of the extension. A banner without integration support gets 0, so a stored id
 * of 123 reaches only banners that support it.
 */
fun AdBanner.getSettingsForceIntegrationCreativeId(): Int = settingsForceIntegrationCreativeId

/**
 * Same for panorama ids, gated by supportsPanoramaCreativeId.
 */
fun AdBanner.getSettingsForcePanoramaCreativeId(): Int = settingsForcePanoramaCreativeId

/**
 * Returns the stored ForceFWCreativeId for every banner, with no support check as in the two
 * above.
 */
fun AdBanner.getSettingsForceFWCreativeId(): Int = getSettingsBlocking<Int, Int>(AndroidSetting.ForceFWCreativeId)

var settingsSeGenericTestFSA: String
    get() = getSettingsBlocking<String, String>(AndroidSetting.FSASeGenericTest)
    set(value) = setSettingsBlocking<String, String>(AndroidSetting.FSASeGenericTest, value)

/**
 * Takeover counterpart of settingsSeGenericTestFSA, under its own key.
 */
var settingsSeGenericTestTakeover: String
    get() = getSettingsBlocking<String, String>(AndroidSetting.TakeoverSeGenericTest)
    set(value) = setSettingsBlocking<String, String>(AndroidSetting.TakeoverSeGenericTest, value)

/**
 * The debug screen writes the ad frequency under this name; the ads read it as
 * settingsFrequencyInHours.
 */
var settingsFSAFrequencyInHours: Float
    get() = getSettingsBlocking<Float, Float>(Setting.FrequencyInHours)
    set(value) = setSettingsBlocking<Float, Float>(Setting.FrequencyInHours, value)

/**
 * Same key as settingsFSAFrequencyInHours, read again on every access.
 */
val settingsFrequencyInHours: Float
    get() = settingsFSAFrequencyInHours

/**
 * A separate key from the FSA frequency, so the two frequencies change independently.
 */
var settingsTakeoverFrequencyInHours: Float
    get() = getSettingsBlocking<Float, Float>(Setting.TakeoverAdFrequencyInHours)
    set(value) = setSettingsBlocking<Float, Float>(Setting.TakeoverAdFrequencyInHours, value)

/**
 * Read-only; written with setSettingsTakeOverAdTimestamp below.
 */
val settingsTakeOverAdTimestamp: Long
    get() = getSettingsBlocking<Long, Long>(Setting.TakeOverAdTimestamp)

fun setSettingsTakeOverAdTimestamp(timestamp: Long) =
    setSettingsBlocking<Long, Long>(Setting.TakeOverAdTimestamp, timestamp)

/**
 * The whole set is read and written at once. To change one banner, read the set, build a changed
 * copy and assign it back.
 */
var settingsAds: Set<AdBanner>
    get() = getSettingsBlocking<String, Set<AdBanner>>(Setting.Ads)
    set(value) = setSettingsBlocking<String, Set<AdBanner>>(Setting.Ads, value)

val settingsGlimrTagsFlow: Flow<GlimrKeywords>
    get() = getSettingsFlow<String, GlimrKeywords>(Setting.GlimrTags)

/**
 * The setSettings overloads pick their key by argument type. GlimrKeywords go to GlimrTags,
 * FcmState to FCMState, ArticleNotifications to Notifications, and a List<Category> receiver to
 * Categories.
 */
fun setSettings(tags: GlimrKeywords) = setSettingsBlocking<String, GlimrKeywords>(Setting.GlimrTags, tags)

/**
 * Backed by BrandMetricsPixelTimestamp.
 */
var settingsBMPixelTimestamp: Long
    get() = getSettingsBlocking<Long, Long>(Setting.BrandMetricsPixelTimestamp)
    set(value) = setSettingsBlocking<Long, Long>(Setting.BrandMetricsPixelTimestamp, value)
//endregion

//region Content settings
val settingsCategories: List<Category>
    get() = getSettingsBlocking<String, List<Category>>(Setting.Categories)

/**
 * Same key as settingsCategories, exposed as a Flow for observers.
 */
val settingsCategoriesFlow: Flow<List<Category>>
    get() = getSettingsFlow<String, List<Category>>(Setting.Categories)

/**
 * An extension, so it is called as categories.setSettings().
 */
fun List<Category>.setSettings() = setSettingsBlocking<String, List<Category>>(Setting.Categories, this)

/**
 * The cached sales poster; an empty poster until one is loaded.
 */
val settingsSalesPosterFlow: Flow<SalesPosterResponse>
    get() = getSettingsFlow<String, SalesPosterResponse?>(Setting.SalesPoster).map { it ?: SalesPosterResponse.default }
//endregion

//region App settings
val settingsOmniTabPosition: Int
    get() = getSettingsBlocking<Int, Int>(AndroidSetting.NewsTabsPosition)

/**
 * Flow form of settingsOmniTabPosition, on the same NewsTabsPosition key.
 */
val settingsOmniTabPositionFlow: Flow<Int>
    get() = getSettingsFlow<Int, Int>(AndroidSetting.NewsTabsPosition)

fun setSettingsOmniTabPosition(position: Int) = setSettingsBlocking<Int, Int>(AndroidSetting.NewsTabsPosition, position)

/**
 * The ordinal of the Source shown in the latest tab.
 */
var settingsOmniLatestTabPosition: Int
    get() = getSettingsBlocking<Int, Int>(AndroidSetting.LatestTabsPosition)
    /**
     * JvmName moves the Java setter off setSettingsOmniLatestTabPosition, which the function below
     * already uses.
     */
    @JvmName("assignSettingsOmniLatestTabPosition")
    set(value) = setSettingsBlocking<Int, Int>(AndroidSetting.LatestTabsPosition, value)

val settingsOmniLatestTabPositionFlow: Flow<Int>
    get() = getSettingsFlow<Int, Int>(AndroidSetting.LatestTabsPosition)

/**
 * Assigns through the property, so both write LatestTabsPosition.
 */
fun setSettingsOmniLatestTabPosition(position: Int) {
    settingsOmniLatestTabPosition = position
}

/**
 * Only a Flow exists for this key, though the name lacks Flow; write it with
 * setSettingsFrontPageViewsSession.
 */
val settingsFrontPageViewsSession: Flow<Int>
    get() = getSettingsFlow<Int, Int>(AndroidSetting.FrontPageViewsSession)

fun setSettingsFrontPageViewsSession(views: Int) = setSettingsBlocking<Int, Int>(AndroidSetting.FrontPageViewsSession, views)

val settingsArticleVisits: Int
    get() = getSettingsBlocking<Int, Int>(AndroidSetting.ArticleViews)

val settingsArticleVisitsFlow: Flow<Int>
    get() = getSettingsFlow<Int, Int>(AndroidSetting.ArticleViews)

/**
 * Reads the current count and stores it plus one: a stored 4 becomes 5.
 */
fun setSettingsIncrementArticleVisit() = setSettingsBlocking<Int, Int>(AndroidSetting.ArticleViews, settingsArticleVisits + 1)

val settingsIntroViewed: Boolean
    get() = getSettingsBlocking<Boolean, Boolean>(AndroidSetting.IntroViewed)

/**
 * Only ever stores true; nothing in these accessors clears it.
 */
fun setSettingsIntroViewed() = setSettingsBlocking<Boolean, Boolean>(AndroidSetting.IntroViewed, true)

/**
 * Stored as ThemeMode.value; an unknown value reads as SYSTEM.
 */
val settingsThemeFlow: Flow<ThemeMode>
    get() = getSettingsFlow<Int, Int>(AndroidSetting.Theme)
        .map { value -> ThemeMode.entries.firstOrNull { it.value == value } ?: ThemeMode.SYSTEM }

/**
 * Stores the mode's Int value, which settingsThemeFlow maps back.
 */
fun setSettingsTheme(mode: ThemeMode) = setSettingsBlocking<Int, Int>(AndroidSetting.Theme, mode.value)

/**
 * Stored as ViewMode.value; an unknown value reads as CAROUSEL.
 */
val settingsSubscriptionViewModeFlow: Flow<ViewMode>
    get() = getSettingsFlow<Int, Int>(AndroidSetting.SubscriptionViewMode)
        .map { value -> ViewMode.entries.firstOrNull { it.value == value } ?: ViewMode.CAROUSEL }

/**
 * Stores the mode's Int value, which settingsSubscriptionViewModeFlow maps back.
 */
fun setSettingsSubscriptionViewMode(mode: ViewMode) =
    setSettingsBlocking<Int, Int>(AndroidSetting.SubscriptionViewMode, mode.value)

var settingsOmniKeyPopupTimestamp: Long
    get() = getSettingsBlocking<Long, Long>(AndroidSetting.OmniKeyPopupTimestamp)
    set(value) = setSettingsBlocking<Long, Long>(AndroidSetting.OmniKeyPopupTimestamp, value)

/**
 * Backed by MuteGlobalState.
 */
var settingsMuteState: Boolean
    get() = getSettingsBlocking<Boolean, Boolean>(Setting.MuteGlobalState)
    set(value) = setSettingsBlocking<Boolean, Boolean>(Setting.MuteGlobalState, value)

val settingsTargetedCampaignsSeen: List<String>
    get() = getSettingsBlocking<String, List<String>>(Setting.CampaignsSeen)

val settingsTargetedCampaignsSeenFlow: Flow<List<String>>
    get() = getSettingsFlow<String, List<String>>(Setting.CampaignsSeen)

/**
 * Appends the id to the stored list and writes the list back. An id already there is added again,
 * so ["a"] with "a" becomes ["a", "a"].
 */
fun setSettingsTargetedCampaignSeen(id: String) =
    setSettingsBlocking<String, List<String>>(Setting.CampaignsSeen, settingsTargetedCampaignsSeen + id)

/**
 * Only the Flow is exposed; nothing in these accessors writes AppLaunchCounter.
 */
val settingsAppLaunchCountFlow: Flow<Int>
    get() = getSettingsFlow<Int, Int>(Setting.AppLaunchCounter)
//endregion

//region User settings
var settingsSpidUser: UserData
    get() = getSettingsBlocking<String, UserData>(AndroidSetting.SPidUser)
    set(value) = setSettingsBlocking<String, UserData>(AndroidSetting.SPidUser, value)

/**
 * Read-only; written with the setSettings(FcmState) overload.
 */
val settingsFcmState: FcmState
    get() = getSettingsBlocking<String, FcmState>(Setting.FCMState)

fun setSettings(state: FcmState) = setSettingsBlocking<String, FcmState>(Setting.FCMState, state)

var settingsFcmIsForcedSubscriptionHandled: Boolean
    get() = getSettingsBlocking<Boolean, Boolean>(AndroidSetting.IsForcedSubscriptionHandled)
    set(value) = setSettingsBlocking<Boolean, Boolean>(AndroidSetting.IsForcedSubscriptionHandled, value)

/**
 * Read-only; written with the setSettings(ArticleNotifications) overload.
 */
val settingsNotifications: ArticleNotifications
    get() = getSettingsBlocking<String, ArticleNotifications>(Setting.Notifications)

fun setSettings(notifications: ArticleNotifications) =
    setSettingsBlocking<String, ArticleNotifications>(Setting.Notifications, notifications)

/**
 * The Braze profile object is read and written whole under BrazeProfile.
 */
var settingsBrazeProfile: Braze.UserProfileResponse
    get() = getSettingsBlocking<String, Braze.UserProfileResponse>(Setting.BrazeProfile)
    set(value) = setSettingsBlocking<String, Braze.UserProfileResponse>(Setting.BrazeProfile, value)
//endregion
