/*
 * Derives the SDK's runtime configuration from the environment stored in the debug settings: build
 * flags, backend base URLs with optional overrides, stock widget URLs and fixed ad and analytics
 * settings. Almost every value is a getter that reads the settings store again, so a change of
 * environment or override takes effect on the next read without a restart.
 */
package se.soltavex.sdk.config

import se.soltavex.BuildConfig
import se.soltavex.sdk.interfaces.IAdUnitManager
import se.soltavex.sdk.interfaces.IBrandStudioTrackingPixelManager
import se.soltavex.sdk.interfaces.IGlimrManager
import se.soltavex.sdk.interfaces.IKantarSifoManager
import se.soltavex.sdk.interfaces.IPulseManager
import se.soltavex.sdk.interfaces.ISPiDManager
import se.soltavex.sdk.interfaces.ISourcePointManager
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.getSettingsBlocking
import se.soltavex.sdk.settings.settingsSessionTimeoutInMinutes

/**
 * The environment picked in the debug settings (Setting.Environment holds its string value). An
 * unknown stored value counts as PRODUCTION.
 */
val environment: Environment
    get() = getSettingsBlocking<String, String>(Setting.Environment)
        .let { value -> Environment.entries.firstOrNull { it.value == value } }
        ?: Environment.PRODUCTION

/**
 * True while the app runs against the production environment; the debug-only behaviour is off.
 */
fun isProductionVersion(): Boolean = environment == Environment.PRODUCTION

/**
 * Gets a different JVM name because the property getter would clash with isProductionVersion().
 */
@get:JvmName("isProductionVersionValue")
val isProductionVersion: Boolean
    get() = isProductionVersion()

/**
 * A local (debug) build of the app.
 */
fun isLocalBuild(): Boolean = BuildConfig.DEBUG

/**
 * Logging is on in every environment except PRODUCTION, whatever the build type.
 */
val logsEnabled: Boolean
    get() = !isProductionVersion()

/**
 * How long the app may stay in the background before a new session starts.
 */
val sessionTimeoutSeconds: Long
    get() = (settingsSessionTimeoutInMinutes * 60).toLong()

fun AppName.supportsGlimr(): Boolean = this == AppName.OMNI

class XandrConfig(
    val memberId: Int,
    val publisherId: String,
    val maxUnitsInMultiAdRequests: Int,
    val seOmniSectionOverride: String? = null,
)

val xandrConfig = XandrConfig(memberId = 1, publisherId = "omni", maxUnitsInMultiAdRequests = 3)

class PulseConfig(val clientId: String, val loginSystem: String)

val pulseConfig = PulseConfig(clientId = "omni", loginSystem = "spid")

/**
 * The when is exhaustive, so a new Environment does not compile until it has a suffix; in STAGE,
 * for example, the content host becomes content-stage.
 */
private val Environment.hostSuffix: String
    get() = when (this) {
        Environment.PRODUCTION -> ""
        Environment.STAGE -> "-stage"
        Environment.DEVELOP -> "-dev"
    }

/**
 * Base URL (ending in "/") of one backend service in the current environment, unless the debug
 * settings override it (an empty override means none).
 */
private fun apiBaseUrl(service: String, override: Setting<String>): String =
    getSettingsBlocking<String, String>(override).ifEmpty {
        "https://$service${environment.hostSuffix}.newsapp.example/"
    }

val contentApi: String
    get() = apiBaseUrl("content", Setting.OmniApi)

/**
 * The ads configuration is served by the content backend; the platform name ends the path.
 */
val adsApi: String
    get() = "${contentApi}ads/"

/**
 * Privacy and pusher share the content override, so one OmniApi value sends all three services to
 * the same URL.
 */
val privacyApi: String
    get() = apiBaseUrl("privacy", Setting.OmniApi)

val pusherApi: String
    get() = apiBaseUrl("pusher", Setting.OmniApi)

/**
 * The settings server has its own override, so it can be redirected apart from the other services.
 */
val settingsApi: String
    get() = apiBaseUrl("settings", Setting.OmniSettingsApi)

val imageServiceApi: String
    get() = apiBaseUrl("images", Setting.OmniGfxApi)

/**
 * Computed once rather than on each read, for every app and environment: OMNI in STAGE gives the
 * host stocksomni-stage with no trailing slash, and underscores in an app name become hyphens.
 */
val stockWidgetBaseUrlMap: Map<AppName, Map<Environment, String>> = AppName.entries.associateWith { appName ->
    val app = appName.name.lowercase().replace("_", "-")
    Environment.entries.associateWith { "https://stocks$app${it.hostSuffix}.newsapp.example" }
}

/**
 * Gives every manager of a new OmniConfig a no-op default, so an app sets only the ones it has.
 */
val defaultOmniConfigBuilder: (OmniConfig) -> Unit = { config ->
    config.appVersion = ""
    config.adUnitManager = IAdUnitManager.empty
    config.glimrManager = IGlimrManager.empty
    config.kantarSifoManager = IKantarSifoManager.empty
    config.pulseManager = IPulseManager.empty
    config.spidManager = ISPiDManager.empty
    config.brandStudioTrackingPixel = IBrandStudioTrackingPixelManager.empty
    config.sourcePointManager = ISourcePointManager.empty
}
