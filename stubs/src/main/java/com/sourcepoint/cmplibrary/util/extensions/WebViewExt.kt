// Stand-in for Sourcepoint's consent library (not served): hands the user's GDPR purpose grants to
// the page in a web view, as a JavaScript object.
package com.sourcepoint.cmplibrary.util.extensions

import android.webkit.WebView
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import org.json.JSONObject

fun WebView.preloadConsent(consents: SPConsents) {
    val grants = JSONObject()
    consents.gdpr?.consent?.grants?.forEach { (vendor, grant) -> grants.put(vendor, JSONObject(grant.purposeGrants)) }
    evaluateJavascript("window.postMessage({name: 'sp.loadConsent', grants: $grants}, '*');", null)
}
