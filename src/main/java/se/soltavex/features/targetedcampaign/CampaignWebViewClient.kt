package se.soltavex.features.targetedcampaign

import android.app.AlertDialog
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import kotlin.math.min

import kotlinx.coroutines.launch

import se.soltavex.compose.Dimen
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.navigation.routes.ExternalUrlRoute
import se.soltavex.features.tcf.SourcePointManager
import se.soltavex.sdk.api.data.TargetedCampaign
import se.soltavex.sdk.iambloker.IAMBlocker
import se.soltavex.sdk.settings.setSettingsTargetedCampaignSeen
import se.soltavex.stats.PulseManager

import timber.log.Timber

internal class CampaignWebViewClient(
    private val dialog: AlertDialog,
    private val campaign: TargetedCampaign,
    private val campaignUrl: String,
    private val activity: AppCompatActivity,
    private val manager: TargetedCampaignManager,
) :
    WebViewClient() {

    /**
     * Set by either error callback for any failing resource. Once it is non-null, any later
     * onPageFinished logs it and returns without showing the dialog.
     */
    var error: Throwable? = null

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (view != null) {
            with(SourcePointManager) { view.preloadConsent(url) }
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        resource: WebResourceRequest,
    ): Boolean {
        val url = resource.url.toString()
        when {
            // Matching ignores case and looks for a substring, so the command may appear anywhere
            // in the URL.
            url.contains("omni://close-modal", true) -> {
                dialog.dismiss()
            }
            url.contains("omni://login", true) -> {
                PulseManager.trackLoginFromTargetedCampaign(campaign)
                // Only an explicit true closes the dialog; false or null leaves it open.
                SPiDManager.openLogin { success ->
                    if (success == true) dialog.dismiss()
                }
            }
            else -> {
                // Any other link opens through the external route. A link that also carries
                // omni_close=true, such as one ending in "?omni_close=true", both opens and
                // dismisses.
                ExternalUrlRoute(url = url).navigate()
                if(url.contains("omni_close=true", true)) {
                    dialog.dismiss()
                }
            }
        }
        // Returning true stops the WebView from loading any of these URLs itself.
        return true
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse,
    ) {
        error = Throwable("${errorResponse.statusCode} ${errorResponse.data}")
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError,
    ) {
        this.error = Throwable("${error.errorCode} ${error.description}")
        super.onReceivedError(view, request, error)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        error?.let {
            Timber.tag("TargetedCampaignManager").e("onPageFinished error: $it")
            return@onPageFinished
        }

        // Only the campaign URL counts; a finished redirect or any other page leaves the dialog
        // hidden.
        if (url.equals(campaignUrl, true)) {
            activity.lifecycleScope.launch {
                dialog.setOnDismissListener {
                    PulseManager.trackTargetedCampaignDismissed(campaign)
                    // Clearing the state makes checkAndShowCampaign return early until the
                    // collector writes a new value.
                    manager.targetedCampaignState = null
                }
                dialog.setOnShowListener {
                    Timber.tag("TargetedCampaignManager").i("Targeted campaign shown")
                    IAMBlocker.Content.Shown.register("Targeted Campaign ${campaign.id}")
                    PulseManager.trackTargetedCampaignShown(campaign)
                    setSettingsTargetedCampaignSeen(campaign.id)

                    // The width is the smaller of 95% of the screen and the max content width in
                    // pixels. For example, a 1080 px screen gives 1026, and a max width of 600 at
                    // density 2.0 gives 1200, so 1026 is used.
                    dialog.window?.setLayout(
                        min(
                            (activity.resources.displayMetrics.widthPixels * 0.95).toInt(),
                            (Dimen.mainContentMaxWidth.value * activity.resources.displayMetrics.density).toInt(),
                        ),
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                }
                // The listeners are attached first, but a blocked message type stops here, so the
                // dialog is never shown.
                if (IAMBlocker.Content.Message.TargetedCampaign.isBlocked()) {
                    return@launch
                }
                runCatching {
                    Timber.tag("TargetedCampaignManager")
                        .d("Targeted campaign show requested for $campaign")
                    dialog.show()
                }
            }
        }
    }
}
