package se.soltavex.features.navigation

import android.net.Uri
import se.soltavex.App

private val TAG = "OmniActivity"

/**
 * A null URI or host gives false; this is a substring match, so subdomains also count.
 */
fun Uri?.isIAM(): Boolean = this?.host?.contains(App.configuration.deeplinkDomain) == true
