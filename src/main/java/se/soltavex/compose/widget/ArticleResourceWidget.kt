/*
 * Draws the media part of an article teaser. It casts the item to VMArticleTeaser, shows it at
 * half opacity once read, and picks a watermarked image, a lite map or a YouTube view by the type
 * of teaser resource. A missing image URL, bitmap path or video id leaves the widget empty.
 */
package se.soltavex.compose.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

import se.soltavex.compose.GoogleMapScreenLite
import se.soltavex.features.newsfeed.VMArticleTeaser
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.teaserresources.TeaserResource
import se.soltavex.utils.toImageFormat

object ArticleResourceWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // This cast throws ClassCastException for any other VMItem subtype; after it, vm is
        // smart-cast for the rest of the function.
        vm as VMArticleTeaser

        val decoratedModifier = modifier.alpha(if (vm.decoration.isRead) 0.5f else 1f)

        when(val teaserResource = vm.teaserResource) {
            is TeaserResource.ExternalImageTeaser,
            is TeaserResource.InternalImageTeaser -> {
                // With no URL for this ratio, the composable returns and draws nothing.
                val imageUrl = teaserResource.getUrl(vm.imageRatio) ?: return
                val watermarkUrl = teaserResource.getWatermarkUrl(vm.imageRatio.toImageFormat())
                val scale = teaserResource.scale


                ImageWithWatermark(
                    modifier = decoratedModifier,
                    url = imageUrl,
                    watermarkUrl = watermarkUrl,
                    contentScale = scale
                )
            }

            is TeaserResource.MapTeaser -> {
                GoogleMapScreenLite(
                    modifier = decoratedModifier,
                    location = teaserResource.getLocation(),
                    zoom = teaserResource.vmMap?.zoom?.toFloat(),
                    showMarker = teaserResource.showMarker(vm),
                    mapRatio = teaserResource.mapRatio(vm),
                    onClick = { vm.onItemClick() }
                )
            }

            // A teaser with no resource draws nothing, as does any type not handled here.
            null -> {}
            
            is TeaserResource.YoutubeTeaser -> {
                // Both values must be non-null, although YouTubeContent is given the whole vm and
                // not these values.
                teaserResource.bitmapPath ?: return
                teaserResource.videoId ?: return
                YouTubeContent(modifier = decoratedModifier, vm)
            }

            else -> {}
        }
    }


}
