/*
 * Adapts the generic VMItem.Widget entry point to the sponsored-article disclaimer by casting the
 * item and handing it to ArticleDisclaimerContent.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMSponsoredArticleDisclaimer
import se.soltavex.features.newsfeed.VMItem

object ArticleDisclaimerWidget : VMItem.Widget {
  @Composable
  override fun Content(vm: VMItem, modifier: Modifier) {
    // The cast throws ClassCastException if any other VMItem type is routed here.
    ArticleDisclaimerContent(vm as VMSponsoredArticleDisclaimer, modifier)
  }
}
