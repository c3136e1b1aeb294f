/*
 * Holds the SDK's runtime configuration: platform and app identity, colour scheme, manager
 * instances, a logger and a shared IO coroutine scope. Construction runs the default builder and
 * then the caller's builder on the new instance, and these fill the lateinit fields. The stock URL
 * and IO scope are built lazily on first read, and dispose cancels that scope.
 */
package se.soltavex.sdk.config

import io.github.aakira.napier.Antilog
import io.github.aakira.napier.DebugAntilog
import io.ktor.utils.io.ioDispatcher

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

import se.soltavex.sdk.interfaces.IAdUnitManager
import se.soltavex.sdk.interfaces.IBrandStudioTrackingPixelManager
import se.soltavex.sdk.interfaces.IBrazeManager
import se.soltavex.sdk.interfaces.IGlimrManager
import se.soltavex.sdk.interfaces.IKantarSifoManager
import se.soltavex.sdk.interfaces.INavigationManager
import se.soltavex.sdk.interfaces.IPulseManager
import se.soltavex.sdk.interfaces.ISPiDManager
import se.soltavex.sdk.interfaces.ISourcePointManager
import se.soltavex.sdk.interfaces.IStoxManager

open class OmniConfig(
    override val platform: Platform = Platform.ANDROID,
    override val osVersion: String = "osVersionNotSet",
    override val appName: AppName = AppName.OMNI,
    override val colorScheme: ColorScheme? = null,
    builder: (OmniConfig) -> Unit = defaultOmniConfigBuilder
) : IOmniConfig {

    /**
     * Reading a lateinit field before a builder assigns it throws
     * UninitializedPropertyAccessException; the nullable managers are optional and start as null.
     */
    override lateinit var appVersion: String
    override lateinit var adUnitManager: IAdUnitManager
    override var brazeManager: IBrazeManager? = null
    override lateinit var glimrManager: IGlimrManager
    override lateinit var kantarSifoManager: IKantarSifoManager
    override var navigationManager: INavigationManager? = null
    override lateinit var pulseManager: IPulseManager
    override lateinit var spidManager: ISPiDManager
    override lateinit var brandStudioTrackingPixel: IBrandStudioTrackingPixelManager
    override var stoxManager: IStoxManager? = null
    override lateinit var sourcePointManager: ISourcePointManager
    override var antiLog: Antilog = DebugAntilog()

    /**
     * The default builder runs first, so the caller's builder can overwrite what it set; both run
     * before the properties below are initialised, so neither may read them.
     */
    init {
        defaultOmniConfigBuilder(this)
        builder(this)
    }

    /**
     * Computed on first read; a missing appName entry throws NullPointerException, while a missing
     * environment entry gives null.
     */
    override val stockWebBaseUrl: String? by lazy {
        stockWidgetBaseUrlMap[appName]!![environment]
    }

    override val ioDispatcher: CoroutineDispatcher = ioDispatcher()

    override val ioScope: CoroutineScope by lazy {
        CoroutineScope(ioDispatcher + SupervisorJob())
    }

    /**
     * If ioScope was never read, this creates it only to cancel it.
     */
    override fun dispose() {
        ioScope.cancel(CancellationException("Omni SDK disposed"))
    }
}
