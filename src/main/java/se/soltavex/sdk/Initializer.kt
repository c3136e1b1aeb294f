/*
 * Runs at app startup through androidx.startup, keeping the application context and creating the
 * preference DataStore in the app's files directory. It then observes the whole-process lifecycle
 * and forwards foreground and background transitions to the Omni singleton.
 */
package se.soltavex.sdk

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import io.github.aakira.napier.Napier
import kotlin.io.resolve
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import se.soltavex.sdk.config.IOmniConfig
import se.soltavex.sdk.settings.createDataStoreWithDefaults

class Initializer : androidx.startup.Initializer<Unit>, DefaultLifecycleObserver {

    companion object {
        private const val TAG = "se.soltavex.sdk.Initializer"

        /**
         * Assigned only in create(), so reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context

        /**
         * Hands a config straight to Omni without going through create().
         */
        fun setConfigForComposePreviews(config: IOmniConfig) {
            Omni.setConfig(config)
        }
    }

    override fun create(context: Context) {
        Napier.i("OmniSdk Initializer: onCreate", tag = TAG)

        appContext = context

        createDataStoreWithDefaults(
            coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
            path = {
                context.filesDir.resolve("omni.preferences_pb").absolutePath
            }
        )

        // register for global lifecycle events
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    // The process lifecycle must be set up first, for the observer registered in create()
    override fun dependencies(): List<Class<out androidx.startup.Initializer<*>>> {
        return mutableListOf(ProcessLifecycleInitializer::class.java)
    }

    /**
     * The process owner reports onStart when the first activity starts, and onStop shortly after
     * the last one stops.
     */
    override fun onStart(owner: LifecycleOwner) {
        Omni.getInstance().appComesToForeground()
    }

    override fun onStop(owner: LifecycleOwner) {
        Omni.getInstance().appNoLongerVisible()
    }
}
