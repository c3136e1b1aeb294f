/*
 * Connects a consent library to the app and turns its results into stored app consents. An
 * activity registers itself through observeTcfPopupDestinationLifecycle, which builds a lazily
 * created library bound to that activity and makes this object observe the activity's lifecycle.
 * The nested client receives the library's callbacks: it shows and removes the consent view,
 * tracks whether a campaign is on screen, and converts ready consents. Campaign messages load only
 * after listenForCampaigns has run once; after that, each resume loads them again unless one is
 * already showing. When the registered activity is destroyed, the library and activity references
 * are cleared, so the next registration starts fresh.
 */
package se.soltavex.features.tcf

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.sourcepoint.cmplibrary.NativeMessageController
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.creation.delegate.spConsentLibLazy
import com.sourcepoint.cmplibrary.data.network.util.CampaignType
import com.sourcepoint.cmplibrary.model.CampaignsEnv
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.PMTab
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.SpCampaign
import com.sourcepoint.cmplibrary.model.exposed.TargetingParam
import com.sourcepoint.cmplibrary.util.SpUtils
import com.sourcepoint.cmplibrary.util.extensions.preloadConsent

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import org.json.JSONObject

import se.soltavex.App
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.navigation.routes.ExternalUrlRoute
import se.soltavex.sdk.Omni
import se.soltavex.sdk.config.Environment
import se.soltavex.sdk.config.environment
import se.soltavex.sdk.iambloker.IAMBlocker
import se.soltavex.sdk.interfaces.ISourcePointManager
import se.soltavex.sdk.tcf.TCF
import se.soltavex.sdk.util.addTCFConsentQuery
import se.soltavex.utils.lifecycle
import se.soltavex.utils.lifecycleCoroutineScope
import se.soltavex.utils.processScope

import timber.log.Timber

object SourcePointManager: LifecycleEventObserver, ISourcePointManager {
    /**
     * Lazy, so the library is built only when value is first read. It is null before any activity
     * registers and again after that activity is destroyed.
     */
    private var spConsentLib: Lazy<SpConsentLib>? = null

    /**
     * Kept only so onStateChanged can tell whether the destroyed owner is the one the current
     * library was built for.
     */
    private var spConsentActivity: Activity? = null

    /**
     * Set by listenForCampaigns and never reset here. It gates reloading campaigns on ON_RESUME.
     */
    private var purposesMappingAvailable = false

    /**
     * Latest consents from onConsentReady, written from processScope.
     */
    private val _spConsent = MutableStateFlow<SPConsents?>(null)

    private const val TAG = "SourcePointManager"

    // Hands the stored consent to the web view when the page asks for it.
    fun WebView.preloadConsent(url: String?) {
        // Consent is injected only when the URL carries the pass-consent flag; a null or unflagged
        // URL leaves the page untouched.
        if (url != null && url.contains("_sp_pass_consent=true")) {
            Timber.tag(TAG).i("TCF - js consent passed for url: $url")
            SpUtils.userConsents().let { consent ->
                this.preloadConsent(consent)
            }
        }
    }

    // Loads url with the consent query, so the page asks for the stored consent.
    fun loadUrlWithConsent(webView: WebView, url: String) {
        webView.loadUrl(url.addTCFConsentQuery())
    }

    fun observeTcfPopupDestinationLifecycle(activity: Activity) {
        // Asks the client to dismiss any message the current library is showing. It runs in the
        // activity's coroutine scope and is skipped when that scope is null.
        activity.lifecycleCoroutineScope?.launch {
            LocalClient.dismissMessage()
        }
        val sourcePointConfig = App.configuration.sourcePointConfig.cmpConfig
        // PRODUCTION maps to the public campaign environment; every other environment uses stage.
        val campaignsEnv = when (environment) {
            Environment.PRODUCTION -> CampaignsEnv.PUBLIC
            else -> CampaignsEnv.STAGE
        }
        // Replaces the configured campaigns with GDPR and CCPA. For CCPA, the loggedin targeting
        // value is read once here as "true" or "false" and stays fixed until the next
        // registration.
        val config = sourcePointConfig.copy(
            campaigns = listOf(
                SpCampaign(CampaignType.GDPR),
                SpCampaign(
                    CampaignType.CCPA,
                    listOf(
                        TargetingParam("loggedin", Omni.instance.session.isLoggedIn().toString())
                    )
                )
            ),
            campaignsEnv = campaignsEnv
        )
        Timber.tag(TAG).d("TCF - SourcePointUSA config: $config")
        // Replaces any earlier library. The block does not run yet; it captures this activity and
        // runs when value is first read.
        spConsentLib = spConsentLibLazy {
            this.activity = activity
            spClient = LocalClient
            spConfig = config
        }
        spConsentActivity = activity

        activity.lifecycle?.addObserver(this)
    }

    fun loadPrivacyManager() {
        // Reading value here builds the library if needed, so this branch is taken only when no
        // activity is registered.
        if (spConsentLib?.value == null) {
            Timber.tag(TAG).d("TCF - SP lib is null")
        } else {
            spConsentLib?.value?.loadPrivacyManager(
                pmId = App.configuration.sourcePointConfig.gdprPrivacyManagerId,
                pmTab = PMTab.DEFAULT,
                campaignType = CampaignType.GDPR
            )
        }
    }

    /**
     * True only when a campaign was marked as showing, which lets the caller treat the back press
     * as consumed.
     */
    suspend fun onBackPressed(): Boolean = LocalClient.dismissMessage()

    object LocalClient: SpClient {
        // Set by onUIReady and cleared by onUIFinished, onAction and dismissMessage.
        // listenForCampaigns reads it to avoid loading a second message.
        internal var campaignIsShowing = false
        suspend fun dismissMessage(): Boolean {
            try {
                spConsentLib?.value?.let { lib ->
                    withTimeout(500) {
                        lib.dismissMessage()
                    }
                }
            } catch (ex: Throwable) {
                return false
            }
            return try {
                // Returns the old flag and clears it. If a campaign was showing, the first call
                // returns true and a second call returns false.
                campaignIsShowing.also { campaignIsShowing = false }
            } catch (ex: Throwable) {
                false
            }
        }

        override fun onNativeMessageReady(message: MessageStructure, messageController: NativeMessageController) {}

        override fun onUIFinished(view: View) {
            spConsentLib?.value?.removeView(view)
            campaignIsShowing = false
        }

        override fun onUIReady(view: View) {
            Timber.tag(TAG).i("onUIReady")
            campaignIsShowing = true
            // Each step is wrapped separately, so a failure to register with the blocker cannot
            // stop the view from being shown.
            runCatching {
                IAMBlocker.Content.Shown.register("TCF campaign shown")
            }
            runCatching {
                spConsentLib?.value?.showView(view)
            }
        }

        @Deprecated("onMessageReady callback will be removed in favor of onUIReady. Currently this callback is disabled.")
        override fun onMessageReady(message: JSONObject) {
            Timber.tag(TAG).d("message: $message")
        }

        override fun onError(error: Throwable) {
            Timber.tag(TAG).w("error: $error")
        }

        override fun onConsentReady(consent: SPConsents) {
            Timber.tag(TAG).i("TCF - onConsentReady")
            // Runs on the process scope so it completes even if the activity goes away. Failures
            // to persist are swallowed, but the flow value is still updated.
            processScope.launch {
                _spConsent.value = consent
                runCatching {
                    consent.toConsents().persist()
                }
            }
        }

        override fun onAction(view: View, consentAction: ConsentAction): ConsentAction {
            Timber.tag(TAG).d("onAction: ${consentAction.actionType}")
            // Host of the custom action id; null when there is no id or parsing fails.
            val host = runCatching {
                consentAction.customActionId?.let {
                    Timber.tag(TAG).d("customActionId: $it")
                    Uri.parse(it).host
                }
            }.getOrNull()
            // A matching host opens privacy settings: it tries a one-time session URL and falls
            // back to the plain settings URL if that call throws.
            if (host == Uri.parse(App.configuration.privacySettingsUI).host) {
                processScope.launch {
                    App.configuration.privacySettingsUrl("cmp", "psi").let { defaultUrl ->
                        runCatching {
                            SPiDManager.getOneTimeSessionUrl(
                                clientId = App.configuration.secrets.myPageServerClientId,
                                redirectUri = defaultUrl
                            )
                        }.getOrDefault(defaultUrl)
                    }.let { url ->
                        ExternalUrlRoute(url = url).navigate()
                    }
                }
            } else {
                Timber.tag(TAG).d("customActionId: ${consentAction.customActionId} not handled")
            }
            // Any action counts as closing the campaign, whether or not it was handled.
            campaignIsShowing = false
            return consentAction
        }

        override fun onNoIntentActivitiesFound(url: String) {
            Timber.tag(TAG).w("no intent activities found, url: $url")
        }

        override fun onSpFinished(sPConsents: SPConsents) {
            Timber.tag(TAG).i("TCF - consents finished")
        }

        // Purpose grants for one vendor; null when the consents, the GDPR section or that vendor's
        // grants are missing.
        private fun SPConsents?.gdprConsentGrants(vendor: String = "6006e3abdd926426f307a209"): Map<String, Boolean>? {
            return this?.gdpr?.consent?.grants?.get(vendor)?.purposeGrants
        }

        private fun SPConsents?.toConsents(): TCF.Consents {
            val gdprGrants = gdprConsentGrants("6006e3abdd926426f307a209")
            Timber.tag(TAG).d("GDPR consents: $gdprGrants")
            // isDefault is false because these values come from a real consent response. The grant
            // categories are derived from the same vendor's purpose map.
            return TCF.Consents(
                vendor = "6006e3abdd926426f307a209",
                all = this?.gdpr?.consent?.consentStatus?.consentedAll,
                analytics = TCF.cmsAnalyticsGrants(gdprGrants),
                marketing = TCF.cmsMarketingGrants(gdprGrants),
                ads = TCF.cmsAdvertisementGrants(gdprGrants),
                settings = TCF.cmsPersonalisationGrants(gdprGrants),
                isDefault = false
            )
        }
    }

    override fun listenForCampaigns() {
        // Marks campaigns as wanted, so every later ON_RESUME repeats this call.
        purposesMappingAvailable = true
        // With a campaign already on screen, no new message is loaded; the campaign is only
        // registered with the blocker again.
        if (!LocalClient.campaignIsShowing) {
            spConsentLib?.value?.loadMessage()
        } else {
            IAMBlocker.Content.Shown.register("TCF campaign shown")
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event) {
            Lifecycle.Event.ON_RESUME -> if (purposesMappingAvailable) listenForCampaigns()
            Lifecycle.Event.ON_DESTROY -> {
                source.lifecycle.removeObserver(this)
                // Only the activity that built the current library clears it. An older activity's
                // destroy only removes this observer from its own lifecycle.
                if (source === spConsentActivity) {
                    spConsentLib = null
                    spConsentActivity = null
                }
            }
            else -> {}
        }
    }
}
