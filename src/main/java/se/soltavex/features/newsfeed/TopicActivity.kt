/*
 * Opens a feed by navigating to the topic route with the given id and title. A true isStory
 * selects the story source and a false one the topic source.
 */
package se.soltavex.features.newsfeed

import android.app.Activity
import se.soltavex.features.navigation.routes.TopicRoute
import se.soltavex.sdk.api.content.Source

/**
 * Opens a topic or story feed from the older article views; the feed is the topic route's screen.
 */
object TopicActivity {
    fun open(activity: Activity, topicId: String, title: String, isStory: Boolean) {
        TopicRoute(id = topicId, topBarTitle = title, source = if (isStory) Source.STORY else Source.TOPIC).navigate()
    }
}
