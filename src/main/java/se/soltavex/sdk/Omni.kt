/*
 * Omni is the SDK entry point, held as a single instance in the companion. configure stores the
 * config, disposes any earlier instance's config and builds a new instance. start launches one
 * parent job on the config's IO scope, and its child coroutines refresh the session, content,
 * settings, consents, ads and tracking. The feature objects are created lazily on first read. The
 * foreground and background callbacks record times, and a long enough absence publishes a new
 * session start that the collectors in start react to.
 */
package se.soltavex.sdk

import io.github.aakira.napier.Napier

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import se.soltavex.sdk.api.ads.Ads
import se.soltavex.sdk.api.campaigns.TargetedCampaigns
import se.soltavex.sdk.api.content.Content
import se.soltavex.sdk.api.pusher.Pusher
import se.soltavex.sdk.api.session.Session
import se.soltavex.sdk.api.session.settings.Settings
import se.soltavex.sdk.braze.Braze
import se.soltavex.sdk.config.IOmniConfig
import se.soltavex.sdk.config.environment
import se.soltavex.sdk.config.logsEnabled
import se.soltavex.sdk.config.sessionTimeoutSeconds
import se.soltavex.sdk.config.supportsGlimr
import se.soltavex.sdk.iambloker.IAMBlocker
import se.soltavex.sdk.privacy.PrivacyPermissions
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.getSettingsBlocking
import se.soltavex.sdk.settings.setSettingsBlocking
import se.soltavex.sdk.stockclient.StoxSSEClient
import se.soltavex.sdk.tcf.TCF
import se.soltavex.sdk.util.nowSeconds

class Omni private constructor(val config: IOmniConfig) {

    /**
     * Written only by appNoLongerVisible, so until the first background it is 0 and the first
     * foreground measures its gap from 0.
     */
    private var appNoLongerVisibleAtInSeconds: Long = 0

    /**
     * Parent of every coroutine start launches, so one cancel in stop ends them all.
     */
    private var omniMainJob: Job? = null

    //region sdk API
    val content: Content by lazy { Content() }
    val ads: Ads by lazy { Ads() }
    val settings: Settings by lazy { Settings() }
    val tcf: TCF by lazy { TCF() }
    /**
     * Null when the config has no brazeManager.
     */
    val braze: Braze? by lazy { config.brazeManager?.let { Braze(it) } }
    internal val privacyPermissions: PrivacyPermissions by lazy { PrivacyPermissions() }
    val targetedCampaigns: TargetedCampaigns by lazy { TargetedCampaigns() }
    val pusher: Pusher by lazy { Pusher() }
    val session: Session by lazy { Session(config.spidManager) }
    val iamBlocker: IAMBlocker by lazy { IAMBlocker()
    }
    val stockClient: StoxSSEClient by lazy { StoxSSEClient }
    //endregion

    /**
     * This value can change on open of the app or when app resumes after [sessionTimeoutSeconds] have passed since it went into the applicationDidEnterBackground
     */
    private val sessionStartTimestampInSeconds = MutableStateFlow<Long?>(null)

    /**
     * Holds null until appComesToForeground first sets a timestamp.
     */
    val sessionStartTimestampInSecondsFlow: StateFlow<Long?> = sessionStartTimestampInSeconds

    /**
     * Drops the initial null, so collectors see only real session starts.
     */
    val newSessionTimestampFlow: Flow<Long> = sessionStartTimestampInSeconds.filterNotNull()

    private val isAppInForegroundState = MutableStateFlow<Boolean?>(null)

    private val isAppInForegroundFlow = isAppInForegroundState.asStateFlow()

    /**
     * If someone need this, you can check [isAppInForegroundState]
     */
    fun isAppInForegroundFlow(): StateFlow<Boolean?> = isAppInForegroundFlow

    /**
     * Safe to call more than once, because any earlier run is cancelled before new work starts; it
     * returns this so it can be chained after configure.
     */
    fun start() : Omni {
        if (logsEnabled) Napier.base(config.antiLog)

        Napier.i(
            tag = TAG,
            message = "OmniSdk initialising on ${config.platform} ${config.osVersion}, app flavor: ${config.appName}, environment $environment"
        )

        // Without this, a second start would leave the first run's collectors alive next to the
        // new ones.
        stop()

        // Counted before anything starts, so campaign rules see this launch.
        setSettingsBlocking<Int, Int>(Setting.AppLaunchCounter, getSettingsBlocking<Int, Int>(Setting.AppLaunchCounter) + 1)

        // Companion.config is the same object configure passed to this instance's constructor.
        omniMainJob = Companion.config.ioScope.launch {

            launch {
                // The StateFlow emits its current value at once, so this block runs at start even
                // while the value is null; a newer timestamp cancels a sync still in progress and
                // restarts it.
                sessionStartTimestampInSecondsFlow.collectLatest {
                    settings.onNewSessionSync()

                    // A failure is logged here instead of escaping as a child failure, which would
                    // cancel the parent job and its sibling coroutines.
                    runCatching {
                        privacyPermissions.get()
                    }.onFailure {
                        Napier.e(it, TAG) { "Failed to get privacy permissions" }
                    }
                }
            }

            // immediately load: Session/SPID
            launch {
                session.token
                session.refresh()
            }

            launch {
                content.refreshCategories()
            }

            // reading ads creates them, and they fetch the ad config for every session
            ads

            // The two Glimr coroutines run only for app names that supportsGlimr accepts.
            if (config.appName.supportsGlimr()){
                launch { GlimrTagsStartTask(this@Omni).run() }
                launch { syncGlimrTags() }
            }

            // reading braze creates the lazy Braze wrapper
            config.brazeManager
            braze

            // Pulse gets the user id and the current consents before the tracking collectors below
            // launch.
            session.token.userId?.let { config.pulseManager.setUserIdentifier(it) }
            val consents = tcf.consents.value
            config.pulseManager.setTCFConsents(consents, cache = false)

            launch { trackPulseUserIdentifier() }
            launch { trackPulseTcfConsents() }
            // The consent platform's message loads once an activity is there to show it.
            config.sourcePointManager.listenForCampaigns()
            launch { enablePulseTrackingAfterDelay() }
            launch { AdsFreeSessionTask(this@Omni).run() }
            launch { ConsentsWatcher(this@Omni).watch() }
            launch { KantarSifoObserver(this@Omni).observe() }
            launch { LoggedInCollector(this@Omni)() }
            launch { PremiumSubscriptionCollector(this@Omni)() }
            launch { SpidUserIdCollector(this@Omni).collect() }
            // BrandStudioPixelEnabler is called with every consents value, starting with the
            // current one.
            launch { tcf.consents.collect(BrandStudioPixelCollector(FlowCollector { BrandStudioPixelEnabler(this@Omni)(it) })) }
            launch { startTakeoverAdNavigation(this) }

            launch {
                targetedCampaigns.sync()
            }

            launch {
                iamBlocker.sync()
            }
        }

        return this
    }

    /**
     * Returns null when start has never run.
     */
    fun stop(): Unit? = omniMainJob?.cancel(CancellationException("Omni::stop called"))

    /**
     * Example with a timeout of 1800: after going to the background at 5000, a return at 6801 sets
     * a new session start of 6801, while a return at 6800 keeps the old one because the test is
     * strict.
     */
    internal fun appComesToForeground() {
        val now = nowSeconds()
        val currentSessionTimestamp = sessionStartTimestampInSeconds.value
        Napier.d(
            tag = TAG,
            message = "OmniSdk appComesToForeground - currentSessionTimestamp: $currentSessionTimestamp its been in the background for: ${now - appNoLongerVisibleAtInSeconds}s"
        )

        // IAMBlocker hears of the return before the foreground state and session start change.
        iamBlocker.appComesToTheForeground(now)

        isAppInForegroundState.value = true

        if (now - appNoLongerVisibleAtInSeconds > sessionTimeoutSeconds) sessionStartTimestampInSeconds.value = now
    }

    internal fun appNoLongerVisible() {
        Napier.d(
            tag = TAG,
            message = "OmniSdk appDidEnterBackground"
        )

        isAppInForegroundState.value = false

        // Stored for the next appComesToForeground to measure the time spent in the background.
        appNoLongerVisibleAtInSeconds = nowSeconds()

        iamBlocker.appNotLongerVisible()
    }

    /**
     * Delegates to the config; configure calls it on the instance it replaces.
     */
    internal fun dispose() { config.dispose() }

    companion object {

        /**
         * Reading it before configure or setConfig throws UninitializedPropertyAccessException.
         */
        internal lateinit var config: IOmniConfig

        internal const val TAG = "se.soltavex.sdk.Omni"

        /**
         * Set by [configure]
         */
        private var currentInstance: Omni? = null

        /**
         * Throws when [configure] has not run.
         */
        @get:JvmName("instance")
        val instance: Omni
            get() = currentInstance ?: throw IllegalStateException("Omni.configure was not called")

        fun configure(config: IOmniConfig): Omni {
            // The earlier instance's config is disposed before the new config replaces it.
            if (currentInstance != null) getInstance().dispose()
            // Throws CancellationException when the scope's job is already cancelled, so the
            // stored config and instance stay unchanged.
            config.ioScope.ensureActive()
            Companion.config = config
            setInstance(Omni(config))
            return getInstance()
        }

        fun getInstance(): Omni = instance

        fun setInstance(instance: Omni) {
            currentInstance = instance
        }

        /**
         * Sets the config alone, without an instance (Compose previews).
         */
        @JvmName("setConfigOnly")
        fun setConfig(config: IOmniConfig) {
            // currentInstance is left alone, so instance still throws until configure runs.
            Companion.config = config
        }
    }
}
