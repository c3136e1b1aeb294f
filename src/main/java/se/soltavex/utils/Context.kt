/*
 * Gathers Android helpers that measure the screen, show toasts, convert dp and dimensions to
 * pixels, start share, email and view intents, check network state and route deep links. Screen
 * measurement starts from the activity reported by AppLifecycleObserver. getSmallestScreenWidth
 * caches its HDPI-scaled result in screenSizeForHdpi, so later calls skip measuring. Intents
 * started from the application context add FLAG_ACTIVITY_NEW_TASK. isConnected posts its toast on
 * the main dispatcher through processScope.
 */
package se.soltavex.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.Toast

import androidx.core.content.getSystemService
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.window.layout.WindowMetricsCalculator

import kotlin.math.min
import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import se.soltavex.App
import se.soltavex.AppLifecycleObserver
import se.soltavex.R
import se.soltavex.features.navigation.DeepLink
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.features.navigation.toIntent

import timber.log.Timber

/**
 * Once set, getSmallestScreenWidth reuses this value instead of measuring again, even if the
 * window size later changes.
 */
var screenSizeForHdpi: Rect? = null
/**
 * Returns null when no activity is current. When downScaleTo is given and the screen density is
 * higher, both sides are divided by density / downScaleTo.value and rounded. For example, density
 * 3.0 with HDPI (1.5) gives a factor of 2, so 1080x2340 becomes 540x1170. At equal or lower
 * densities the raw pixel size is returned.
 */
fun getScreenResolution(downScaleTo: LogicalDensity? = null): Rect? {
    val context: Activity = AppLifecycleObserver.currentActivity() ?: return null
    val windowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(context)
    // These are the current window's bounds in physical pixels, which can be smaller than the
    // display in multi-window mode.
    val (width, height) = windowMetrics.bounds.run { width() to height() }
    val density = context.resources.displayMetrics.density
    val downScaleByFactor = when {
        (downScaleTo != null && density > downScaleTo.value) -> density / downScaleTo.value
        else -> 1f
    }
    return Rect(0, 0, (width / downScaleByFactor).roundToInt(), (height / downScaleByFactor).roundToInt())
}

/**
 * Returns the shorter side at HDPI scale, so portrait and landscape give the same number. Returns
 * null when no activity is current. A null result is not cached, so the next call measures again.
 */
fun getSmallestScreenWidth(): Int? {
    val screenResolutionForHdpi = screenSizeForHdpi ?: getScreenResolution(downScaleTo = LogicalDensity.HDPI)
    return if (screenResolutionForHdpi == null) {
        null
    } else {
        screenSizeForHdpi = screenResolutionForHdpi
        min(screenResolutionForHdpi.width(), screenResolutionForHdpi.height())
    }
}

fun Context.getScreenMetrics(): DisplayMetrics {
    val metrics = DisplayMetrics()
    // The non-null assertion throws if no WindowManager is returned for this context.
    val windowService = getSystemService<WindowManager>()!!
    windowService.defaultDisplay.getMetrics(metrics)
    return metrics
}

fun Context.getScreenWidth(): Int {
    return getScreenMetrics().widthPixels
}

fun Context.getScreenHeight(): Int {
    return getScreenMetrics().heightPixels
}

/**
 * Walks the ContextWrapper chain through baseContext until an Activity is found. Returns null when
 * the chain ends at a context that is neither, as with the application context. tailrec turns the
 * recursion into a loop.
 */
tailrec fun Context.getActivityCompose(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.getActivityCompose()
    else -> null
}

/**
 * Returns null and shows nothing when the fragment is not attached to an activity.
 */
inline fun Fragment.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) = activity?.let {
    Toast.makeText(it, resId, duration).apply { show() }
}

/**
 * Returns the shown toast so the caller can cancel it early.
 */
fun Context.toast(message: Int): Toast {
    return Toast.makeText(this, message, Toast.LENGTH_SHORT).apply {
        show()
    }
}

fun Context.toast(message: String): Toast {
    return Toast.makeText(this, message, Toast.LENGTH_SHORT).apply {
        show()
    }
}

/**
 * Multiplies by the display density and truncates toward zero; for example, 10 dp at density 2.75
 * gives 27 pixels.
 */
fun Context.dip(value: Int): Int {
    return (value * resources.displayMetrics.density).toInt()
}

fun Context.dimen(resource: Int): Int {
    return resources.getDimensionPixelSize(resource)
}

/**
 * If any handler's package name starts with the fixed prefix, the intent is pinned to that
 * package, and the last such match wins. Otherwise the system picks the handler. startActivity
 * throws if nothing can handle the URI.
 */
fun Activity.openTweet(tweetUrl: String) {
    val uri: Uri = Uri.parse(tweetUrl)
    val intent = Intent(Intent.ACTION_VIEW, uri)

    val pm = packageManager
    val matches = pm.queryIntentActivities(intent, 0)
    for (info in matches) {
        if (info.activityInfo.packageName.startsWith("com.twitter.android"))
            intent.setPackage(info.activityInfo.packageName)
    }
    startActivity(intent)
}

/**
 * Shares title and path as plain text. The chooser also gets an ACTION_VIEW entry for the same
 * path among its initial intents, so the link can be opened directly.
 */
fun Context.shareArticle(title: String, path: String) {
    val sendIntent = Intent(Intent.ACTION_SEND)
    sendIntent.type = "text/plain"
    sendIntent.putExtra(Intent.EXTRA_TITLE, title)
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, title)
    sendIntent.putExtra(Intent.EXTRA_TEXT, path)

    val initialIntents = arrayOf(
            Intent(Intent.ACTION_VIEW).setData(path.toUri())
    )

    val openInChooser = Intent.createChooser(sendIntent, getString(R.string.nav_share))
    openInChooser.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            initialIntents
    )
    startActivity(openInChooser)
}

fun sendEmail(address: String, subject: String = "", text: String = "") {
    sendEmail(listOf(address), subject, text)
}

/**
 * The mailto: URI limits handlers to email apps, while the recipients travel in EXTRA_EMAIL.
 * NEW_TASK is needed because the application context is not an activity. Failures such as having
 * no handler are logged and swallowed, so the caller gets no signal.
 */
fun sendEmail(addresses: List<String>, subject: String = "", text: String = "") {
    val intent = Intent(
            Intent.ACTION_SENDTO
    ).apply {
        data = "mailto:".toUri()
    }.putExtra(Intent.EXTRA_EMAIL, addresses.toTypedArray())
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)

    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

    runCatching {
        Timber.tag("sendMail").i("launching activity: $intent")
        App.instance.startActivity(intent)
    }.onFailure {
        Timber.tag("sendMail").w(it)
    }
}

fun Context.getCurrentConnectivityState(): ConnectionState {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return getCurrentConnectivityState(connectivityManager)
}

/**
 * Counts as connected only when an active network exists and declares the internet capability. A
 * missing network or missing capabilities both give Unavailable.
 */
private fun getCurrentConnectivityState(
        connectivityManager: ConnectivityManager
): ConnectionState {
    val connected = connectivityManager.activeNetwork?.let { network ->
        connectivityManager.getNetworkCapabilities(network)?.let { networkCapabilities ->
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    } ?: false

    return if (connected) ConnectionState.Available else ConnectionState.Unavailable
}

/**
 * The argument only switches the toast on when offline; the shown text is always
 * R.string.network_problem. Posting through processScope on Main lets this be called from any
 * thread.
 */
fun Context.isConnected(showToastWithNoConnectionText: Int? = null): Boolean {
    val connected = getCurrentConnectivityState() != ConnectionState.Unavailable
    if (!connected && showToastWithNoConnectionText != null) {
        processScope.launch(Dispatchers.Main) {
            Toast.makeText(App.instance, R.string.network_problem, Toast.LENGTH_SHORT).show()
        }
    }
    return connected
}

fun handleDeepLink(uri: Uri): Boolean {
    val context: Context = AppLifecycleObserver.currentActivity() ?: App.instance
    if (uri.host?.replace("www.", "") != App.configuration.deeplinkDomain) return false

    // SINGLE_TOP reuses an activity already on top instead of stacking a copy.
    var intent = uri.toIntent().addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
    if (context !is Activity)
        intent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    when (context) {
        is OmniActivity -> DeepLink.toRoute(uri)?.navigate()
        else -> context.startActivity(intent)
    }

    return true
}

/**
 * Only the night bits of uiMode are compared, so an undefined night mode reads as light.
 */
fun Context.isInDarkMode(): Boolean {
    return (resources.configuration.uiMode and
            android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES
}
