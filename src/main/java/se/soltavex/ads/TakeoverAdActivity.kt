/*
 * Shows a full-screen takeover ad in its own activity, driven by a process-wide state flow that
 * holds the current ad provider. A host activity registers through
 * observeBannerDestinationLifecycle. On each ON_START of that lifecycle, the private observer
 * checks the blocker and the connection speed, fetches a TAKEOVER banner, loads it with a 2000 ms
 * timeout and, on success, starts this activity. The activity renders whichever provider the flow
 * holds and finishes when it is null or the takeover is blocked. loadedAt records when the load
 * succeeded, so that outside production onStop can warn when the ad closed within a second.
 */
package se.soltavex.ads

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import se.soltavex.App
import se.soltavex.compose.OmniTheme
import se.soltavex.features.newsfeed.VMFullscreenBanner
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.AdBanner
import se.soltavex.sdk.api.data.BannerPosition
import se.soltavex.sdk.iambloker.IAMBlocker
import se.soltavex.utils.createIntent
import se.soltavex.utils.getLifecycle
import se.soltavex.utils.getLifecycleCoroutineScope
import se.soltavex.utils.isConnectionFasterThan
import timber.log.Timber

private const val TAG = "se.soltavex.ads.TakeoverAdActivity"

class TakeoverAdActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag(TAG).d("onCreate TakeoverAdActivity")
        setContent {
            // Collecting the shared companion flow makes the UI follow the observer and
            // clearAdProvider; once the value becomes null, the next composition finishes the
            // activity.
            val provider = _adProvider.collectAsStateWithLifecycle().value
            if (provider == null) {
                finish()
                Timber.tag(TAG).d("Ad provider is null - finishing the activity")
            }
            else {
                IAMBlocker.Content.Shown.register("Takeover Ad")

                OmniTheme {
                    VMFullscreenBanner(
                        provider = provider,
                        adLabel = se.soltavex.R.layout.takeover_annons_label,
                    ).Widget(Modifier)
                }
            }

            // disable back press
            BackHandler {}
        }
    }


    override fun onStart() {
        super.onStart()

        // The check runs on every start, so returning to a stopped takeover after it became
        // blocked drops the provider and closes the activity.
        if (IAMBlocker.Content.Message.TakeoverAd.isBlocked) {
            Timber.tag(TAG).d("onStart - takeover is blocked")
            clearAdProvider()
            finish()
        }
    }

    override fun onStop() {
        super.onStop()
        if (!App.isProductionVersion()) {
            // For example, loadedAt = 10000 and a stop at 10600 give 600 ms, which is under 1000,
            // so the toast shows. A null loadedAt makes let return null, which is not true, so
            // nothing is shown.
            if (loadedAt?.let { System.currentTimeMillis() - it < 1000 } == true) {
                Timber.tag(TAG).w("Ad was not viewable")
                Toast.makeText(this, "Ad was not viewable", Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {

        private const val AD_SERVICE_TIMEOUT: Long = 2000

        /**
         * Epoch milliseconds of the last successful load, shared across activity instances; it is
         * reset to null at the start of each load attempt.
         */
        private var loadedAt: Long? = null

        /**
         * Built once from App.instance on first use and reused both to launch the activity and for
         * isTakeover comparisons.
         */
        private val takeoverIntent by lazy {
            App.instance.createIntent<TakeoverAdActivity>()
        }

        private val _adProvider: MutableStateFlow<BannerProvider.Takeover?> = MutableStateFlow(null)
        /**
         * The provider releases its own state before the flow is emptied; a visible takeover
         * activity then observes null and finishes.
         */
        internal fun clearAdProvider() {
            Timber.tag(TAG).d("clearAdProvider")
            _adProvider.value?.clear()
            _adProvider.value = null
        }

        /**
         * Only the component is compared, so any intent targeting this activity counts, whatever
         * its extras or flags.
         */
        fun Intent.isTakeover(): Boolean {
            return component == takeoverIntent.component
        }

        private var activityWR = WeakReference<Activity>(null)

        /**
         * Only the latest activity is held, through a weak reference. The same singleton observer
         * is added to every lifecycle passed in, so ON_START from any of them starts the work on
         * the most recently registered activity.
         */
        fun observeBannerDestinationLifecycle(activity: Activity) {
            activityWR.clear()
            activityWR = WeakReference<Activity>(activity)
            val lifecycle = activity.getLifecycle()
            lifecycle?.addObserver(LifecycleObserver)
        }

        private object LifecycleObserver: LifecycleEventObserver, KoinComponent {

            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // While the blocker is disabled and the app is resumed, every event is ignored.
                if (!Omni.instance.iamBlocker.isEnabled && App.isResumed) return

                if (event == Lifecycle.Event.ON_START) {

                    // check if the takeover ad is blocked
                    if (IAMBlocker.Content.Message.TakeoverAd.register().isBlocked) return

                    // clean ad provider
                    _adProvider.value = null

                    // Work runs in the activity's lifecycle coroutine scope, so the fetch and load
                    // are tied to that activity's lifecycle.
                    activityWR.get()?.apply {
                        getLifecycleCoroutineScope()?.launch {

                            // Reject slow connections when displaying Takeover Annons; unknown latency is allowed
                            if (isConnectionFasterThan(milliSeconds = 400) == false) return@launch

                            // The provider was just set to null above, so this branch normally
                            // fetches a fresh banner; a null banner leaves the flow null.
                            when {
                                _adProvider.value == null -> {
                                    Timber.tag(TAG).i("fetching Takeover Ad definition")
                                    val banner: AdBanner? = Omni.instance.ads.getBanner(
                                        position = BannerPosition.TAKEOVER,
                                    )
                                    _adProvider.value = if (banner != null) {
                                        Timber.tag(TAG).i("fetching Takeover Ad definition found: $banner")
                                        BannerProvider.Takeover(banner).also {
                                            Timber.tag(TAG).i("TakeoverAd provider created")
                                        }
                                    } else null
                                }
                            }

                            Timber.tag(TAG).d("Takeover ad load called")
                            loadedAt = null
                            // A null provider takes the elvis branch, which clears it and stops.
                            // Otherwise load receives this activity, the 2000 ms timeout and the
                            // current coroutine scope.
                            val loadResult = _adProvider.value?.load(activity = this@apply, timeOutMillis = AD_SERVICE_TIMEOUT, this@launch) ?: run {
                                Timber.tag(TAG).d("Takeover ad not loaded")
                                clearAdProvider()
                                return@launch
                            }
                            if (loadResult) {
                                loadedAt = System.currentTimeMillis()
                                // The activity is started only after a successful load, so it
                                // opens with a provider already in the flow.
                                this@apply.startActivity(takeoverIntent)
                            } else {
                                Timber.tag(TAG).d("Takeover ad not loaded")
                                clearAdProvider()
                            }
                        }
                    }
                }
            }
        }

    }

}
