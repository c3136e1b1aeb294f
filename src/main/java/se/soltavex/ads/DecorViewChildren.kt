package se.soltavex.ads

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import se.soltavex.AppLifecycleObserver

/**
 * The views right under the activity's decor view; the ad SDK takes them as friendly obstructions,
 * so they do not count as covering an ad. Empty when there is no activity.
 */
fun decorViewChildren(activity: Activity? = AppLifecycleObserver.currentActivity()): List<View> =
    (activity?.window?.decorView as? ViewGroup)?.children?.toList() ?: emptyList()

/**
 * True for ad landing pages built with VEV, whose host names VEV (e.g. "brand.vev.site").
 */
fun isVEVUrl(uri: Uri): Boolean = uri.host?.contains("vev", ignoreCase = true) == true
