package se.soltavex.sdk

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import se.soltavex.sdk.settings.settingsGlimrTagsFlow

/**
 * Keep ads' keyword container in sync with any changes in GlimrTags.
 * */
internal suspend fun Omni.syncGlimrTags() {
    // Equal consecutive tags are not reapplied; null keywords clear the container with an empty
    // map.
    settingsGlimrTagsFlow.distinctUntilChanged().collectLatest { keywords ->
        Omni.instance.ads.xandrKeywordContainer.glimrTags = keywords.keywords ?: mapOf()
    }
}
