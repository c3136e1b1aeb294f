/*
 * Wraps the Braze SDK in a process-wide singleton that configures it, turns the SDK and content
 * cards on and off, forwards user identity and attributes, and publishes the current content cards
 * as a StateFlow. Card updates reach the subscriber registered in enableContentCards, then pass
 * through updateCardsFlow. That step sorts them, maps them to view models by configured target and
 * supported card type, and drops cards already interacted with before replacing _cards.
 * Non-production builds can force a test slideup message and a test card through settings flags.
 * targetFlow narrows the shared card list to one target's first unblocked card.
 */
package se.soltavex.features.braze

import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.configuration.BrazeConfig
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.Card
import com.braze.models.inappmessage.InAppMessageSlideup
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.soltavex.App
import se.soltavex.compose.Dimen
import se.soltavex.configuration.Configuration
import se.soltavex.features.newsfeed.VMBrazeCardContent
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.sdk.config.Environment
import se.soltavex.sdk.config.environment
import se.soltavex.sdk.config.isProductionVersion
import se.soltavex.sdk.config.sessionTimeoutSeconds
import se.soltavex.sdk.iambloker.IAMBlocker
import se.soltavex.sdk.interfaces.IBrazeManager
import se.soltavex.sdk.settings.settingsForceBrazeMessage
import se.soltavex.sdk.settings.settingsForceCardBrazeMessage
import se.soltavex.utils.processScope
import se.soltavex.utils.runOnDefault
import timber.log.Timber
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

/**
 * Registered as activity lifecycle callbacks in init, so the first access to this object also
 * hooks it into the application's activity lifecycle.
 */
object BrazeManager : BrazeActivityLifecycleCallbackListener(), IBrazeManager {

    const val TAG = "BrazeManager"

    /**
     * Resolved once, on first read, from the current environment; every Environment value has its
     * own branch, so the when needs no else.
     */
    override val restApiKey: String by lazy {
        when (environment) {
            Environment.PRODUCTION -> "YOUR_PRODUCTION_REST_API_KEY"
            Environment.STAGE -> "YOUR_STAGE_REST_API_KEY"
            Environment.DEVELOP -> "YOUR_DEVELOP_REST_API_KEY"
        }
    }

    /**
     * Starts empty and is only ever replaced wholesale, by updateCardsFlow or by
     * disableContentCards.
     */
    private val _cards = MutableStateFlow<List<VMBrazeCardContent>>(listOf())

    val cards: StateFlow<List<VMBrazeCardContent>> = _cards.asStateFlow()

    /**
     * Kept so that enabling again, or disabling, can remove the exact subscriber added earlier.
     */
    private var contentCardsSubscriber: IEventSubscriber<ContentCardsUpdatedEvent>? = null

    private val Braze.Companion.instance: Braze
        get() = getInstance(App.instance)

    override val isDisabled: Boolean
        get() = Braze.isDisabled

    /**
     * Read once when the object initialises; configure, toVM and the in-app message listener all
     * use this same instance.
     */
    private val brazeConfig = App.configuration.brazeConfig

    init {
        App.instance.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Each read goes to the SDK instance and logs the id, including the reads made for the log
     * lines in enableSdk and disableSdk.
     */
    override val deviceId: String
        get() = Braze.instance.deviceId.also {
            Timber.tag(TAG).d("deviceId: $it")
        }

    override val externalUserId: String?
        get() = Braze.instance.currentUser?.userId

    override fun changeUser(externalUserId: String) {
        Timber.tag(TAG).i("BrazeManager - changeUser: $externalUserId")
        Braze.getInstance(App.instance).changeUser(externalUserId)
    }

    override fun wipeData() {
        Timber.tag(TAG).i("BrazeManager - wipe data - this will force a new user profile")
        // The profile flag is cleared before the wipe, so the new profile starts out as not set up
        // until onProfileSetup runs again.
        isBraze2ProfileSetup.set(false)
        Braze.wipeData(App.instance)
    }

    override fun enableSdk() {
        Timber.tag(TAG).i("BrazeManager - enableSdk, deviceId: ${deviceId}")
        Braze.enableSdk(App.instance)
    }

    override fun enableContentCards() {
        Timber.tag(TAG).i("BrazeManager - enableContentCards")

        // Removing the previous subscriber first means calling this twice leaves one subscriber,
        // not two delivering the same update.
        contentCardsSubscriber?.let { Braze.instance.removeSingleSubscription(it, ContentCardsUpdatedEvent::class.java) }
        val subscriber = IEventSubscriber<ContentCardsUpdatedEvent> { contentCardUpdate ->
            testDisplayBrazeMessage()

            // When the forced test card is active, it replaces the whole real update, and the real
            // cards are ignored.
            val cards = testBrazeCardContent() ?: contentCardUpdate.allCards.also {
                Timber.tag(TAG).v("Collecting Card Update! (${contentCardUpdate.cardCount} cards) Mapping....")
            }

            updateCardsFlow(cards)
        }
        contentCardsSubscriber = subscriber
        Braze.instance.subscribeToContentCardsUpdates(subscriber)
    }

    private fun registerIAMCards(cards: List<VMBrazeCardContent>) {
        Timber.tag(TAG).i("registerIAMCards - size: ${cards.size}")
        // Only the first bottom-bar card in the already sorted list counts, and a control card
        // registers no blocker.
        cards.firstOrNull { it.target == Configuration.BrazeConfig.Target.StartPageBottomBar }
            ?.takeIf { !it.isControl() }
            ?.let {
                IAMBlocker.Content.Message.BrazeCard.register(reason = "BrazeCardContent received: ${it.card.url} --->")
            }
    }

    override fun setCustomAttribute(key: String, value: String): Boolean {
        Timber.tag(TAG).d("BrazeManager - setCustomAttribute: $key: $value")
        // Returns false both when there is no current user and when the SDK reports the attribute
        // was not set.
        return Braze.getInstance(App.instance).currentUser?.setCustomAttribute(key, value) == true
    }

    override fun disableSdk() {
        Timber.tag(TAG).i("BrazeManager - sdk dísabled, deviceId: $deviceId")

        // The disable call goes through runOnDefault with processScope instead of being made on
        // the caller's thread.
        runOnDefault(processScope) {
            Braze.disableSdk(App.instance)
        }
    }

    override fun disableContentCards() {
        contentCardsSubscriber?.let { Braze.instance.removeSingleSubscription(it, ContentCardsUpdatedEvent::class.java) }
        contentCardsSubscriber = null
        // Emptying the flow makes collectors, including every targetFlow, drop the cards they were
        // showing.
        _cards.value = emptyList()
    }

    override fun configure() {
        Timber.tag(TAG).i("configure")

        val brazeConfig = brazeConfig
        // The !! throws if the configuration has no API key for the current environment. Flush
        // intervals shorten as network quality improves: 30, then 20, then 10.
        val brazeBlueprintConfig = BrazeConfig.Builder()
            .setApiKey(brazeConfig.apiKey[environment]!!)
            .setBadNetworkDataFlushInterval(30)
            .setGoodNetworkDataFlushInterval(20)
            .setGreatNetworkDataFlushInterval(10)
            .setCustomEndpoint("https://sdk.fra-01.braze.eu")
            .setSessionTimeout(sessionTimeoutSeconds.toInt())
            .build()

        Braze.configure(App.instance, brazeBlueprintConfig)

        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(
            CustomBrazeInAppMessageManagerListener(brazeConfig)
        )
    }

    override fun requestImmediateDataFlush() {
        Braze.getInstance(App.instance).requestImmediateDataFlush()
    }

    /**
     * Set to true by onProfileSetup and back to false by wipeData.
     */
    @Suppress("KotlinConstantConditions")
    private val isBraze2ProfileSetup = AtomicReference(false)

    @SuppressWarnings("KotlinConstantConditions")
    override fun onProfileSetup() {
        Timber.tag(TAG).i("BrazeManager - onProfileSetup")
        isBraze2ProfileSetup.set(true)

        if (!isProductionVersion && settingsForceBrazeMessage) {
            testDisplayBrazeMessage()
        }

        // Session updates are only logged by their event type.
        Braze.getInstance(App.instance).subscribeToSessionUpdates { message ->
            Timber.tag(TAG).v("BrazeManager session event tracked: ${message.eventType}")
        }
    }

    private fun updateCardsFlow(contentCardUpdate: List<Card>?) {
        Timber.tag(TAG).i("updateCardFlow - size: ${contentCardUpdate?.size}, targets: ${contentCardUpdate?.joinToString {
            it.extras.getOrDefault("target", "No target set!!")
        }}")

        // Both null and an empty list clear the published cards instead of keeping the old ones.
        if (contentCardUpdate.isNullOrEmpty()) {
            _cards.value = listOf()
            return
        }

        // Cards are sorted oldest first by creation time. Example: two bottom-bar cards created at
        // 200 and 100 end up with the 100 card first, so registerIAMCards and targetFlow pick that
        // one.
        val list = contentCardUpdate.sortedBy {
            it.created
        }.mapNotNull {
            it.toVM()
        }.filter {
            !it.hasInteracted()
        }.toList()

        registerIAMCards(list)
        _cards.value = list
    }

    private fun Card.toVM(): VMBrazeCardContent? {
        // A card is dropped if it has no "target" extra, if that value is missing from
        // targetValues, or if its type is not supported for the target.
        val targetValue = extras["target"] ?: return null

        val target = brazeConfig.targetValues[targetValue] ?: return null

        // The bottom bar gets no spacing, while ArticleBeforeTags gets the large article margin on
        // all four sides.
        val information = when (target) {
            Configuration.BrazeConfig.Target.StartPageBottomBar -> null
            Configuration.BrazeConfig.Target.ArticleBeforeTags -> VMSpacingInformation(
                leftPadding = Dimen.articleListItemMarginLarge,
                topPadding = Dimen.articleListItemMarginLarge,
                rightPadding = Dimen.articleListItemMarginLarge,
                bottomPadding = Dimen.articleListItemMarginLarge
            )
        }

        // A card is supported only if some supported-cards entry matches both its target and its
        // card type.
        val supported = brazeConfig.supportedCards.find {
            it.target == target && it.supportedTypes.contains(cardType)
        } != null

        return if (supported) {
            VMBrazeCardContent(
                target = target,
                card = this,
                spacingInformation = information
            )
        } else {
            null
        }
    }

    private fun testDisplayBrazeMessage() {
        // Forced messages only appear in non-production builds with the setting on; this check
        // also covers the call from every card update.
        if (isProductionVersion || !settingsForceBrazeMessage) return
        Timber.tag(TAG).i("Braze test message forced and added, text: Test Braze Message")

        BrazeInAppMessageManager.getInstance().addInAppMessage(
            InAppMessageSlideup().apply {
                message = "Test Braze Message"
            }
        )
    }

    private fun testBrazeCardContent(): List<Card>? {
        // Null tells the subscriber to use the real cards; otherwise the result is a list holding
        // only the test bottom-bar card.
        if (isProductionVersion || !settingsForceCardBrazeMessage) return null
        return VMBrazeCardContent.testStartPageBottomCard().also {
            Timber.tag(TAG).i("updateCardFlow - TEST - Force Braze Message: $it")
        }.run {
            listOf(this)
        }
    }
}

/**
 * Turns the shared card list into a StateFlow of one target's card, started eagerly in the given
 * scope. Its value is null until the first list arrives, and again whenever no card matches.
 */
fun Flow<List<VMBrazeCardContent>>.targetFlow(
    target: Configuration.BrazeConfig.Target,
    scope: CoroutineScope
): StateFlow<VMBrazeCardContent?> {
    val tag = "targetFlow"
    return map { cardList ->
        Timber.tag(tag).v("cardList: ${cardList.joinToString { it.target.name }}")
        val unblockedList = cardList.filter()
        {
            // keep only cards that are neither blocked nor interacted with
            Timber.tag(tag).v("Card ${it.target}, is blocked: ${it.isBlocked()}, id' hash: ${it.card.id.hashCode()}")
            // Block and interaction state are checked again on every emitted list, so a card the
            // user interacts with drops out once a new list is emitted.
            !(it.isBlocked() || it.hasInteracted())
        }
        Timber.tag(tag).v("Cards for $target: ${unblockedList.size}, ids' hash: ${unblockedList.map { it.card.id.hashCode() }.joinToString()}")
        // The first matching card in list order is chosen, which is the oldest after
        // updateCardsFlow's sort. distinctUntilChanged then skips emissions where that choice is
        // equal to the previous one.
        unblockedList.find { it.target == target }?.also {
            Timber.tag(tag).v("Card found for $target")
        }
    }
        .distinctUntilChanged()
        .onEach {
            Timber.tag(tag).d("Collecting BrazeCard for target: $target - ${it?.target}")
        }
        .stateIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            initialValue = null
        )
}
