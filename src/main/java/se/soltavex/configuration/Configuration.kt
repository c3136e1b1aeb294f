/*
 * Declares the app-wide configuration contract that an implementation supplies: API hosts keyed by
 * environment, analytics, ads, consent, Braze and login settings, typefaces and feature
 * thresholds. Callers reach the implementation through Configuration.instance, which is read
 * lazily from App.configuration. A few members carry defaults. Two of those build privacy-settings
 * URLs: privacySettingsUI picks a host from the login environment mapped to the current SDK
 * environment, and privacySettingsUrl appends a user identifier and tracking parameters to that
 * host.
 */
package se.soltavex.configuration

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import androidx.annotation.DrawableRes
import androidx.annotation.MainThread
import com.braze.enums.CardType
import com.oblera.account.webflows.client.Environment
import com.oblera.shared.events.schema.objects.Experiment
import com.sourcepoint.cmplibrary.model.exposed.SpConfig
import kotlinx.coroutines.CoroutineDispatcher
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Typography
import se.soltavex.features.navigation.routes.ExternalUrlRoute
import se.soltavex.features.subscriptions.EditSubscriptionTabs
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.ResourceByline
import se.soltavex.sdk.config.AppName
import se.soltavex.sdk.config.ColorScheme
import se.soltavex.sdk.config.Environment as OmniEnvironment
import se.soltavex.sdk.config.environment as omniEnvironment
import se.soltavex.stats.PulseManager

interface Configuration {

    interface AppTypefaces {
        fun getMarkdownBoldTypeface(context: Context): Typeface
        val default: Typefaces
        val fact: Typefaces
        val originByline: Typefaces
        val italic: Typefaces
    }

    interface PulseConfiguration {
        val clientId: String
        val productTag: String
        val loginSystem: String
    }

    interface AppnexusConfig {
        val memberId: Int
    }

    companion object {
        /**
         * Resolved on first access and then cached, so App.configuration must already be set by
         * then, and later changes to App.configuration are not seen through this property.
         */
        val instance: Configuration by lazy {
            App.configuration
        }

        const val minPullToRefreshAnimationTime = 1200L
    }

    val appName: AppName
    val premiumApp: Boolean
    /**
     * Defaults to the SDK's current environment instead of being stored by the implementation.
     */
    val env: AppEnv
        get() = omniEnvironment
    val contentApi: Map<AppEnv, String>
    val settingsApi: Map<AppEnv, String>
    val imageServiceApi: Map<AppEnv, String>
    val pulseConfiguration: PulseConfiguration
    val appnexusConfig: AppnexusConfig
    val salesPosterActivity: Class<out Activity>
    val appScheme: String
    val deeplinkDomain: String
    val domainHost: String
    val omniSdkVersionName: String
        get() = "v3.0.4"

    @DrawableRes
    fun loginWallDrawable(isInDarkMode: Boolean): Int
    @DrawableRes
    fun adFreeDrawable(isInDarkMode: Boolean): Int
    val kantarSifoConfig: KantarSifoConfig
    val colors: ColorScheme
    val appTypefaces: AppTypefaces
    val brazeConfig: BrazeConfig
    val remoteConfig: RemoteConfig

    val versionName: String
    val versionCode: Int
    val typography: Typography
    val premiumSubscriptionName: String

    @MainThread
    fun openStockWidget(activity: Activity, text: String)
    val twitterShareNewsroomTag: String?
    val publisherLink: String
    val brandMetricsSurveyUrl: String?
    val salesPosterUrl: String

    /**
     * Defaults to 3 article visits unless an implementation overrides it.
     */
    val articleVisitThresholdForNotificationPermissionCheck: Int
        get() = 3

    val showImageInAlerts: Boolean
    /**
     * The only mutable member, so the coroutine dispatcher used for I/O work can be replaced after
     * the configuration is created.
     */
    var ioDispatcher: CoroutineDispatcher
    val bylineConfig: BylineConfig
    val secrets: Secrets
    val sPiDConfig: SPiDConfig
    val sourcePointConfig: SourcePointConfig
    /**
     * Empty unless an implementation overrides it.
     */
    val abTestingExperiments: List<Experiment> get() = emptyList()
    val editSubscriptionTabs: List<EditSubscriptionTabs>
    val reviewConfig: ReviewConfig
    val sharingSponsoredArticlesEnabled: Boolean
    val adsSettingsConfig: AdsSettingsConfig

    /**
     * Builds an external-URL route with the localized feedback title and a fixed support page,
     * then navigates to it.
     */
    fun sendFeedback(activity: Activity) {
        val title = App.instance.getString(R.string.nav_drawer_item_feedback_to_omni)
        ExternalUrlRoute(title, url = "https://support.newsapp.example/s/contactsupport").navigate()
    }

    /**
     * Looks up the login environment configured for the current SDK environment and maps it to a
     * host: PRO_COM and PRE each have their own host, while any other value, or no entry at all,
     * throws IllegalArgumentException.
     */
    val privacySettingsUI: String get() {
        return when (sPiDConfig.environment[omniEnvironment]) {
            Environment.PRO_COM -> "https://privacysettings.publisher.example"
            Environment.PRE -> "https://privacysettings-pre.publisher.example"
            else -> throw IllegalArgumentException()
        }
    }

    interface ReviewConfig {
        val supported: Boolean
        val articleVisitThreshold: Int
        val appVisitThreshold: Int
        val appVisitTimeFrameInDays: Int
    }

    interface KantarSifoConfig {
        val cpId: String
        val appName: String
    }

    interface AdsSettingsConfig {
        val privacyObleraMatch: String
        val loggedInUrl: String
        fun notLoggedInUrl(environmentId: String): String
        fun getAdsSettingsAlertFooterSpan(text: String, activity: Activity): SpannableString
        val privacyUrl: String
    }

    val myPageSubscriptionUrl: String
        get() = "https://newsapp.example/minsida/medlemskap"
    val myAccountUrl: String
        get() = myPageSubscriptionUrl

    /**
     * The default source is the app name lowercased with spaces turned into hyphens, so an app
     * named "My News" gives "my-news".
     */
    fun privacySettingsUrl(
        source: String = App.instance.configuration.appName.value.lowercase().replace(" ", "-"),
        medium: String = "mobile-menu"
    ): String {
        val separator = "&"
        val privacyUrl = App.configuration.privacySettingsUI
        // Logged-out users are identified by the Pulse environment id, which must already be
        // loaded or this throws; logged-in users are identified by the login client id for the
        // current environment.
        val ids = if (!Omni.instance.session.isLoggedIn) {
            PulseManager.environment.getEnvironmentIdLiveData().value
                ?.let { "environment_id=$it$separator" }
                ?: throw IllegalArgumentException("Pulse environment id is null")
        } else {
            App.configuration.sPiDConfig.clientId()?.let { "client_id=$it$separator" }
        }
        val utmSource = "utm_source=$source"
        val utmMedium = "utm_medium=$medium"
        val webView = "webview=true"

        return "$privacyUrl${"/"}?" +
                "$ids" +
                "$utmSource$separator$utmMedium$separator$webView"
    }

    interface RemoteConfig {
        val forcePushSubscription: Boolean
        val enableInAppUpdates: Boolean
        val enableInAppUpdatesForRC: Boolean
        fun experimentVariant(experimentId: String): ExperimentVariant
    }

    interface SPiDConfig {
        /**
         * Picks the client id for the SDK's current environment, giving null when the map has no
         * entry for it.
         */
        fun clientId(): String? = clientId[omniEnvironment]
        val environment: Map<OmniEnvironment, Environment>
        val clientId: Map<OmniEnvironment, String>
        val loginRedirectUri: Map<OmniEnvironment, String>
    }

    interface BrazeConfig {
        val apiKey: Map<OmniEnvironment, String>
        val appName: String
        /**
         * Both default to empty, so no Braze card placements are configured unless an
         * implementation overrides them.
         */
        val supportedCards: List<Card> get() = emptyList()
        val targetValues: Map<String, Target> get() = emptyMap()

        data class Card(
            val target: Target,
            val supportedTypes: Set<CardType>
        )

        enum class Target {
            StartPageBottomBar,
            ArticleBeforeTags,
        }
    }


    interface BylineConfig {
        fun getAuthorsPlainText(byline: ResourceByline): String
        fun getAuthorEmails(byline: ResourceByline): List<String>
    }

    interface SourcePointConfig {
        val cmpConfig: SpConfig
        val propertyId: Int
        val gdprPrivacyManagerId: String
    }
}
