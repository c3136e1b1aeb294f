package se.soltavex.features.navigation

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import se.soltavex.compose.OmniApp
import se.soltavex.compose.OmniAppViewModel
import se.soltavex.features.intro.IntroActivity
import se.soltavex.features.messaging.UpdateNotificationGroups
import se.soltavex.features.navigation.routes.ArticleRoute
import se.soltavex.features.targetedcampaign.TargetedCampaignManager
import se.soltavex.features.tcf.SourcePointManager
import se.soltavex.sdk.iambloker.IAMBlocker
import se.soltavex.sdk.settings.settingsIntroViewed
import se.soltavex.stats.KantarSifoManager

class OmniActivity : AppCompatActivity() {
    lateinit var viewModel: OmniAppViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // First launch without a deep link: the intro comes first; it starts this activity again.
        if (intent.data == null && !settingsIntroViewed) {
            startActivity(Intent(this, IntroActivity::class.java))
            finish()
            return
        }

        // The consent pop-up, the targeted campaign and Kantar Sifo follow this activity.
        SourcePointManager.observeTcfPopupDestinationLifecycle(this)
        TargetedCampaignManager.observeTCDestinationLifecycle(this)
        KantarSifoManager.init(this)

        // Only links whose host is the configured deeplink domain or a subdomain of it get the
        // custom back handler and are registered with IAMBlocker.
        if (intent.data.isIAM()) {
            addOnBackPressDispatcherForIAM()
            IAMBlocker.Content.Shown.register("Deeplink: ${intent.data}")
        }

        setContent {
            // Keyed on the activity; the lambda reads intent.data only when Koin invokes it.
            val koinViewModelParams = remember(this) {
                {
                    parametersOf(intent.data?.normalizeScheme())
                }
            }
            viewModel = koinViewModel<OmniAppViewModel>(parameters = koinViewModelParams)

            OmniApp(
                viewModel = viewModel,
            )
        }
    }

    override fun onPostResume() {
        super.onPostResume()

        // Runs on every resume, so the current intent's notification is cancelled again each time.
        lifecycleScope.launch(Dispatchers.IO) {
            // e.g tapping deeplink/notification clears its notification group
            UpdateNotificationGroups.cancelNotification(intent?.data)
        }
    }

    private fun addOnBackPressDispatcherForIAM() {
        // Registered disabled, so it has no effect until its isEnabled is set.
        onBackPressedDispatcher.addCallback(this, false) {
            // back press destroys the app (after a notification deeplink app open)
            intent.data?.let { articleDeeplinkUri ->
                ArticleRoute.newsfeedContext(articleDeeplinkUri)?.let {
                    // When this is the task's root, a fresh OmniActivity is started before
                    // finishing so back does not leave the app.
                    if (it.isNotification && isTaskRoot)
                        startActivity(Intent(this@OmniActivity, OmniActivity::class.java))
                }
            }
            finish()
        }
    }

}
