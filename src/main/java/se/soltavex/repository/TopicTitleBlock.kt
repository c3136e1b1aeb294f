/*
 * Resolves a topic's title by scanning topic lists already in ContentRepository's in-memory cache,
 * then asking Content for the topic if none matches.
 */
package se.soltavex.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.decodeFromString

import se.soltavex.api.Topic
import se.soltavex.sdk.Content
import se.soltavex.sdk.JSON

private class TopicTitleBlock(private val topicId: String) {

    suspend operator fun invoke(scope: CoroutineScope): String {
        val keys =
            ContentRepository.inMemoryCache.snapshot().keys.map { JSON.decodeFromString<ContentRepository.CacheKey>(it) }
        // Returns straight from invoke at the first cached topic list that holds a topic with this
        // id.
        keys.filter {
            it.path == "topics"
        }.forEach { key ->
            ContentRepository.cache(key).items.map { func ->
                func.item
            }.filterIsInstance<Topic>().firstNotNullOfOrNull {
                it.takeIf { topic -> topic.id() == topicId }
            }?.title()?.let { title ->
                return title
            }
        }
        // Not found in any cached topic list, so fetch it
        val topicResponse = Content.getTopic(topicId)
        return topicResponse.topic.title()
    }

}
