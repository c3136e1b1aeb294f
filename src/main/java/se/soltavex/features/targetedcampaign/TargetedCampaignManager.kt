/*
 * Keeps the latest targeted-campaign state from a shared state flow and shows it as a WebView
 * dialog on the current activity. An activity is registered with observeTCDestinationLifecycle;
 * after that, each resume runs checkAndShowCampaign. With no stored WebView, that call loads the
 * campaign URL into a new WebView. When the page finishes, it stores the view and calls itself
 * again. With a stored view, it hands off to showCampaignDialog, which moves the view into a
 * dialog and reloads it under CampaignWebViewClient.
 */
package se.soltavex.features.targetedcampaign

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import java.lang.ref.WeakReference

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

import se.soltavex.App
import se.soltavex.R
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.campaigns.TargetedCampaignState
import se.soltavex.utils.getLifecycleCoroutineScope
import se.soltavex.utils.isInDarkMode
import se.soltavex.utils.processScope

import timber.log.Timber

internal object TargetedCampaignManager {
    private const val TAG = "TargetedCampaignManager"
    /**
     * Written by the flow collector and set to null by the dialog's dismiss listener.
     * checkAndShowCampaign does nothing while it is null.
     */
    internal var targetedCampaignState: TargetedCampaignState? = null
    private val targetedCampaignFlow: StateFlow<TargetedCampaignState?> =
        Omni.instance.targetedCampaigns.targetedCampaignFlow

    init {
        processScope.launch {
            targetedCampaignFlow.collectLatest { state ->
                Timber.tag(TAG).i("targetedCampaignFlow: $state")
                targetedCampaignState = state
            }
        }
    }

    /**
     * Held weakly so this long-lived object does not keep an activity alive after it is destroyed.
     */
    private var activityWR = WeakReference<AppCompatActivity?>(null)

    fun observeTCDestinationLifecycle(activity: Activity) {
        activityWR.clear()
        // An activity that is not an AppCompatActivity stores null here, so checkAndShowCampaign
        // returns at once for it.
        activityWR = WeakReference(activity as? AppCompatActivity)

        activity.getLifecycleCoroutineScope()?.launch {
            activity.observeDestinationLifecycle()
        }
    }

    fun checkAndShowCampaign(logMessage: String = "", isFrontPageView: Boolean = false) {
        val activity: AppCompatActivity = activityWR.get() ?: return
        if (targetedCampaignState == null) return
        Timber.tag(TAG).i("checkAndShowCampaign, $logMessage, webview: ${targetedCampaignState?.webViewTag}")
        runCatching {
            // The property is a var shared with the collector coroutine, so it is read once into a
            // local for the rest of this call.
            val campaignState = targetedCampaignState ?: return
            // The campaign page is loaded into a WebView first; the dialog is shown once a loaded WebView is attached
            if (campaignState.webViewTag == null) {
                val campaignUrl = campaignState.getUrl(activity.isInDarkMode())
                // The view check stops a second page finish in the same WebView from triggering
                // another show. The URL check ignores any other page the WebView finishes.
                val newWebView = webViewFor { view, url ->
                    if (campaignState.webViewTag != view && url.equals(campaignUrl, true)) {
                        campaignState.webViewTag = view
                        checkAndShowCampaign("web content loaded")
                    }
                }
                // If inflation or the view lookup failed, the WebView is null and the campaign
                // stays unloaded until the next call.
                newWebView?.loadUrl(campaignUrl)
            } else {
                // Views are counted only once a WebView exists; the recursive call after loading
                // passes false.
                if (isFrontPageView) {
                    targetedCampaignState?.increaseFrontPageViewCounter()
                }
                Timber.tag(TAG).i("frontPageViews: ${targetedCampaignState?.state?.frontpageViewsDuringSession}")
                activity.lifecycleScope.launch {
                    activity.showCampaignDialog(this@TargetedCampaignManager)
                }
            }
        }.getOrElse { e ->
            Timber.tag(TAG).e("Error showing targeted campaign: $e")
        }
    }

    private fun webViewFor(onPageFinished: (view: WebView, url: String) -> Unit): WebView? {
        Timber.tag(TAG).i("creating webView")
        // Inflated with no parent. Any failure returns null instead of throwing.
        val alertDialogView = runCatching {
            ContextCompat.getSystemService(App.instance, LayoutInflater::class.java)!!
                .inflate(R.layout.alert_web_view, null)
        }.getOrElse {
            return null
        }
        val targetedCampaignWebView = runCatching {
            alertDialogView.findViewById<WebView?>(R.id.alertWebView)?.apply {
                settings.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    allowFileAccess = false
                }
            }
        }.getOrElse {
            return null
        }
        targetedCampaignWebView?.webViewClient = PageFinishedWebViewClient(onPageFinished)
        return targetedCampaignWebView
    }
}

/**
 * Checks for a campaign each time the activity resumes; each resume counts as a front page view.
 */
internal suspend fun Activity.observeDestinationLifecycle() {
    (this as? LifecycleOwner)?.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        TargetedCampaignManager.checkAndShowCampaign("resumed", isFrontPageView = true)
    }
}

/**
 * Shows the loaded campaign WebView in a dialog when the campaign's rules allow it. The dialog
 * appears once CampaignWebViewClient sees the campaign page finish loading.
 */
internal suspend fun AppCompatActivity.showCampaignDialog(manager: TargetedCampaignManager) {
    val campaignState = manager.targetedCampaignState ?: return
    // Returning here leaves the loaded WebView stored, so a later call can try again.
    if (!campaignState.shouldShow()) return
    val webView = campaignState.webViewTag as? WebView ?: return
    // The inflated layout root holds the WebView, so that root is moved when present. It is first
    // detached from any old parent, because Android rejects adding a view that already has one.
    val dialogView = webView.parent as? View ?: webView
    (dialogView.parent as? ViewGroup)?.removeView(dialogView)
    val dialog = AlertDialog.Builder(this).setView(dialogView).create()
    val url = campaignState.getUrl(isInDarkMode())
    webView.webViewClient = CampaignWebViewClient(dialog, campaignState.targetedCampaign, url, this, manager)
    webView.webChromeClient = CampaignWebChromeClient()
    // Reloading under the new client lets its onPageFinished show the dialog.
    webView.loadUrl(url)
}
