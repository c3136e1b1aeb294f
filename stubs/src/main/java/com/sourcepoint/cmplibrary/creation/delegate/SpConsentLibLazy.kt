// Stand-in for Sourcepoint's consent library (not served): the builder DSL that makes the library
// for an activity, a client and a configuration, built on first use.
package com.sourcepoint.cmplibrary.creation.delegate

import android.app.Activity
import com.sourcepoint.cmplibrary.LocalConsentLib
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.model.exposed.SpConfig

class ConsentLibDelegate {
    lateinit var activity: Activity
    lateinit var spClient: SpClient
    lateinit var spConfig: SpConfig
}

fun spConsentLibLazy(block: ConsentLibDelegate.() -> Unit): Lazy<SpConsentLib> = lazy {
    val delegate = ConsentLibDelegate().apply(block)
    LocalConsentLib(delegate.activity, delegate.spClient, delegate.spConfig)
}
