/*
 * Logs each JavaScript console message from the campaign page under the campaign log tag.
 */
package se.soltavex.features.targetedcampaign

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

import timber.log.Timber

internal class CampaignWebChromeClient : WebChromeClient() {
    override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
        Timber.tag("TargetedCampaignManager").d(
            "${cm.message()} @ ${cm.lineNumber()}: ${cm.sourceId()}"
        )
        // Returning true marks the message as handled by this client.
        return true
    }
}
