/*
 * Describes a topic entry in a newsfeed list and how to draw it: an optional position number, an
 * optional header image, a subscribable title and a divider. When the item is in onboarding mode,
 * it also shows the topic's current push level, read from the shared subscribed-topics flow in
 * settings, and a tappable text that opens the subscription dialog. The position number and the
 * divider both depend on where the item sits in its parentVMList.
 */
package se.soltavex.features.subscriptions

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.SubscribeTopicTitle
import se.soltavex.compose.colors
import se.soltavex.compose.toPixels
import se.soltavex.compose.dialog.SubscribeTopicDialog
import se.soltavex.features.navigation.routes.TopicRoute
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMLineDivider
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.SubscribedTopic
import se.soltavex.sdk.util.appendSize
import se.soltavex.sdk.util.gfxIdToUrl
import se.soltavex.sdk.util.runBlockingFirst

/**
 * A topic item shown in a list of topics.
 *
 * @param id The id of the topic
 * @param title The title of the topic
 * @param topImage The [VMTopImage] to use as header
 * @param source The source to display content from
 * @param showPosition Displays the position of the topic
 * @param isOnboarding Shows the onboarding layout with the current push level
 */
data class VMTopic(
    val id: String,
    val title: String,
    val topImage: VMTopImage? = null,
    val source: Source,
    val showPosition: Boolean = false,
    val isOnboarding: Boolean = false,
) : VMItem() {
    /**
     * The route is built on first access and then reused, so it keeps the id, title and source the
     * item had at that point.
     */
    override val navigationRoute: TopicRoute by lazy {
        TopicRoute(id = id, topBarTitle = title, source = source)
    }

    /**
     * The widget receives the item to draw as a VMItem parameter, so it reads its data through
     * that parameter rather than through this instance.
     */
    override val widget = object : Widget {
        @Composable
        override fun Content(vm: VMItem, modifier: Modifier) {
            // Any item that is not a VMTopic draws nothing.
            val vmTopic = vm as? VMTopic ?: return

            // Positions count from the first VMTopic in the parent list, so header items before it
            // are skipped. For example, in the list [header, A, B, C], item C gets 3 - 1 + 1 = 3.
            // The numbers match the topics' order only when the topics sit next to each other.
            val startIndex = vmTopic.parentVMList.indexOfFirst { it is VMTopic }
            val endIndex = vmTopic.parentVMList.indexOf(vm)

            Column {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The position column is 48dp wide, so the image and title line up across
                    // numbered rows.
                    if (vm.showPosition) {
                        Text(
                            text = "${endIndex - startIndex + 1}",
                            modifier = Modifier.width(48.dp),
                            style = App.typography.h3.copy(color = colors.text),
                            textAlign = TextAlign.Center,
                        )
                    }

                    // Outside onboarding, a row without an image still reserves 100dp of width, so
                    // titles stay aligned with rows that show an image.
                    if (!isOnboarding) {
                        if (vmTopic.topImage == null)
                            Spacer(Modifier.width(100.dp))
                        else
                            AsyncImage(
                                modifier = Modifier
                                    .width(100.dp)
                                    .height(50.dp),
                                model = vmTopic.topImage.imageId.gfxIdToUrl().appendSize(
                                    maxWidth = 100.dp.toPixels()
                                ),
                                contentDescription = null,
                            )
                    }

                    // The title receives the whole item and the onboarding flag, so it can draw
                    // its own subscribe control for this topic id.
                    SubscribeTopicTitle(
                        modifier = Modifier.padding(horizontal = Dimen.articleListItemMarginLarge),
                        vm = vm,
                        topicId = vmTopic.id,
                        title = vmTopic.title,
                        style = App.typography.h3,
                        isOnboarding = isOnboarding,
                    )
                }

                if (isOnboarding) {
                    // The collected state starts from runBlockingFirst on the same settings flow,
                    // not from an empty default, and then updates whenever the subscribed topics
                    // change.
                    val subscribedTopicsFlow = Omni.instance.settings.subscribedTopicsFlow
                    val subscribedTopics = subscribedTopicsFlow
                        .collectAsStateWithLifecycle(
                            runBlockingFirst { Omni.instance.settings.subscribedTopicsFlow }
                        ).value

                    // A null list or a topic with no matching subscription gives -1. This value
                    // hides the push-level block below.
                    val pushLevel =
                        subscribedTopics?.firstOrNull { it.topicId == vmTopic.id }?.pushLevel
                            ?: -1

                    // The block is shown only while this topic has a subscription entry, and it
                    // animates in and out as that entry appears or is removed.
                    AnimatedVisibility(pushLevel >= 0) {
                        val notificationDescription =
                            remember { mutableStateOf("") }
                        // Only push levels 0, 8 and 11 have a description text. Any other level
                        // that is not negative keeps the empty string, so that line shows no
                        // description.
                        when (pushLevel) {
                            0 -> notificationDescription.value =
                                stringResource(R.string.subscription_push_all)

                            8 -> notificationDescription.value =
                                stringResource(R.string.subscription_push_important)

                            11 -> notificationDescription.value =
                                stringResource(R.string.subscription_push_none)
                        }

                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = Dimen.articleListItemMarginLarge)
                        ) {
                            // The first line and the row below it make up one sentence about the
                            // current push level, split across three string resources.
                            Text(
                                stringResource(R.string.onboarding_subscription_follow_star_part1),
                                style = App.typography.underline.copy(color = colors.text),
                            )
                            Row(
                                Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    notificationDescription.value,
                                    style = App.typography.underline.copy(color = colors.text),
                                )
                                Spacer(Modifier.width(2.dp))
                                // Only this accented text is clickable. It sends the dialog a
                                // SubscribedTopic built from the item's id and title and the push
                                // level shown on screen.
                                Text(
                                    stringResource(R.string.onboarding_subscription_follow_star_part2),
                                    modifier = Modifier.clickable {
                                        SubscribeTopicDialog.showDialogOrLogin(
                                            SubscribedTopic(vm.id, vm.title, pushLevel)
                                        )
                                    },
                                    style = App.typography.underline.copy(
                                        color = colors.componentAccented
                                    ),
                                )
                            }
                            // Gives extra space below the onboarding block before the divider.
                            Spacer(Modifier.height(8.dp))
                        }
                    }
                }

                // Every item except the last one in the parent list ends with a divider. The check
                // compares by equality, which for this data class means matching field values, and
                // it assumes the list is not empty.
                if (vm.parentVMList.last() != vm) {
                    VMLineDivider.lineDivider(vm).Widget(modifier = Modifier)
                }
            }
        }
    }
}
