/*
 * Lets a caller react to finished page loads: each onPageFinished first runs the default
 * WebViewClient handling, then passes the view and URL to the lambda.
 */
package se.soltavex.features.targetedcampaign

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Hands every finished page load to onPageFinished.
 */
internal class PageFinishedWebViewClient(
    private val onPageFinished: (view: WebView, url: String) -> Unit,
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        onPageFinished.invoke(view, url)
    }
}
