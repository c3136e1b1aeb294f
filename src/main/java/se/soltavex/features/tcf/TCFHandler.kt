/*
 * Wires the Sourcepoint consent library into the app: it builds the library for an activity,
 * receives its callbacks, and turns GDPR purpose grants into stored app consents. The handler
 * keeps one lazily built library instance and one flag saying whether a campaign view is on
 * screen; the callback client and the resume handler both read and write these. A campaign load is
 * asked for once at startup, after a purpose mapping is stored, and again on each ON_RESUME of the
 * observed activity, unless a campaign is already showing. Web views get a consent query on their
 * URLs, and pages that carry the pass flag get the stored user consents preloaded.
 */
package se.soltavex.features.tcf

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.sourcepoint.cmplibrary.NativeMessageController
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.creation.delegate.spConsentLibLazy
import com.sourcepoint.cmplibrary.data.network.util.CampaignsEnv
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.PMTab
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.SpCampaign
import com.sourcepoint.cmplibrary.model.exposed.TargetingParam
import com.sourcepoint.cmplibrary.util.SpUtils
import com.sourcepoint.cmplibrary.util.extensions.preloadConsent
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.json.JSONObject
import se.soltavex.App
import se.soltavex.configuration.AppEnv
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.external.ExternalUrlActivity
import se.soltavex.repository.DataStoreRepository
import se.soltavex.sdk.Session
import se.soltavex.sdk.iambloker.IAMBlocker
import se.soltavex.sdk.TCF
import se.soltavex.utils.getLifecycle
import se.soltavex.utils.processScope
import se.soltavex.utils.runOnIO
import timber.log.Timber

/**
 * Currently missing handling for CCPA and multiple GDPR accounts
 */
object TCFHandler : LifecycleEventObserver {
    private val TAG = TCFHandler::class.java.name

    init {
        // Waits on the IO scope until the stored GDPR purpose mapping becomes non-empty, then asks
        // for a campaign and cancels the coroutine context it runs in. Campaign loading therefore
        // never starts before a mapping exists.
        runOnIO {
            launch {
                DataStoreRepository.tcfGdprPurposeMappingFlow
                    .map { it.isEmpty().not() }
                    .collectLatest {
                        if (it) {
                            listenForCampaigns()
                            coroutineContext.cancel()
                        }
                    }
            }
        }
    }

    /**
     * Holds the latest consents from onConsentReady. It stays null until the library reports
     * consent for the first time.
     */
    internal val _spConsent = MutableStateFlow<SPConsents?>(null)

    fun WebView.loadUrlWithConsent(url: String, additionalHttpHeaders: Map<String, String> = emptyMap()) {
        loadUrl(url.addTCFConsentQuery(), additionalHttpHeaders)
    }

    fun String.addTCFConsentQuery(): String {
        // Passes consent when the TCF values are no longer the defaults, and sends targeting
        // params otherwise. For example, "page" becomes "page?_sp_pass_consent=true", while
        // "page?a=1" becomes "page?a=1&_sp_pass_consent=true".
        val query = if (TCF.areDefaultValues().not()) "_sp_pass_consent=true" else "_sp_targeting_params=mobile-webview:true"
        val prefix = if (this.contains("?")) "&" else "?"
        return "$this$prefix$query".also {//Used in js consent
            Timber.tag(TAG).i("TCF - Added SP consent query to: $it")
        }
    }

    fun WebView.preloadConsent(url: String?) {
        // Only URLs that were tagged with the pass flag by addTCFConsentQuery get the stored user
        // consents injected.
        if (url?.contains("_sp_pass_consent=true") == true) {
            Timber.tag(TAG).i("TCF - js consent passed for url: $url")
            preloadConsent(SpUtils.userConsents(App.getInstance()))
        }
    }

    /**
     * A new Lazy is made for each activity. Reading value builds the library on first access, and
     * this includes reads made from dispose or loadPrivacyManager.
     */
    private var spConsentLib: Lazy<SpConsentLib>? = null

    fun observeTcfPopupDestinationLifecycle(activity: Activity) {
        // Tears down the previous activity's library and clears the showing flag before a new
        // library is configured.
        LocalClient.dispose()

        val cmpConfig = App.configuration.sourcePointConfig.cmpConfig
        val campaignsEnv = if (App.configuration.env == AppEnv.PRODUCTION) CampaignsEnv.PUBLIC else CampaignsEnv.STAGE
        // Replaces the configured campaigns with GDPR and CCPA. The loggedin targeting value is
        // read from the session once, here, so it stays fixed until this method is called again.
        val adjustedCmpConfig = cmpConfig.copy(
            campaigns = listOf(
                SpCampaign(CampaignType.GDPR),
                SpCampaign(
                    CampaignType.CCPA,
                    listOf(
                        TargetingParam("loggedin", Session.isLoggedIn.toString()),
                    )
                ),
            ),
            campaignsEnv = campaignsEnv
        )

        Timber.tag(TAG).d("TCF - SourcePointUSA config: $adjustedCmpConfig")
        spConsentLib = spConsentLibLazy {
            setActivity(activity)
            setSpClient(LocalClient)
            setSpConfig(adjustedCmpConfig)
        }
        // If the activity exposes no lifecycle, no observer is added and campaigns are then only
        // requested from the startup collector.
        activity.getLifecycle()?.addObserver(this)
    }

    fun loadPrivacyManager() { //TODO handle CCPA campaign
        // Opens the GDPR privacy manager on the default tab. When no activity has been set up yet,
        // it only logs.
        spConsentLib?.value?.loadPrivacyManager(
            App.configuration.sourcePointConfig.gdprPrivacyManagerId,
            PMTab.DEFAULT,
            CampaignType.GDPR,
        ) ?: Timber.tag(TAG).d("TCF - SP lib is null")
    }

    /**
     * Returns the dispose result, which is true only if a campaign view was on screen when the
     * back press happened.
     */
    fun onBackPressed() = LocalClient.dispose()

    object LocalClient: SpClient {
        // Set by onUIReady and cleared by onUIFinished, onAction and dispose. listenForCampaigns
        // reads it so that a message is not loaded over a visible one.
        internal var campaignIsShowing = false

        /**
         * Disposes the consent lib and returns whether a campaign was showing.
         */
        fun dispose(): Boolean {
            spConsentLib?.value?.dispose()
            // Returns the flag's old value and then resets it.
            return campaignIsShowing.also { campaignIsShowing = false }
        }

        @Deprecated(
            message = "onMessageReady callback will be removed in favor of onUIReady. Currently this callback is disabled."
        )
        override fun onMessageReady(message: JSONObject) {
            Timber.tag(TAG).d("message: $message")
        }

        override fun onError(error: Throwable) {
            Timber.tag(TAG).w("error: $error")
        }

        override fun onUIFinished(view: View) {
            spConsentLib?.value?.removeView(view)
            campaignIsShowing = false
        }

        override fun onUIReady(view: View) {
            Timber.tag(TAG).i("onUIReady")
            campaignIsShowing = true
            // Each call is wrapped on its own, so a failure to register cannot stop the view from
            // being shown.
            runCatching {
                IAMBlocker.Content.Shown.register("TCF campaign shown")
            }
            runCatching {
                spConsentLib?.value?.showView(view)
            }
        }

        override fun onAction(view: View, consentAction: ConsentAction): ConsentAction {
            Timber.tag(TAG).d("onAction: ${consentAction.actionType}")
            // Any failure while parsing the custom action id gives a null host instead of
            // throwing.
            val customActionIdHost = runCatching { consentAction.customActionId?.also {
                Timber.tag(TAG).d("customActionId: $it")
            }?.let { Uri.parse(it) }?.host
            }.getOrNull()
            // Only custom actions whose host matches the privacy settings UI host open the app's
            // privacy page.
            if (customActionIdHost == Uri.parse(App.configuration.privacySettingsUI).host) {
                // Runs in the process scope, so the one-time session URL request is not tied to
                // the activity. If that request fails, the plain page locator is opened instead.
                ProcessLifecycleOwner.get().lifecycleScope.launch {
                    val pageType = "cmp"
                    val psiLocator = "psi"
                    val pageLocator = App.configuration.privacySettingsUrl(pageType, psiLocator)
                    val url = runCatching { SPiDManager.getOneTimeSessionUrl(App.configuration.secrets.myPageServerClientId, pageLocator) }.getOrDefault(pageLocator)
                    ExternalUrlActivity.openMyPage(url)
                }
            } else {
                Timber.tag(TAG).d("customActionId: ${consentAction.customActionId} not handled")
            }
            // Any action closes the campaign. The action is handed back to the library unchanged.
            campaignIsShowing = false
            return consentAction
        }

        override fun onNoIntentActivitiesFound(url: String) {
            Timber.tag(TAG).w("no intent activities found, url: $url")
        }

        override fun onSpFinished(sPConsents: SPConsents) {
            Timber.tag(TAG).i("TCF - consents finished")
        }

        override fun onConsentReady(consent: SPConsents) {
            Timber.tag(TAG).i("TCF - onConsentReady")
            // Publishes the consents first and then persists them. A persist failure is swallowed,
            // which leaves the flow updated but the stored consents unchanged.
            processScope.launch {
                _spConsent.value = consent
                runCatching {
                    consent.toConsents().persist()
                }
            }
        }

        private fun SPConsents?.toConsents(): TCF.Consents {
            // A null result here, caused by a missing GDPR section or vendor entry, is passed
            // as-is to each TCF category mapper.
            val gdprConsentGrants = gdprConsentGrants()
            Timber.tag(TAG).d("GDPR consents: $gdprConsentGrants")
            val isConsentedAll = this?.gdpr?.consent?.consentStatus?.consentedAll
            val analyticsGrants = TCF.cmsAnalyticsGrants(gdprConsentGrants)
            val marketingGrants = TCF.cmsMarketingGrants(gdprConsentGrants)
            val advertisementGrants = TCF.cmsAdvertisementGrants(gdprConsentGrants)
            val personalisationGrants = TCF.cmsPersonalisationGrants(gdprConsentGrants)
            // isDefault is false because these values come from the library rather than from the
            // app defaults.
            return TCF.Consents(
                tcfAccountId = "6006e3abdd926426f307a209",
                isConsentedAll = isConsentedAll,
                analytics = analyticsGrants,
                marketing = marketingGrants,
                advertisement = advertisementGrants,
                personalisation = personalisationGrants,
                isDefault = false
            )
        }

        private fun SPConsents?.gdprConsentGrants(
            vendor: String = "6006e3abdd926426f307a209"
        ): Map<String, Boolean>? {
            // Any missing level on the path from GDPR to the vendor's purposeGrants gives null.
            return this?.gdpr?.consent?.grants?.get(vendor)?.purposeGrants
        }

        // Native messages are not handled; only the web UI callbacks are used.
        override fun onNativeMessageReady(
            message: MessageStructure,
            messageController: NativeMessageController
        ) = Unit
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Every resume of the observed activity asks again for a campaign, subject to the
            // checks in listenForCampaigns.
            Lifecycle.Event.ON_RESUME -> listenForCampaigns()
            else -> Unit
        }
    }

    private fun listenForCampaigns() {
        // When a campaign is already showing, or no purpose mapping is stored, no message is
        // loaded and only the IAMBlocker shown content is registered.
        if (LocalClient.campaignIsShowing || DataStoreRepository.tcfGdprPurposeMapping.isEmpty()) {
            IAMBlocker.Content.Shown.register("TCF campaign shown")
            return
        }
        spConsentLib?.value?.loadMessage()
    }

}
