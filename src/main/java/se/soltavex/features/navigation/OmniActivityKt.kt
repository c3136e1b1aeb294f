package se.soltavex.features.navigation

import android.net.Uri
import se.soltavex.App

private val TAG = "OmniActivity"

/**
 * A null URI or host gives false; the host must equal the domain or be a subdomain of it.
 */
fun Uri?.isIAM(): Boolean = this?.host?.let {
    it.equals(App.configuration.deeplinkDomain, ignoreCase = true) ||
        it.endsWith("." + App.configuration.deeplinkDomain, ignoreCase = true)
} == true
