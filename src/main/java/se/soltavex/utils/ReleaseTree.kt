/*
 * Forwards Timber logs of INFO and above to Crashlytics, only in production or release-candidate
 * builds. Each message becomes a breadcrumb. Error-level calls that carry a throwable also record
 * it as a non-fatal exception.
 */
package se.soltavex.utils

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

import se.soltavex.App
import se.soltavex.sdk.config.isProductionVersion

import timber.log.Timber

internal class ReleaseTree : Timber.Tree() {
    private val crashlytics: FirebaseCrashlytics by lazy {
        FirebaseCrashlytics.getInstance()
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        crashlytics.log("${getLogLevel(priority)}/$tag: $message")
        if (t != null && priority == Log.ERROR) {
            crashlytics.recordException(t)
        }
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return (isProductionVersion() || App.isRC()) && priority >= Log.INFO
    }
}
