/*
 * Defines a catalog of typed app settings, where each nested data object binds one string key to a
 * value type and a default value. The key and default are handed unchanged to Setting, so callers
 * pass these singletons around in place of raw key strings and defaults. The key prefixes group
 * related settings, and every key declared here is distinct.
 */
package se.soltavex.sdk.settings

import se.soltavex.sdk.api.content.Source

/**
 * Adds no behaviour of its own and only forwards key and defaultValue to Setting; it is open, so
 * settings can also be declared outside this file.
 */
open class AndroidSetting<T>(
    key: String,
    defaultValue: T
) : Setting<T>(
    key = key,
    defaultValue = defaultValue
) {

    data object SPidUser : AndroidSetting<UserData>(
        key = "user_spid_user",
        defaultValue = UserData.default
    )

    /**
     * Stores the theme as its Int value rather than as the ThemeMode enum, so reading code must
     * map the Int back to a mode.
     */
    data object Theme : AndroidSetting<Int>(
        key = "generic_theme",
        defaultValue = ThemeMode.SYSTEM.value
    )

    /**
     * Uses the same Int-value pattern as Theme, with ViewMode.CAROUSEL.value as the default.
     */
    data object SubscriptionViewMode : AndroidSetting<Int>(
        key = "generic_subscription_view_mode",
        defaultValue = ViewMode.CAROUSEL.value
    )

    data object IntroViewed : AndroidSetting<Boolean>(
        key = "intro_intro_viewed",
        defaultValue = false
    )

    data object ArticleViews : AndroidSetting<Int>(
        key = "intro_article_views",
        defaultValue = 0
    )

    data object FrontPageViewsSession : AndroidSetting<Int>(
        key = "user_frontpage_views_session",
        defaultValue = 0
    )

    data object NewsTabsPosition : AndroidSetting<Int>(
        key = "user_news_tabs_position",
        defaultValue = 0
    )

    /**
     * The default is an enum ordinal, so reordering the constants in Source silently changes which
     * tab this default points to.
     */
    data object LatestTabsPosition : AndroidSetting<Int>(
        key = "user_latest_tabs_position",
        defaultValue = Source.LATEST.ordinal
    )

    /**
     * This and the next four creative-id settings all default to 0.
     */
    data object ForceTakeoverCreativeId : AndroidSetting<Int>(
        key = "ads_force_takeover_creative",
        defaultValue = 0
    )

    data object ForceFSACreativeId : AndroidSetting<Int>(
        key = "ads_force_fsa_creative",
        defaultValue = 0
    )

    data object ForcePanoramaCreativeId : AndroidSetting<Int>(
        key = "ads_force_panorama_creative",
        defaultValue = 0
    )

    data object ForceFWCreativeId : AndroidSetting<Int>(
        key = "ads_force_fw_creative",
        defaultValue = 0
    )

    data object ForceIntegrationCreativeId : AndroidSetting<Int>(
        key = "ads_force_integration_creative",
        defaultValue = 0
    )

    data object OmniKeyPopupTimestamp : AndroidSetting<Long>(
        key = "time_omni_key_popup",
        defaultValue = 0L
    )

    data object FSASeGenericTest : AndroidSetting<String>(
        key = "ads_fsa_se_generic_test",
        defaultValue = ""
    )

    data object TakeoverSeGenericTest : AndroidSetting<String>(
        key = "takeover_fsa_se_generic_test",
        defaultValue = ""
    )

    data object PulseDebugEnabled : AndroidSetting<Boolean>(
        key = "dev_pulse_debug_enabled",
        defaultValue = false
    )

    data object WebViewDebugEnabled : AndroidSetting<Boolean>(
        key = "dev_webview_debug_enabled",
        defaultValue = false
    )

    data object PulseUnicornEnabled : AndroidSetting<Boolean>(
        key = "dev_pulse_unicorn_enabled",
        defaultValue = false
    )

    data object PulseLogsEnabled : AndroidSetting<Boolean>(
        key = "dev_pulse_logs_enabled",
        defaultValue = false
    )

    /**
     * This is the only dev_ Boolean here whose default is true; every other dev_ flag starts
     * false.
     */
    data object PrebidEnabled : AndroidSetting<Boolean>(
        key = "dev_prebid_enabled",
        defaultValue = true
    )

    data object ShowBMCampaignStatus : AndroidSetting<Boolean>(
        key = "dev_bm_show_campaign_status",
        defaultValue = false
    )

    data object IsForcedSubscriptionHandled : AndroidSetting<Boolean>(
        key = "fcm_is_forced_subscription_handled",
        defaultValue = false
    )

    /**
     * The review_ settings come in pairs, an Int counter with a Long start value, once for app
     * visits and once for article visits.
     */
    data object ReviewAppVisits : AndroidSetting<Int>(
        key = "review_app_visit_counter",
        defaultValue = 0
    )

    data object ReviewAppVisitStart : AndroidSetting<Long>(
        key = "review_app_visit_start",
        defaultValue = 0L
    )

    data object ReviewArticleVisits : AndroidSetting<Int>(
        key = "review_article_visit_counter",
        defaultValue = 0
    )

    data object ReviewArticleVisitStart : AndroidSetting<Long>(
        key = "review_article_visit_start",
        defaultValue = 0L
    )

    /**
     * This and the following dev_ flag default to false.
     */
    data object ForceTestBrazeMessage : AndroidSetting<Boolean>(
        key = "dev_force_test_braze_message",
        defaultValue = false
    )

    data object ForceTestBrazeCardMessage : AndroidSetting<Boolean>(
        key = "dev_force_test_braze_card_message",
        defaultValue = false
    )
}
