// Stand-in for Sourcepoint's consent library (com.sourcepoint.cmplibrary, not served): the client
// callbacks and the library the app drives. No remote pop-up is shown: loading a message reports the
// choice held in SpUtils (what the user chose) to the client, as the real library does once its
// message closes; before any choice the message stays open and nothing is reported.
package com.sourcepoint.cmplibrary

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.data.network.util.CampaignType
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.PMTab
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.SpConfig
import com.sourcepoint.cmplibrary.util.SpUtils
import org.json.JSONObject

interface NativeMessageController

interface SpClient {
    fun onNativeMessageReady(message: MessageStructure, messageController: NativeMessageController)
    fun onUIFinished(view: View)
    fun onUIReady(view: View)
    fun onMessageReady(message: JSONObject)
    fun onError(error: Throwable)
    fun onConsentReady(consent: SPConsents)
    fun onAction(view: View, consentAction: ConsentAction): ConsentAction
    fun onNoIntentActivitiesFound(url: String)
    fun onSpFinished(sPConsents: SPConsents)
}

interface SpConsentLib {
    fun loadMessage()
    fun loadPrivacyManager(pmId: String, pmTab: PMTab, campaignType: CampaignType)
    fun showView(view: View)
    fun removeView(view: View)
    fun dismissMessage()
}

internal class LocalConsentLib(
    private val activity: Activity,
    private val spClient: SpClient,
    val spConfig: SpConfig,
) : SpConsentLib {
    private fun report() {
        // Until the user has chosen, the message stays open and nothing is reported.
        val consents = SpUtils.userConsents().takeIf { it.gdpr != null } ?: return
        spClient.onConsentReady(consents)
        spClient.onSpFinished(consents)
    }

    override fun loadMessage() = report()

    /**
     * Ignores the privacy manager id, tab and campaign and only reports the held choice, unlike
     * Sourcepoint's library, which opens that privacy manager.
     */
    override fun loadPrivacyManager(pmId: String, pmTab: PMTab, campaignType: CampaignType) = report()

    override fun showView(view: View) {
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun removeView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * Does nothing in this stub, unlike Sourcepoint's library, which closes the open message.
     */
    override fun dismissMessage() {}
}
