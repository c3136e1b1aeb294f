package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleFact
import se.soltavex.features.newsfeed.VMItem

object ArticleFactWidget : VMItem.Widget {
  @Composable
  override fun Content(vm: VMItem, modifier: Modifier) {
    // Calls the same-named composable function; non-VMArticleFact items fail the cast.
    ArticleFactWidget(vm as VMArticleFact, modifier)
  }
}
