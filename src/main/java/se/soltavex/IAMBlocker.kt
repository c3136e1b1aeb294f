package se.soltavex

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import se.soltavex.repository.DataStoreRepository
import se.soltavex.utils.runBlockingFirst

import timber.log.Timber

/**
 * Singleton for administrating inappmessages.
 * The singleton's main task is to collect inappmessage found and have a logic based on a priority regarding what inappmessage to be shown
 *
 */
data object IAMBlocker {

    private const val TAG = "se.soltavex.IAMBlocker"
    var blocker: Content? = null
    private var collectionJob: Job? = null

    private val enabledSetting: Boolean by lazy { DataStoreRepository.iamBlockerEnabled }
    private val noLongerVisibleAtFlow: Flow<Long> by lazy { DataStoreRepository.appNoLongerVisibleFlow }
    private val blockerFlow: Flow<String> by lazy { DataStoreRepository.iamBlockerFlow }


    /**
     * a [MutableSharedFlow] that collects the [Content] found, paired with a log message
     *
     */
    internal val contentFlow = MutableSharedFlow<Pair<Content, String>>(
        extraBufferCapacity = 20,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    private val scope by lazy { CoroutineScope(App.configuration.ioDispatcher) }

    fun isEnabled() = enabledSetting

    fun appComesToTheForeground(now: Long = System.currentTimeMillis()) {
        blocker = getBlocker(now)
        if (blocker == null) {
            Timber.tag(TAG).i("-------------------- appComesToTheForeground - new IAM session created --------------------")
        } else {
            Timber.tag(TAG).i("appComesToTheForeground - blocker: $blocker")
        }
        // The collector is started only once per foreground period, so repeated calls don't add
        // collectors.
        if (collectionJob != null) return
        collectionJob = scope.launch(App.configuration.ioDispatcher) {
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
                DataStoreRepository.iamBlocker = pair.first.toString()
                blocker = pair.first
            }
        }
    }

    fun appNotLongerVisible(now: Long = System.currentTimeMillis()) {
        Timber.tag(TAG).i("appNotLongerVisible, IAM session will finish in " + App.sessionTimeoutInMillis / 1000 + " seconds.")
        // While no collector runs, emitted content is dropped, because a shared flow without
        // subscribers does not buffer. Only Shown still takes effect, through collect.
        collectionJob?.cancel()
        collectionJob = null
        contentFlow.resetReplayCache()
        DataStoreRepository.appNoLongerVisible = now
    }

    /**
     * This method will collect inappmessages found.
     *
     */
    fun collect(content: Content, logMessage: String ="") {
        // Shown is applied right away rather than through the flow, so blocks() reports it at
        // once. The timestamp lets getBlocker restore it during the session timeout.
        if (content is Content.Shown && blocker !is Content.Shown) {
            DataStoreRepository.appNoLongerVisible = System.currentTimeMillis()
            DataStoreRepository.iamBlocker = Content.Shown.toString()
            blocker = content
        }
        scope.launch { contentFlow.emit(content to logMessage) }
    }

    /**
     * Returns true if the blocker is enabled and the current blocker blocks [content]
     *
     */
    fun blocks(content: Content = Content.Shown) = isEnabled() && blocker?.blocks(content) == true

    private fun getBlocker(
        now: Long = System.currentTimeMillis()
    ): Content? {
        // With a 30000 ms timeout and the app hidden at 10000, a call at 40000 restores the stored
        // blocker, and a call at 40001 starts a new session.
        val timeNotVisible = now - runBlockingFirst { noLongerVisibleAtFlow }
        return if (timeNotVisible > App.sessionTimeoutInMillis) {
            null // Start new session if App is not visible for more than the timeout
        } else {
            val blockerString = runBlockingFirst { blockerFlow }
            // A data object's toString is its simple name, such as "Braze". Any other string gives
            // null.
            when (blockerString) {
                Content.Shown.toString() -> Content.Shown
                Content.Message.Braze.toString() -> Content.Message.Braze
                Content.Message.TargetedCampaign.toString() -> Content.Message.TargetedCampaign
                Content.Message.TakeoverAd.toString() -> Content.Message.TakeoverAd
                else -> null
            }
        }
    }
}
