/*
 * Holds every value the app's Configuration needs in one object. These are base URLs per backend
 * environment, analytics, ad, messaging, consent and login settings, typefaces, byline formatting
 * and review thresholds. Per-environment maps let callers pick the value for whichever environment
 * is active, and the nested anonymous objects implement Configuration's sub-interfaces in place.
 * Values are fixed when the object first loads; ioDispatcher is the only var and can be reassigned
 * while the app runs.
 */
package se.soltavex.configuration

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import androidx.core.content.res.ResourcesCompat
import com.braze.enums.CardType
import com.oblera.account.webflows.client.Environment
import com.oblera.shared.events.schema.objects.Experiment
import com.sourcepoint.cmplibrary.model.CampaignsEnv
import com.sourcepoint.cmplibrary.model.exposed.SpConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import se.soltavex.R
import se.soltavex.app.BuildConfig
import se.soltavex.app.ui.OmniCoreTypography
import se.soltavex.compose.CoreColorScheme
import se.soltavex.compose.Typography
import se.soltavex.features.navigation.routes.StockRoute
import se.soltavex.features.omnimer.salesposter.OmniMerSalesPosterActivity
import se.soltavex.features.subscriptions.EditSubscriptionTabs
import se.soltavex.sdk.api.data.ResourceByline
import se.soltavex.sdk.config.AppName
import se.soltavex.sdk.config.ColorScheme
import se.soltavex.sdk.config.Environment as OmniEnvironment

/**
 * The app's configuration: App.configuration and Configuration.instance. Production addresses;
 * the debug settings override the backend addresses at run time.
 */
object OmniConfiguration : Configuration {
    override val appName = AppName.OMNI
    override val premiumApp = false
    override val appScheme = "omni"
    override val deeplinkDomain = "newsapp.example"
    override val domainHost = "https://newsapp.example/"

    /**
     * Each environment map has one entry per environment: PRODUCTION, STAGE and DEVELOP. A lookup
     * for an environment without an entry gives null. Content and image base URLs end in a slash,
     * and settings base URLs do not.
     */
    override val contentApi = mapOf(
        OmniEnvironment.PRODUCTION to "https://content.newsapp.example/",
        OmniEnvironment.STAGE to "https://content-stage.newsapp.example/",
        OmniEnvironment.DEVELOP to "https://content-dev.newsapp.example/",
    )
    override val settingsApi = mapOf(
        OmniEnvironment.PRODUCTION to "https://settings.newsapp.example",
        OmniEnvironment.STAGE to "https://settings-stage.newsapp.example",
        OmniEnvironment.DEVELOP to "https://settings-dev.newsapp.example",
    )
    override val imageServiceApi = mapOf(
        OmniEnvironment.PRODUCTION to "https://gfx.newsapp.example/",
        OmniEnvironment.STAGE to "https://gfx-stage.newsapp.example/",
        OmniEnvironment.DEVELOP to "https://gfx-dev.newsapp.example/",
    )

    override val pulseConfiguration = object : Configuration.PulseConfiguration {
        override val clientId = "omni"
        override val productTag = "omni"
        override val loginSystem = "oblera.com"
    }
    override val appnexusConfig = object : Configuration.AppnexusConfig {
        override val memberId = 9826
    }
    override val salesPosterActivity: Class<out Activity> = OmniMerSalesPosterActivity::class.java

    /**
     * Both drawables are chosen without regard to isInDarkMode, so light and dark mode get the
     * same resource.
     */
    override fun loginWallDrawable(isInDarkMode: Boolean) = R.drawable.login_wall
    override fun adFreeDrawable(isInDarkMode: Boolean) = R.drawable.ad_free

    override val kantarSifoConfig = object : Configuration.KantarSifoConfig {
        override val cpId = "omni"
        override val appName = "Omni"
    }
    override val colors: ColorScheme = CoreColorScheme

    override val appTypefaces = object : Configuration.AppTypefaces {
        // Markdown bold text uses the same bold resource as the default face.
        override fun getMarkdownBoldTypeface(context: Context): Typeface = default.getBoldTypeface(context)
        override val default: Typefaces = FontTypefaces(R.font.publico_text_italic, R.font.publico_text_bold, R.font.publico_text_bold_italic)
        // fact uses one resource for both bold and bold-italic, so bold-italic text in this face
        // is drawn as upright bold.
        override val fact: Typefaces = FontTypefaces(R.font.benton_sans_for_omni_regular, R.font.benton_sans_for_omni_bold, R.font.benton_sans_for_omni_bold)
        // These share the fact and default instances, so changing either of those changes them
        // too.
        override val originByline: Typefaces = fact
        override val italic: Typefaces = default
    }

    override val brazeConfig = object : Configuration.BrazeConfig {
        // The keys come from BuildConfig and are fixed per build; the map only selects one by
        // environment.
        override val apiKey = mapOf(
            OmniEnvironment.PRODUCTION to BuildConfig.BRAZE_API_KEY_PROD,
            OmniEnvironment.STAGE to BuildConfig.BRAZE_API_KEY_STAGE,
            OmniEnvironment.DEVELOP to BuildConfig.BRAZE_API_KEY_DEV,
        )
        override val appName = "omni"
        // Both targets accept the same three card types, so a card of any other type matches
        // neither target.
        override val supportedCards = listOf(
            Configuration.BrazeConfig.Card(Configuration.BrazeConfig.Target.StartPageBottomBar, setOf(CardType.CAPTIONED_IMAGE, CardType.SHORT_NEWS, CardType.TEXT_ANNOUNCEMENT)),
            Configuration.BrazeConfig.Card(Configuration.BrazeConfig.Target.ArticleBeforeTags, setOf(CardType.CAPTIONED_IMAGE, CardType.SHORT_NEWS, CardType.TEXT_ANNOUNCEMENT)),
        )
        // Maps incoming target strings to Target values; a string missing from this map finds no
        // target.
        override val targetValues = mapOf(
            "core_startpagebottom" to Configuration.BrazeConfig.Target.StartPageBottomBar,
            "core_articlebeforetags" to Configuration.BrazeConfig.Target.ArticleBeforeTags,
        )
    }

    override val remoteConfig = object : Configuration.RemoteConfig {
        override val forcePushSubscription = false
        override val enableInAppUpdates = false
        override val enableInAppUpdatesForRC = false
        // Every experiment resolves to the disabled variant whatever its ID, which matches the
        // empty abTestingExperiments list below.
        override fun experimentVariant(experimentId: String) = ExperimentVariant.disabled
    }

    override val versionName: String = BuildConfig.VERSION_NAME
    override val versionCode: Int = BuildConfig.VERSION_CODE
    override val typography: Typography = OmniCoreTypography
    override val premiumSubscriptionName = "Omni Mer"

    override fun openStockWidget(activity: Activity, text: String) = StockRoute.navigate()

    override val twitterShareNewsroomTag = "@omni"
    override val publisherLink = "https://newsapp.example/ansvarig-utgivare"
    override val brandMetricsSurveyUrl: String? = null
    override val salesPosterUrl = "https://onboarding.newsapp.example"
    override val showImageInAlerts = true
    /**
     * Because this is a var on a shared object, every later reader sees a reassignment.
     */
    override var ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    override val bylineConfig = object : Configuration.BylineConfig {
        // Authors without a title are skipped and the rest are joined with a comma and a space.
        // Titles A and B give "A, B", and no authors give an empty string.
        override fun getAuthorsPlainText(byline: ResourceByline) =
            byline.authors.orEmpty().mapNotNull { it.title }.joinToString(", ")

        // Authors without an email are skipped. When none remain, the result is a one-item list
        // holding fallbackEmail, so the list is never empty.
        override fun getAuthorEmails(byline: ResourceByline) =
            byline.authors.orEmpty().mapNotNull { it.email }.ifEmpty { listOf(byline.fallbackEmail) }
    }

    override val secrets = Secrets(
        settingsServerClientId = "omni-settings",
        myPageServerClientId = "omni-mypage",
        tnsConfigCPiD = "omni",
    )

    override val sPiDConfig = object : Configuration.SPiDConfig {
        // STAGE and DEVELOP share Environment.PRE; only PRODUCTION uses PRO_COM.
        override val environment = mapOf(
            OmniEnvironment.PRODUCTION to Environment.PRO_COM,
            OmniEnvironment.STAGE to Environment.PRE,
            OmniEnvironment.DEVELOP to Environment.PRE,
        )
        // Derives each client ID from the environment's lowercased name, so DEVELOP gives
        // omni-client-develop.
        override val clientId = OmniEnvironment.entries.associateWith { "omni-client-${it.name.lowercase()}" }
        // Every environment gets the same redirect. Its scheme is written out as a literal, so
        // changing appScheme does not change it.
        override val loginRedirectUri = OmniEnvironment.entries.associateWith { "omni://login" }
    }

    override val sourcePointConfig = object : Configuration.SourcePointConfig {
        override val propertyId = BuildConfig.SOURCEPOINT_PROPERTY_ID
        override val gdprPrivacyManagerId = BuildConfig.SOURCEPOINT_MANAGER_ID
        // propertyId refers to the value on the line above, so both fields carry the same build
        // value. No campaigns are configured.
        override val cmpConfig = SpConfig(
            accountId = BuildConfig.SOURCEPOINT_ACCOUNT_ID,
            propertyName = "newsapp.example",
            propertyId = propertyId,
            campaigns = emptyList(),
            campaignsEnv = CampaignsEnv.PUBLIC,
        )
    }

    override val abTestingExperiments: List<Experiment> = emptyList()
    override val editSubscriptionTabs = listOf(EditSubscriptionTabs.Popular, EditSubscriptionTabs.Current, EditSubscriptionTabs.Search)

    override val reviewConfig = object : Configuration.ReviewConfig {
        override val supported = true
        override val articleVisitThreshold = 10
        override val appVisitThreshold = 5
        override val appVisitTimeFrameInDays = 30
    }
    override val sharingSponsoredArticlesEnabled = true

    override val adsSettingsConfig = object : Configuration.AdsSettingsConfig {
        override val privacyObleraMatch = "https://privacysettings.publisher.example/match"
        override val loggedInUrl = "https://privacysettings.publisher.example/ads"
        // Only this URL depends on input: the environment ID is appended as the environment_id
        // query value.
        override fun notLoggedInUrl(environmentId: String) =
            "https://privacysettings.publisher.example/ads?environment_id=$environmentId"

        // Returns the text as a SpannableString with no spans added.
        override fun getAdsSettingsAlertFooterSpan(text: String, activity: Activity) = SpannableString(text)
        override val privacyUrl = "https://privacysettings.publisher.example"
    }

    /** One font resource per variant, loaded on first use. */
    private class FontTypefaces(val italic: Int, val bold: Int, val boldItalic: Int) : Typefaces {
        /**
         * Each call goes through ResourcesCompat.getFont, and !! turns a null result into a
         * NullPointerException at the caller.
         */
        override fun getItalicTypeface(context: Context) = ResourcesCompat.getFont(context, italic)!!
        override fun getBoldTypeface(context: Context) = ResourcesCompat.getFont(context, bold)!!
        override fun getBoldItalicTypeface(context: Context) = ResourcesCompat.getFont(context, boldItalic)!!
    }
}
