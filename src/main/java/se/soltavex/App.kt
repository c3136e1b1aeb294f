package se.soltavex

import android.app.Application
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.oblera.pulse.unicorn.android.PulseUnicorn
import com.oblera.pulse.unicorn.android.PulseUnicornConfig
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import se.soltavex.ads.AdUnitManager
import se.soltavex.ads.Glimr
import se.soltavex.compose.Typography
import se.soltavex.configuration.Configuration
import se.soltavex.configuration.OmniConfiguration
import se.soltavex.configuration.Secrets
import se.soltavex.di.mainModule
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.braze.BrazeManager
import se.soltavex.features.darkmode.DarkModeViewModel.Companion.toAppCompact
import se.soltavex.features.darkmode.isInDarkMode
import se.soltavex.features.messaging.FCM
import se.soltavex.features.stocks.StoxManager
import se.soltavex.features.tcf.SourcePointManager
import se.soltavex.sdk.Omni
import se.soltavex.sdk.config.OmniConfig
import se.soltavex.sdk.config.contentApi
import se.soltavex.sdk.config.imageServiceApi
import se.soltavex.sdk.config.sessionTimeoutSeconds
import se.soltavex.sdk.settings.settingsPulseUnicornEnabled
import se.soltavex.sdk.settings.settingsThemeFlow
import se.soltavex.stats.BrandStudioTrackingPixelManager
import se.soltavex.stats.KantarSifoManager
import se.soltavex.stats.PulseManager
import se.soltavex.utils.ReleaseTree
import se.soltavex.utils.isConnected
import se.soltavex.utils.runBlockingFirst
import timber.log.Timber
import se.soltavex.sdk.config.isLocalBuild as sdkIsLocalBuild
import se.soltavex.sdk.config.isProductionVersion as sdkIsProductionVersion
import se.soltavex.sdk.config.settingsApi as sdkSettingsApi

/**
 * Log tag for this file only; private, so other files keep their own tag.
 */
private const val TAG = "App"

/**
 * The Application: wires logging, Koin, the Omni SDK with the app's managers, the notification
 * channel and, when switched on in the debug settings, the event inspector.
 */
open class App : Application() {

    val configuration: Configuration
        get() = App.configuration

    override fun onCreate() {
        super.onCreate()
        instance = this

        Timber.plant(if (isProductionVersion() || isRC()) ReleaseTree() else Timber.DebugTree())
        registerActivityLifecycleCallbacks(AppLifecycleObserver)

        startKoin {
            androidContext(this@App)
            modules(mainModule)
        }

        // The stored theme applies from the start; DarkModeViewModel applies its later changes.
        AppCompatDelegate.setDefaultNightMode(runBlockingFirst { settingsThemeFlow }.toAppCompact())

        // The inspector hooks into the tracker, so it starts before Pulse is first used; its sticky
        // notification opens it.
        if (settingsPulseUnicornEnabled) PulseUnicorn.init(this, PulseUnicornConfig(notificationChannelIdConfig = null))

        val omniConfig = OmniConfig(
            osVersion = Build.VERSION.RELEASE,
            appName = configuration.appName,
            colorScheme = configuration.colors,
        ) {
            it.appVersion = configuration.versionName
        }
        val omni = Omni.configure(omniConfig)
        // The managers watch Omni.instance from their first use on, so they join once it is set;
        // the SDK reads them from its config only when it needs them. The sign-in comes first:
        // the others' first use already reads the session, which keeps the SPiD manager it finds.
        omniConfig.spidManager = SPiDManager
        omniConfig.adUnitManager = AdUnitManager
        omniConfig.glimrManager = Glimr
        omniConfig.kantarSifoManager = KantarSifoManager
        omniConfig.pulseManager = PulseManager
        omniConfig.brandStudioTrackingPixel = BrandStudioTrackingPixelManager
        omniConfig.brazeManager = BrazeManager
        omniConfig.sourcePointManager = SourcePointManager
        omniConfig.stoxManager = StoxManager
        omni.start()

        FCM.createNotificationChannel(this)
        Timber.tag(TAG).i("started ${configuration.appName} ${configuration.versionName}")
    }

    companion object {
        lateinit var instance: App
            private set

        @JvmName("requireInstance")
        fun getInstance(): App = instance

        val configuration: Configuration = OmniConfiguration

        val typography: Typography
            get() = configuration.typography

        val secrets: Secrets
            get() = configuration.secrets

        fun isProductionVersion(): Boolean = sdkIsProductionVersion()

        @get:JvmName("isProductionVersionValue")
        val isProductionVersion: Boolean
            get() = sdkIsProductionVersion()

        /**
         * A release-candidate build: production logging and the hidden settings entry.
         */
        fun isRC(): Boolean = se.soltavex.app.BuildConfig.BUILD_TYPE == "rc"

        val isLocalBuild: Boolean
            get() = sdkIsLocalBuild()

        fun isDarkMode(): Boolean = instance.isInDarkMode()

        /**
         * With showToast, a "network problem" toast tells the user when there is no connection.
         */
        fun isConnected(showToast: Boolean): Boolean =
            instance.isConnected(if (showToast) R.string.network_problem else null)

        val isResumed: Boolean
            get() = ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

        val lifecycleScope: CoroutineScope
            get() = ProcessLifecycleOwner.get().lifecycleScope

        val sessionTimeoutInMillis: Long
            get() = sessionTimeoutSeconds * 1000

        val omniApi: String
            get() = contentApi

        /**
         * Without the trailing slash: callers append "/sessions".
         */
        val settingsApi: String
            get() = sdkSettingsApi.removeSuffix("/")

        val gfxApi: String
            get() = imageServiceApi
    }
}
