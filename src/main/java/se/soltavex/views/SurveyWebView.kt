/*
 * Runs a web view that loads a tracking pixel, stops tracking through a page script, and loads a
 * survey page only when conditions allow. trackEnter loads the pixel and stores its time in a
 * persisted setting. loadSurvey later checks that cookies exist for the survey domain and that
 * enough time has passed since that timestamp, then loads the configured URL. When the survey page
 * finishes loading, its height is reset so it fits the content. The public load overrides do
 * nothing, so pages load only through this class's calls on super.
 */
package se.soltavex.views

import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.webkit.WebViewClientCompat
import se.soltavex.App
import se.soltavex.sdk.config.isProductionVersion
import se.soltavex.sdk.settings.settingsBMPixelTimestamp
import se.soltavex.sdk.settings.settingsShowBMStatus
import timber.log.Timber

/**
 * Webview for showing a survey from Brand metrics.
 *
 * To load pixel for tracking user to show the survey,
 * call [trackEnter] method.
 *
 * To load survey, call [loadSurvey] method.
 */
class SurveyWebView : WebView(App.instance) {

    private val TAG = "SurveyWebView"

    /**
     * Minimum gap between loading the pixel and loading the survey: 300,000 ms in production and
     * 3,000 ms otherwise. It is lazy, so the version check runs on first use.
     */
    private val minPixelExposureIntervalInMillis: Long by lazy {
        if (isProductionVersion()) 300_000L else 3_000L
    }

    private val surveyUrl = App.instance.configuration.brandMetricsSurveyUrl

    private val cookieManager: CookieManager = CookieManager.getInstance()

    init {
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }

        // Cookies set by loaded pages from other domains are kept, and areCampaignsPresent later
        // reads the cookies stored for the base domain.
        cookieManager.setAcceptThirdPartyCookies(this, true)

        layoutParams = ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        setBackgroundColor(android.graphics.Color.TRANSPARENT)

        try {
            webViewClient = object : WebViewClientCompat() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)

                    Timber.tag(TAG).d("Brand Metrics page loaded: $url")

                    // Only the survey page triggers a resize; pixel and debug pages keep their
                    // layout.
                    if (url == surveyUrl) {
                        wrapContentHeight()
                    }
                }
            }
        } catch (ex: Throwable) {
            // It happens if the webViewClient is set in a background thread.
            // If this happen, webViewClient didn't record any event.
            Timber.tag(TAG).w(ex, "webViewClient can not be set in a background thread")
        }
    }

    fun trackEnter(trackingPixelUrl: String?) {
        trackingPixelUrl
            ?: return

        // This calls super because this class's own loadUrl overrides do nothing.
        super.loadUrl(trackingPixelUrl)
        // The timestamp is taken when the load is requested, not when it finishes, and
        // willLoadSurvey measures the interval from it.
        settingsBMPixelTimestamp = System.currentTimeMillis()
        Timber.tag(TAG).i("Brand Metrics tracking started, $trackingPixelUrl")
    }

    fun trackLeave() {
        val js = """brandmetrics.api.stop()"""
        // The result callback only logs, and the value the script returns is ignored.
        evaluateJavascript("javascript:$js") {
            Timber.tag(TAG).i("Brand Metrics tracking stopped")
        }
    }

    fun loadTrackingStatus() {
        // This is a debug aid that loads only outside production and only when the setting is on.
        if (!isProductionVersion() && settingsShowBMStatus) {
            super.loadUrl(DEBUG_COOKIE_CHECK_URL)
        }
    }

    fun loadSurvey(): Boolean {
        if (!willLoadSurvey()) {
            return false
        }

        Timber.tag(TAG).d("loading survey..." + surveyUrl)

        // A null survey URL returns false here even though willLoadSurvey passed.
        super.loadUrl(surveyUrl ?: return false)

        return true
    }

    /**
     * Sets the height to 500 px, then posts a switch back to WRAP_CONTENT after delayInMillis.
     * This forces a new layout pass. With the default of 0, the switch runs on a later turn of the
     * view's message loop.
     */
    fun wrapContentHeight(delayInMillis: Long = 0L) {
        val params = this.layoutParams
        params.height = 500
        layoutParams = params

        postDelayed({
            val wrapParams = this.layoutParams
            wrapParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = wrapParams
        }, delayInMillis)
    }

    /**
     * The public loading entry points are disabled, so outside callers cannot load arbitrary
     * content; internal code uses super.loadUrl.
     */
    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        // Only internal usage
    }

    override fun loadUrl(url: String) {
        // Only internal usage
    }

    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        // Only internal usage
    }

    private fun willLoadSurvey(): Boolean {
        if (!areCampaignsPresent()) {
            return false
        }

        // Example in production: the pixel loads at time t and this check runs at t+120,000 ms.
        // Since 120,000 < 300,000, the code logs 180 seconds left and returns false.
        val pixelExposureInterval = (System.currentTimeMillis() - settingsBMPixelTimestamp)

        if (pixelExposureInterval < minPixelExposureIntervalInMillis) {
            val timeLeftForLoad = ((minPixelExposureIntervalInMillis - pixelExposureInterval) / 1000).coerceAtLeast(0)
            Timber.tag(TAG).d("Pixel exposition interval (5 minutes) not reached - will load in: $timeLeftForLoad sec")
            return false
        }

        return true
    }

    /**
     * Checks whether any Brand Metrics cookies are present.
     */
    private fun areCampaignsPresent(): Boolean {
        val cookies = cookieManager.getCookie(COOKIE_BASE_URL)
        // A null cookie string (nothing stored) or a blank one counts as no campaigns.
        val areCampaignsPresent = cookies?.isNotBlank() ?: false

        Timber.tag(TAG).d("Brand Metrics cookies present: $areCampaignsPresent")

        return areCampaignsPresent
    }
}

private const val COOKIE_BASE_URL = "https://brandmetrics.com"
private const val DEBUG_COOKIE_CHECK_URL = "https://collector.brandmetrics.com/Cookies2"
