/*
 * Models the visual resource behind a news-feed teaser as a sealed set of variants and turns each
 * into an image URL. getUrl builds an internal image's URL from its id and an external image's
 * from its path, capping the width against a screen-based limit that shrinks when useSmall is set.
 * Both limits are computed once, lazily, and shared by every instance. MapTeaser reads its
 * location, marker rule and ratio from the map and article view models.
 */
package se.soltavex.features.newsfeed.teaserresources

import androidx.compose.ui.layout.ContentScale
import com.google.android.gms.maps.model.LatLng
import kotlin.math.max
import se.soltavex.features.newsfeed.VMArticleTeaser
import se.soltavex.features.newsfeed.VMCarouselArticleTeaser
import se.soltavex.features.newsfeed.VMMap
import se.soltavex.sdk.api.data.Teaser
import se.soltavex.sdk.api.data.Watermark
import se.soltavex.sdk.util.appendSize
import se.soltavex.sdk.util.gfxIdToUrl
import se.soltavex.utils.dpToPx
import se.soltavex.utils.getSmallestScreenWidth
import se.soltavex.utils.getWatermarkUrl

sealed class TeaserResource {
    val scale: ContentScale = ContentScale.Crop

    /**
     * Only internal images pass the ratio on, external paths get the size appended only when
     * subType is "stock", and map teasers yield null.
     */
    fun getUrl(ratio: Float): String? {
        return when (this) {
            is InternalImageTeaser -> this.bitmapId?.gfxIdToUrl()?.appendSize(
                ratio = ratio,
                maxWidth = if (useSmall) maxWidthForSmallSize else maxWidth
            )
            is ExternalImageTeaser ->
                this.bitmapPath?.appendSize(
                    appendSize = this.subType == "stock",
                    maxWidth = if (useSmall) maxWidthForSmallSize else maxWidth
                )
            is YoutubeTeaser -> this.bitmapPath
            else -> null
        }
    }

    /**
     * Only internal images carry watermarks; every other variant returns null.
     */
    fun getWatermarkUrl(format: String = "1x1"): String? {
        return when (this) {
            is InternalImageTeaser -> watermarks.getWatermarkUrl(format)
            else -> null
        }
    }

    data class YoutubeTeaser(
        val useSmall: Boolean,
        val bitmapPath: String?,
        val sourceText: String?,
        val videoId: String?,
    ) : TeaserResource()

    abstract class ImageTeaser: TeaserResource()

    data class InternalImageTeaser(
        val useSmall: Boolean,
        val bitmapId: String?,
        val watermarks: List<Watermark>?
    ): ImageTeaser()

    data class ExternalImageTeaser(
        val useSmall: Boolean = false,
        val subType: String? = null,
        val bitmapPath: String?
    ): ImageTeaser()


    data class MapTeaser(
        val useSmall: Boolean,
        val vmMap: VMMap?
    ): TeaserResource() {
        fun getLocation(): LatLng? {
            // zoom is required even though only lat and lng go into the result, so a map without
            // zoom has no location.
            return if (vmMap?.lat != null && vmMap.lng != null && vmMap.zoom != null) LatLng(
                vmMap.lat,
                vmMap.lng
            ) else null
        }

        /**
         * Carousel teasers never show a marker; other teasers show one only for the LARGE layout.
         */
        fun showMarker(vm: VMArticleTeaser): Boolean {
            return when (vm) {
                is VMCarouselArticleTeaser -> false
                else -> vm.article?.teaser?.layout == Teaser.Layout.LARGE
            }
        }

        fun mapRatio(vm: VMArticleTeaser): Float = vm.imageRatio
    }

    companion object {
        private val maxWidth: Int by lazy {
            // Falls back to 0 when the smallest screen width is unknown.
            getSmallestScreenWidth() ?: 0
        }
        private val maxWidthForSmallSize: Int by lazy {
            // A third of the full width, but never below 105dp in pixels: 1080 gives 360, while 0
            // gives just the 105dp floor.
            max((maxWidth / 3.0f).toInt(), 105.dpToPx())
        }
    }
}
