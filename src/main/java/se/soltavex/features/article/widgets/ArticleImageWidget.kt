package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleImage
import se.soltavex.features.newsfeed.VMItem

object ArticleImageWidget : VMItem.Widget {
  @Composable
  override fun Content(vm: VMItem, modifier: Modifier) {
    // Only VMArticleImage items belong here; others throw ClassCastException at the cast.
    ArticleImageContent(vm as VMArticleImage, modifier)
  }
}
