/*
 * Builds the push notification settings screen as a lazy list of view-model items.
 * PushSettingsScreen assembles the items from the view model's category flow and a locally held
 * disabled flag. It then hands them to PushSettingsContent, which only lays them out.
 * VMPushNotEnabled supplies its own widget that sends the user to the system notification
 * settings. The resume effect re-reads the push state when the user comes back, so the banner
 * drops once notifications are on.
 */
package se.soltavex.features.pushsettings

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.colors
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.fcm.CHANNEL_ID
import se.soltavex.utils.getPushState

/**
 * The push categories under their header, with a banner first while the app's notifications (or
 * its channel) are off. The banner is checked again on each resume, after a visit to the system
 * settings.
 */
@Composable
internal fun PushSettingsScreen(vm: PushSettingsViewModel) {
    val context = LocalContext.current
    val pushCategories by vm.pushCategories.collectAsStateWithLifecycle()
    // Read once at first composition; remember keeps the value across recompositions, so later
    // changes come only from the resume effect below.
    var pushDisabled by remember { mutableStateOf(getPushState(context, CHANNEL_ID).isDisabled()) }

    // Keyed on vm: it reruns on every resume and restarts if the view model instance changes, and
    // each vm.onResume is paired with vm.onPause when the screen pauses or leaves composition.
    LifecycleResumeEffect(vm) {
        pushDisabled = getPushState(context, CHANNEL_ID).isDisabled()
        vm.onResume()
        onPauseOrDispose { vm.onPause() }
    }

    // Order is fixed: the banner (only when disabled), then the header, then the categories; for
    // example, push off with two categories gives four rows.
    val items = buildList {
        if (pushDisabled) add(VMPushNotEnabled)
        add(VMPushHeader)
        addAll(pushCategories)
    }
    PushSettingsContent(items)
}

@Composable
internal fun PushSettingsContent(items: List<VMItem>) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.canvas)
    ) {
        VMItem.items(this, items)
    }
}

/** Sample rows for the previews. */
internal fun createVMList(): List<VMItem> = listOf(
    VMPushNotEnabled,
    VMPushHeader,
    VMCategoryRow(categoryId = "it", iconColor = null, checked = true, title = "Teknik", iconUrl = null, isLoading = false),
    VMCategoryRow(categoryId = "sport", iconColor = null, checked = false, title = "Sport", iconUrl = null, isLoading = true),
)

/** Says notifications are off, with a button to the app's notification settings. */
internal object VMPushNotEnabled : VMItem() {
    // The widget ignores its vm argument, since this object carries no per-item data.
    override val widget: Widget = object : Widget {
        @Composable
        override fun Content(vm: VMItem, modifier: Modifier) {
            val context = LocalContext.current
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .background(colors.canvasSecondary)
                    .padding(Dimen.articleListItemMarginLarge)
            ) {
                Text(
                    text = stringResource(R.string.push_not_enabled_title),
                    color = colors.text,
                    style = App.typography.h3,
                )
                Text(
                    text = stringResource(R.string.push_not_enabled_text),
                    color = colors.text,
                    style = App.typography.h7,
                )
                // Opens this app's page in the system notification settings; returning from it
                // resumes the screen and refreshes pushDisabled.
                TextButton(onClick = {
                    context.startActivity(
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    )
                }) {
                    Text(
                        text = stringResource(R.string.push_not_enabled_button),
                        color = colors.componentAccented,
                        style = App.typography.button,
                    )
                }
            }
        }
    }
}
