/*
 * Compose icons for a feed item's actions: an ad marker that opens ad information in a shared
 * bottom sheet, and a follow toggle for topics. The follow icon reads the subscribed-topic list
 * from the SDK settings flow, so its filled or empty state follows each emitted list. A tap passes
 * the topic's current level on to the subscribe dialog.
 */
package se.soltavex.features.newsfeed.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationWithColor
import se.soltavex.compose.dialog.SubscribeTopicDialog
import se.soltavex.features.navigation.BottomSheetViewModel
import se.soltavex.features.newsfeed.VMAction
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.AdInfoAction
import se.soltavex.sdk.api.data.EntityType
import se.soltavex.sdk.api.data.FollowAction
import se.soltavex.sdk.api.data.SubscribedTopic

/**
 * Ad marker for a feed item; tapping the icon opens ad info for the action's entity in a bottom
 * sheet.
 */
@Composable
fun AdInfoIcon(vm: VMAction, action: AdInfoAction) {
    // koinViewModel returns the instance bound to the nearest view-model owner, so this is the
    // same sheet model the other composables on that screen use.
    val bsViewModel = koinViewModel<BottomSheetViewModel>()

    // The row fills the available height, so the label and icon centre vertically in whatever row
    // holds them.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .padding(horizontal = 16.dp)
            .fillMaxHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is shown only when the action carries text.
        if (action.text != null) {
            // The label text comes from resources, not from action.text, which only decides
            // whether the label shows.
            Text(
                text = stringResource(R.string.omni_annons),
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(end = 5.dp),
                style = App.typography.underline
                    .getDecorationWithColor(null, colors.textSubdued)
                    .copy(fontSize = 12.sp),
                textAlign = TextAlign.Center
            )
        }
        // Uses the parent view model's primary color when there is one, else the accent color.
        Icon(
            painter = painterResource(R.drawable.ads_circle),
            contentDescription = "",
            modifier = Modifier
                .padding(vertical = 12.dp)
                .clickable {
                    // The dialog's close callback dismisses the same bottom sheet that hosts it.
                    bsViewModel.showBottomSheet(content = { BannerDialogContent(action.entityId) { bsViewModel.dismissBottomSheet() } })
                },
            tint = vm.parentVM?.primaryColor() ?: colors.componentAccented
        )
    }
}

/**
 * Draws a follow toggle for one topic, and uses the item only for its read state.
 */
@Composable
fun FollowIcon(vm: VMItem, action: FollowAction) {
    // Only topic entities get an icon; any other entity type renders nothing.
    when (action.entityType) {
        EntityType.Topic -> {
            // collectAsStateWithLifecycle stops collecting while the lifecycle is below started,
            // and each new list recomposes the icon, so its state flips when the settings flow
            // emits.
            val subscribedTopics = Omni.instance.settings.subscribedTopicsFlow.collectAsStateWithLifecycle(null)
            // The second collection starts from the value of the first one
            val found = Omni.instance.settings.subscribedTopicsFlow.collectAsStateWithLifecycle(subscribedTopics.value).value?.find { it.topicId == action.entityId }
            // A negative level means the topic is not followed
            val level = found?.pushLevel ?: -1
            // A missing list or no matching topic gives level -1, so the icon shows as unfollowed
            // until the settings flow emits.
            val res = if (level < 0)
                R.drawable.ic_followunselected
            else
                R.drawable.ic_followselected

            // The clickable is chained after the padding and the size, so only the 16dp icon
            // itself takes taps, not the padded area around it.
            val modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                .size(16.dp)

            // The icon is greyed out once the item is marked read, and uses the accent color
            // otherwise.
            Icon(
                painter = painterResource(res),
                contentDescription = "",
                modifier = modifier
                    .clickable {
                        // The current level goes to the dialog, -1 when not followed, and a
                        // missing label becomes an empty string.
                        SubscribeTopicDialog.showDialogOrLogin(SubscribedTopic(action.entityId, action.entityLabel ?: "", level))
                    },
                tint = if (vm.decoration?.isRead == true) colors.textInactive else colors.componentAccented
            )
        }

        else -> {}
    }
}

@Preview
@Composable
private fun Preview_Follow_Icon() = PreviewSetup {

}
