/*
 * Defines a serializable navigation route for a topic newsfeed that also works as a deep link.
 * Content creates a view model scoped to the topic id and hands it to the newsfeed widget.
 * TopBarActions watches the subscribed-topics flow to choose a follow icon and opens the subscribe
 * dialog when tapped. toUri and fromUri turn the route into a URL and back, carrying the id as the
 * last path segment and the title and source as query parameters.
 */
package se.soltavex.features.navigation.routes

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.colors
import se.soltavex.compose.dialog.SubscribeTopicDialog
import se.soltavex.features.navigation.DeepLink
import se.soltavex.features.navigation.Route
import se.soltavex.features.newsfeed.TopicNewsfeedViewModel
import se.soltavex.features.newsfeed.TopicNewsfeedWidget
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.SubscribedTopic
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class TopicRoute(
    val path: String = paths.first(),
    @SerialName(TOPIC_ID) val id: String,
    @SerialName(TITLE) override val topBarTitle: String = "",
    val source: Source = Source.TOPIC,
) : Route(), DeepLink {

    @Composable
    override fun Content(modifier: Modifier, vm: VMItem) {
        // Keying by id gives each topic its own view model, so two topic screens never share feed
        // state.
        val model = koinViewModel<TopicNewsfeedViewModel>(key = id) { parametersOf(id, topBarTitle, source) }
        TopicNewsfeedWidget(id).Widget(modifier = modifier, vm = VMItem.withViewModel(model))
    }

    @Composable
    override fun TopBarActions() {
        val state = Omni.instance.settings.subscribedTopicsFlow.collectAsStateWithLifecycle(emptyList())
        // A null list or no matching topicId both count as not followed.
        val icon = if (state.value?.any { it.topicId == id } == true) {
            R.drawable.ic_followselected
        } else {
            R.drawable.ic_followunselected
        }
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = colors.componentAccented,
            modifier = Modifier
                .padding(end = 16.dp)
                .clickable {
                    // -1 is passed when the topic is not in the subscribed list.
                    val pushLevel = state.value?.firstOrNull { it.topicId == id }?.pushLevel ?: -1
                    SubscribeTopicDialog.showDialogOrLogin(
                        SubscribedTopic(
                            topicId = id,
                            title = topBarTitle,
                            pushLevel = pushLevel,
                        )
                    )
                }
                .background(colors.canvas)
        )
    }

    /**
     * Left out of serialization and always true, so it never travels in saved route state.
     */
    @Transient
    override val showTopBarBackNavigation: Boolean = true

    override fun toUri(): Uri {
        val channelDomain = App.configuration.deeplinkDomain
        // For id "42", title "A B" and source TOPIC, the path and query are
        // "/t/42?title=A%20B&source=TOPIC".
        return Uri.parse("https://" + channelDomain + "/${paths.first()}/" + id + "?$TITLE=${Uri.encode(topBarTitle)}&$SOURCE=${source.name}")
    }

    companion object {
        val paths = listOf("t", "topic")

        fun fromUri(uri: Uri): TopicRoute? {
            val pathSegments = uri.pathSegments
            // Either "t" or "topic" may appear anywhere among the segments, not only first.
            if (!pathSegments.contains(paths.first()) && !pathSegments.contains(paths[1])) return null
            val topicId = uri.lastPathSegment ?: return null
            val title = uri.getQueryParameter(TITLE) ?: ""
            // The value must match a Source constant name exactly, as toUri writes it with
            // source.name; a missing or unknown value falls back to TOPIC.
            val source = uri.getQueryParameter(SOURCE)?.let { runCatching { Source.valueOf(it) }.getOrNull() } ?: Source.TOPIC

            return TopicRoute(id = topicId, topBarTitle = title, source = source)
        }
    }
}

/**
 * These keys serve both as serial names and as deep-link query parameter names, so changing one
 * changes both formats.
 */
const val TOPIC_ID = "topicId"
const val TITLE = "title"
const val SOURCE = "source"
