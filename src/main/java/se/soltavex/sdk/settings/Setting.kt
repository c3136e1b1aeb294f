/*
 * Declares typed setting descriptors: each nested data object is a singleton subclass of Setting
 * that fixes one string key and a default value of its type parameter. Since every entry is a
 * Setting<T>, code that accepts a Setting<T> can tie the key to the type of value stored under it
 * and fall back to defaultValue. The key prefixes, such as dev_, time_, ads_ and tcf_, mostly
 * follow the region the object sits in. The open class carries no state beyond the two constructor
 * values.
 */
package se.soltavex.sdk.settings

import se.soltavex.sdk.api.data.AdBanner
import se.soltavex.sdk.api.data.AllSettings
import se.soltavex.sdk.api.data.Category
import se.soltavex.sdk.api.data.ContentInjectionConfig
import se.soltavex.sdk.api.data.SalesPosterResponse
import se.soltavex.sdk.api.data.Token
import se.soltavex.sdk.api.pusher.FcmState
import se.soltavex.sdk.braze.Braze
import se.soltavex.sdk.fcm.ArticleNotifications
import se.soltavex.sdk.interfaces.GlimrKeywords
import se.soltavex.sdk.tcf.Permission
import se.soltavex.sdk.tcf.TCF

/**
 * TODO Document all the settings by category
 */

@Suppress("Unused")
open class Setting<T>(
    val key: String,
    val defaultValue: T
) {
    /**
     * Pairs the key with its default via Kotlin's to, so ContentAPILogsEnabled yields a Pair of
     * "dev_content_api_logs_enabled" and false; several such pairs can be gathered into a map of
     * defaults.
     */
    fun toSettingKeyDefaultValuePair() = key to defaultValue

    //region Dev only settings
    data object ContentAPILogsEnabled : Setting<Boolean>("dev_content_api_logs_enabled", false)
    data object IamBlockerEnabled : Setting<Boolean>("dev_iam_blocker_enabled", true)
    data object ForceBMTestPixelUrl : Setting<Boolean>("dev_bm_force_test_pixel_url", false)
    /**
     * The enum is written fully qualified because inside this class the bare name Environment
     * resolves to this nested object. The default is that enum's PRODUCTION value, not the enum
     * constant, so the stored type stays String.
     */
    data object Environment : Setting<String>("dev_environment", se.soltavex.sdk.config.Environment.PRODUCTION.value)

    data object ForceTargetedCampaignTest : Setting<Boolean>("dev_force_targeted_campaign_test", false)
    data object ForcePrebidFromAppnexus : Setting<Boolean>("dev_force_prebid_from_appnexus", false)

    data object AdBoostEnabled : Setting<Boolean>("dev_content_ad_boost_enabled", false)

    /**
     * Base URLs that replace the environment's backend ones; empty means no override. OmniApi
     * serves content, ads, privacy and pusher.
     */
    data object OmniApi : Setting<String>("dev_omni_api", "")
    data object OmniSettingsApi : Setting<String>("dev_omni_settings_api", "")
    data object OmniGfxApi : Setting<String>("dev_omni_gfx_api", "")
    //endregion

    //region Content settings
    data object LatestFullscreenTimestamp : Setting<Long>("time_latest_fullscreen", 0L)
    /**
     * Both fullscreen timestamps are Long values that start at 0L, as do the takeover ad and
     * Brandmetrics timestamps below.
     */
    data object TopFullscreenTimestamp : Setting<Long>("time_top_fullscreen", 0L)
    /**
     * Collections default to empty instances rather than null, so the declared types stay
     * non-nullable.
     */
    data object Categories : Setting<List<Category>>("content_categories", emptyList())
    data object InjectablesSlotsConfigForTop : Setting<ContentInjectionConfig>("injectables_slots_config_top", ContentInjectionConfig.empty)
    data object InjectablesSlotsConfigForLatest : Setting<ContentInjectionConfig>("injectables_slots_config_latest", ContentInjectionConfig.empty)
    //endregion

    //region Ads settings
    data object FrequencyInHours : Setting<Float>("ads_frequency", -1f)
    data object TakeoverAdFrequencyInHours : Setting<Float>("ads_takeover_ad_frequency", -1f)
    data object TakeOverAdTimestamp : Setting<Long>("time_takeover_ad", 0L)
    data object Ads : Setting<Set<AdBanner>>("ads_ads", emptySet())
    data object GlimrTags : Setting<GlimrKeywords>("ads_glimr_tags", GlimrKeywords.default)
    //endregion

    //region TCF settings
    data object Consents : Setting<TCF.Consents>("tcf_consents", TCF.Consents.default)
    data object PrivacyPermissions : Setting<List<Permission>>("user_privacy_permissions", emptyList())
    data object GdprPurposeMapping : Setting<TCF.PurposeMapping>("tcf_gdpr_purpose_mapping", TCF.PurposeMapping.default)
    //endregion

    //region Session settings
    data object SessionTimeoutInMinutes : Setting<Float>("dev_session_timeout", 10f)
    /**
     * The default Token is Token.loggedOut, and OmniSessionAllSettings below likewise defaults to
     * AllSettings.logout.
     */
    data object AuthToken : Setting<Token>("user_auth_token", Token.loggedOut)
    data object AppNoLongerVisibleAt : Setting<Long>("generic_app_no_longer_visible_at", 0L)
    //endregion

    //region Generic settings
    data object CampaignsSeen : Setting<List<String>>("generic_campaigns_seen", emptyList())
    data object IAMBlocker : Setting<String>("generic_iam_blocker", "not set")
    data object AppLaunchCounter : Setting<Int>("generic_app_launch_counter", 0)
    data object MuteGlobalState : Setting<Boolean>("mute_global_state", true)
    //endregion

    //region Braze settings
    data object BrazeProfile : Setting<Braze.UserProfileResponse>("braze_user_profile_response", Braze.UserProfileResponse.default)
    //endregion

    //region FCM settings
    data object FCMState : Setting<FcmState>("fcm_fcm_state", FcmState.default)
    data object Notifications : Setting<ArticleNotifications>("user_notifications", ArticleNotifications.default)
    //endregion

    //region Sales Poster settings
    data object SalesPoster : Setting<SalesPosterResponse?>("sales_poster_cache", SalesPosterResponse.default)
    //endregion

    //region Brandmetrics settings
    data object BrandMetricsSurveyTimestamp : Setting<Long>("time_brandmetrics_survey_timestamp", 0L)
    data object BrandMetricsPixelTimestamp : Setting<Long>("time_brandmetrics_pixel_timestamp", 0L)
    //endregion

    //region API settings
    data object OmniSessionAllSettings : Setting<AllSettings>("settings_all_settings", AllSettings.logout)
    //endregion

}
