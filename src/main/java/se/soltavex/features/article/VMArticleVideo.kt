/*
 * Holds the display data for an article video and drives its playback through Compose state. A
 * click first runs the base item's click handling, then sets playVideo to true, so any UI
 * observing that state can react to it.
 */
package se.soltavex.features.article

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import se.soltavex.features.article.widgets.ArticleVideoWidget
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.stats.ArticleStats

data class VMArticleVideo(
    val videoImageUrl: String?,
    val videoId: String?,
    val videoResourceIndex: Int,
    val videoTitle: String?,
    val videoSource: String?,
    val videoDuration: String,
    val articleStats: ArticleStats,
    val showTitle: Boolean,
    val captionSpacingInfo: VMSpacingInformation,
    override val decoration: VMDecoration?,
    override val groupInformation: GroupInformation,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: VMItem.Widget = ArticleVideoWidget
) : VMItem() {


    override val trackClickEvents: Boolean = true

    /**
     * Declared in the class body, not the constructor, so it is left out of equals, hashCode and
     * copy, and a copied item starts with playback off.
     */
    val playVideo: MutableState<Boolean> = mutableStateOf(false)

    override fun onItemClick() {
        super.onItemClick()
        playVideo.value = true
    }

}
