/*
 * Wraps a Braze content card as a feed item whose visibility is Compose state. When the item
 * enters the screen it logs an impression and shows itself unless the card was already clicked,
 * dismissed or blocked; clicking or dismissing hides it again. injectBrazeCard places the item
 * into a feed list by target, and onClick sends the card URL either to login or to in-app display.
 */
package se.soltavex.features.newsfeed

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import com.braze.models.cards.Card
import com.braze.models.cards.TextAnnouncementCard
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import org.json.JSONObject
import se.soltavex.ads.BannerManager
import se.soltavex.compose.widget.BrazeContentCardWidget
import se.soltavex.configuration.Configuration
import se.soltavex.features.article.VMArticleBanner
import se.soltavex.features.article.getArticleTagsInjectIndex
import se.soltavex.features.auth.SPiDManager
import se.soltavex.features.navigation.showUrlContentInApp
import se.soltavex.sdk.iambloker.IAMBlocker
import se.soltavex.utils.indexOfOrDefault
import timber.log.Timber

data class VMBrazeCardContent(
    val target: Configuration.BrazeConfig.Target,
    val card: Card,
    override val spacingInformation: VMSpacingInformation? = null
) : VMItem() {
    companion object {
        private const val TAG = "VMBrazeCardContent"

        @OptIn(ExperimentalUuidApi::class)
        fun testStartPageBottomCard(): TextAnnouncementCard {
            val id = Uuid.random().toString()
            val created = 0L
            val jsonObject = JSONObject()
            jsonObject.put("id", id)
            jsonObject.put("ca", created)
            jsonObject.put("tt", "LOCAL MOCKED CARD - TITLE")
            jsonObject.put("ds", "Description text")
            jsonObject.put("dm", "Bli medlem")
            jsonObject.put("u", "https://news.example/a/eMwGQQ")
            val extras = JSONObject()
            extras.put("target", "core_startpagebottom")
            jsonObject.put("e", extras)
            return TextAnnouncementCard(jsonObject, null, null, null)
        }
    }

    /**
     * Starts hidden and is turned on only by the enter-screen callback; as a body property it
     * takes no part in data class equality.
     */
    val isVisible = mutableStateOf(false)

    override val widget: Widget = BrazeContentCardWidget

    init {
        scheduleOnEnterScreen {
            Timber.tag("HomeWidget").v("VMBrazeCardContent onEnterScreen")
            card.logImpression()
            // A card already clicked, dismissed or blocked for its target stays hidden, though its
            // impression is still logged.
            isVisible.value = !hasInteracted() && !isBlocked()

            // Control-group cards are never registered as shown content.
            if (!isControl()) {
                IAMBlocker.Content.Shown.register("BrazeContentCard")
            }
        }
    }

    fun injectBrazeCard(items: List<VMItem>): List<VMItem> {
        // Earlier Braze card items are dropped so the list holds at most one; other targets return
        // the untouched input, old cards included.
        val itemsToDisplay = items.filterNot { it is VMBrazeCardContent }.toMutableList()
        when (target) {
            Configuration.BrazeConfig.Target.ArticleBeforeTags -> {
                val brazeCardIndex = itemsToDisplay.indexOfOrDefault {
                    it is VMArticleBanner && it.placement == BannerManager.AdPlacement.BEFORE_ARTICLE_TAGS
                }
                // Example: [A, banner before tags, B] becomes [A, card, B]; with no such banner
                // the card goes at the tags inject index, or at the end when that index is
                // negative, so [A, B] with index -1 gives [A, B, card].
                if (brazeCardIndex != null) {
                    Timber.tag(TAG).d("BeforeArticleTags index: $brazeCardIndex - Banner Replace")
                    itemsToDisplay[brazeCardIndex] = this
                } else {
                    val index = itemsToDisplay.getArticleTagsInjectIndex()
                    Timber.tag(TAG).d("BeforeArticleTags index: $index")
                    itemsToDisplay.add(
                        index = if (index < 0) itemsToDisplay.size else index,
                        element = this
                    )
                }
            }

            else -> return items
        }
        return itemsToDisplay.toList()
    }

    fun onClick() {
        isVisible.value = false
        card.logClick()
        // Hiding and click logging come first, so a missing or unparsable URL still counts as a
        // click.
        card.url?.let { urlString ->
            val url = try {
                Uri.parse(urlString)
            } catch (th: Throwable) {
                null
            }
            url?.let {
                // A throw from login or in-app display falls back to showing the URL in the app;
                // omni links other than login are only logged.
                try {
                    if (it.scheme == "omni") {
                        if (it.lastPathSegment == "login") {
                            SPiDManager.openLogin { }
                        } else {
                            Timber.tag(TAG).d("Internal link not supported: $urlString")
                        }
                    } else {
                        showUrlContentInApp(it)
                    }
                } catch (th: Throwable) {
                    showUrlContentInApp(it)
                }
            }
        }
    }

    fun dismiss() {
        isVisible.value = false
        card.isDismissed = true
    }

    fun hasInteracted(): Boolean {
        return card.isDismissed || card.isClicked
    }

    fun isControl(): Boolean {
        // The extra counts only when its string reads "true" in any letter case.
        return card.isControl || (card.extras["control_group"]?.toBoolean() ?: false)
    }

    fun isBlocked(): Boolean {
        return when (target) {
            Configuration.BrazeConfig.Target.StartPageBottomBar -> IAMBlocker.Content.Message.BrazeCard.isBlocked()

            else -> false
        }
    }
}
