/*
 * Each create, start or resume replaces the stored weak reference, so the newest activity wins and
 * a destroyed one can still be garbage collected. Pause and stop change nothing, so a paused
 * activity stays current until another comes up. Callers get null once the stored activity is
 * collected or destroyed.
 */
package se.soltavex

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the last created, started or resumed activity, for code that has no activity of its own.
 * App registers it in onCreate.
 */
object AppLifecycleObserver : Application.ActivityLifecycleCallbacks {

    private var current = WeakReference<Activity>(null)

    fun currentActivity(): Activity? = current.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check keeps a newer activity, already stored by its own callbacks, from
        // being cleared when an older one is destroyed afterwards.
        if (current.get() === activity) current = WeakReference(null)
    }
}
