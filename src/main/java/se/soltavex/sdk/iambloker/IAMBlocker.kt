package se.soltavex.sdk.iambloker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import se.soltavex.sdk.Omni
import se.soltavex.sdk.config.sessionTimeoutSeconds
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.getSettingsBlocking
import se.soltavex.sdk.settings.getSettingsFlow
import se.soltavex.sdk.settings.setSettingsBlocking
import se.soltavex.sdk.util.nowSeconds
import se.soltavex.sdk.util.runBlockingFirst

import timber.log.Timber

/**
 * Administers inappmessages; Omni holds the one instance.
 * Its main task is to collect inappmessage found and have a logic based on a priority regarding what inappmessage to be shown
 *
 */
class IAMBlocker {

    private val TAG = "se.soltavex.sdk.iambloker.IAMBlocker"
    var blocker: Content? = null
    private var collectionJob: Job? = null

    private val enabledSetting: Boolean get() = getSettingsBlocking<Boolean, Boolean>(Setting.IamBlockerEnabled)
    private val noLongerVisibleAtFlow: Flow<Long> by lazy { getSettingsFlow<Long, Long>(Setting.AppNoLongerVisibleAt) }
    private val blockerFlow: Flow<String> by lazy { getSettingsFlow<String, String>(Setting.IAMBlocker) }


    /**
     * a [MutableSharedFlow] that collects the [Content] found, paired with a log message
     *
     */
    internal val contentFlow = MutableSharedFlow<Pair<Content, String>>(
        extraBufferCapacity = 20,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    private val scope by lazy { CoroutineScope(Omni.config.ioDispatcher) }

    val isEnabled: Boolean get() = enabledSetting

    fun setEnable(enabled: Boolean) = setSettingsBlocking<Boolean, Boolean>(Setting.IamBlockerEnabled, enabled)

    /**
     * Restores the blocker stored within the session timeout, so a new start keeps it.
     */
    fun sync() {
        blocker = getBlocker()
    }

    /**
     * [now] in seconds, like the stored time the app was last visible.
     */
    fun appComesToTheForeground(now: Long = nowSeconds()) {
        blocker = getBlocker(now)
        if (blocker == null) {
            Timber.tag(TAG).i("-------------------- appComesToTheForeground - new IAM session created --------------------")
        } else {
            Timber.tag(TAG).i("appComesToTheForeground - blocker: $blocker")
        }
        // The collector is started only once per foreground period, so repeated calls don't add
        // collectors.
        if (collectionJob != null) return
        collectionJob = scope.launch(Omni.config.ioDispatcher) {
            contentFlow.collectLatest { pair ->
                val text = if (pair.first !is Content.Shown) {
                    val isBlocked = blocks(pair.first)
                    " ----- is blocked: $isBlocked"
                } else {
                    " (${pair.second})"
                }
                Timber.tag(TAG).d("collect: ${pair.first}$text")
                // Content the current blocker blocks is dropped without being persisted. Any other
                // content replaces the blocker, so Braze replaces TakeoverAd, but not the other
                // way round.
                if (blocker?.blocks(pair.first) == true) return@collectLatest
                // This must match a branch of getBlocker's `when`, or the value is read back as
                // null.
                setSettingsBlocking<String, String>(Setting.IAMBlocker, pair.first.toString())
                blocker = pair.first
            }
        }
    }

    fun appNotLongerVisible(now: Long = nowSeconds()) {
        Timber.tag(TAG).i("appNotLongerVisible, IAM session will finish in " + sessionTimeoutSeconds + " seconds.")
        // While no collector runs, emitted content is dropped, because a shared flow without
        // subscribers does not buffer. Only Shown still takes effect, through collect.
        collectionJob?.cancel()
        collectionJob = null
        contentFlow.resetReplayCache()
        setSettingsBlocking<Long, Long>(Setting.AppNoLongerVisibleAt, now)
    }

    /**
     * This method will collect inappmessages found.
     *
     */
    fun collect(content: Content, logMessage: String ="") {
        // Shown is applied right away rather than through the flow, so blocks() reports it at
        // once. The timestamp lets getBlocker restore it during the session timeout.
        if (content is Content.Shown && blocker !is Content.Shown) {
            setSettingsBlocking<Long, Long>(Setting.AppNoLongerVisibleAt, nowSeconds())
            setSettingsBlocking<String, String>(Setting.IAMBlocker, Content.Shown.toString())
            blocker = content
        }
        scope.launch { contentFlow.emit(content to logMessage) }
    }

    /**
     * Returns true if the blocker is enabled and the current blocker blocks [content]
     *
     */
    fun blocks(content: Content = Content.Shown) = isEnabled && blocker?.blocks(content) == true

    private fun getBlocker(
        now: Long = nowSeconds()
    ): Content? {
        // With a 30 s timeout and the app hidden at 10, a call at 40 restores the stored
        // blocker, and a call at 41 starts a new session.
        val timeNotVisible = now - runBlockingFirst { noLongerVisibleAtFlow }
        return if (timeNotVisible > sessionTimeoutSeconds) {
            null // Start new session if App is not visible for more than the timeout
        } else {
            val blockerString = runBlockingFirst { blockerFlow }
            // A data object's toString is its simple name, such as "Braze". Any other string gives
            // null.
            when (blockerString) {
                Content.Shown.toString() -> Content.Shown
                Content.Message.Braze.toString() -> Content.Message.Braze
                Content.Message.BrazeCard.toString() -> Content.Message.BrazeCard
                Content.Message.TargetedCampaign.toString() -> Content.Message.TargetedCampaign
                Content.Message.TakeoverAd.toString() -> Content.Message.TakeoverAd
                else -> null
            }
        }
    }

    /**
     *  The content that can be shown -
     *  [Shown] blocks all other content. Defined in [blocks] method
     *
     * [Content] with [State.RECEIVED] blocks the content it has priority over ([hasPriorityOver]):
     * [Content.Message.Braze] has priority over [Content.Message.TargetedCampaign] and [Content.Message.TakeoverAd]
     * [Content.Message.TargetedCampaign] has priority over [Content.Message.TakeoverAd]
     * [Content.Message.TakeoverAd] has priority over no other content
     *
     */

    sealed class Content(val state: State, val hasPriorityOver: Set<Content> = setOf()) {

        /**
         * Only SHOWN content blocks, and it blocks every content, including another Shown.
         */
        open fun blocks(content: Content): Boolean {
            return state == State.SHOWN
        }

        sealed class Message (hasPriorityOver: Set<Content>) : Content(State.RECEIVED, hasPriorityOver) {

            @Suppress("EqualsOrHashCode")
            final override fun blocks(content: Content): Boolean {
                // Messages are always RECEIVED, so the first check is false and a message blocks only
                // the content listed in hasPriorityOver. No message blocks itself or Shown.
                return super.blocks(content) || hasPriorityOver.contains(content)
            }

            data object Braze: Message(setOf(TargetedCampaign, TakeoverAd))
            data object BrazeCard: Message(setOf(TargetedCampaign, TakeoverAd))
            data object TargetedCampaign: Message(setOf(TakeoverAd))
            data object TakeoverAd: Message(setOf())
        }

        data object Shown : Content(State.SHOWN)

        enum class State { RECEIVED, SHOWN }

        /**
         * Hands this content to the app's blocker and returns it, so the result can be checked at
         * once.
         */
        fun register(reason: String = ""): Content = also { Omni.instance.iamBlocker.collect(this, reason) }

        val isBlocked: Boolean
            get() = Omni.instance.iamBlocker.blocks(this)

        @JvmName("isBlockedNow")
        fun isBlocked(): Boolean = isBlocked
    }
}
