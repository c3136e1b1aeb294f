/*
 * Describes what the app gives the SDK at configure time. It covers identity values (platform, OS
 * and app version, app name, colour scheme) and the manager objects the SDK calls for ads, Braze,
 * Glimr, Kantar Sifo, navigation, Pulse, SPiD, Brand Studio, Stox and SourcePoint. Managers typed
 * nullable may be left null. Background work runs on ioDispatcher and ioScope; TCF, for one,
 * launches its consent workers in ioScope. navigationManager and antiLog are var, so they can be
 * replaced after configuration.
 */
package se.soltavex.sdk.config

import io.github.aakira.napier.Antilog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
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

/**
 * What the app hands the SDK in Omni.configure: who it is and the managers the SDK calls back.
 */
interface IOmniConfig {
    val platform: Platform
    val osVersion: String
    val appName: AppName
    val colorScheme: ColorScheme?
    val appVersion: String
    val adUnitManager: IAdUnitManager
    val brazeManager: IBrazeManager?
    val glimrManager: IGlimrManager
    val kantarSifoManager: IKantarSifoManager
    var navigationManager: INavigationManager?
    val pulseManager: IPulseManager
    val spidManager: ISPiDManager
    val brandStudioTrackingPixel: IBrandStudioTrackingPixelManager
    val stoxManager: IStoxManager?
    val sourcePointManager: ISourcePointManager
    val stockWebBaseUrl: String?
    val ioDispatcher: CoroutineDispatcher
    val ioScope: CoroutineScope
    var antiLog: Antilog

    fun dispose()
}
