/*
 * Renders a slideshow item as a tappable column showing only its first image; a tap opens the
 * image route with every slideshow image.
 */
package se.soltavex.features.article.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import coil3.compose.AsyncImage

import se.soltavex.compose.apply
import se.soltavex.features.article.VMArticleSlideshow
import se.soltavex.features.navigation.routes.ImageRoute
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.util.gfxIdToUrl

object ArticleSlideShowWidget : VMItem.Widget {

  @Composable
  override fun Content(item: VMItem, modifier: Modifier) {
    // The cast throws ClassCastException for any other VMItem type, so this widget must only
    // receive slideshow items.
    val item = item as VMArticleSlideshow

    Column(
        modifier
            .apply(item)
            .clickable { ImageRoute(item.slideshowImages).navigate() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
      // A null content description makes accessibility services treat the image as decorative.
      AsyncImage(
          model = item.firstImageId.gfxIdToUrl(),
          contentDescription = null,
      )
    }
  }
}
