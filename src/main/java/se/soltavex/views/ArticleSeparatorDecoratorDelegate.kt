/*
 * Decides where an article divider is drawn: under a child when the next child is a subheading, or
 * when the next child is a URL or tweet embed and the child itself is not a subheading. Both sides
 * are inset by the large article margin.
 */
package se.soltavex.views

import android.content.Context
import android.view.View
import se.soltavex.R
import se.soltavex.configuration.Configuration
import se.soltavex.utils.dimen

class ArticleSeparatorDecoratorDelegate(
    context: Context,
    val sponsored: Boolean,
    val configuration : Configuration
): ItemDecoratorDelegate {

  private val subheadingTag = "VMArticleSubheading"

  override val paddingLeft: Int = context.dimen(R.dimen.article_list_item_margin_large)
  override val paddingRight: Int = context.dimen(R.dimen.article_list_item_margin_large)

  override fun canDraw(child: View, nextChild: View?): Boolean =
      ((nextChild?.tag == subheadingTag) ||
          (child.tag != subheadingTag &&
              nextChild?.id == R.id.articleUrlRoot) ||
          (nextChild?.id == R.id.androidTweetEmbed &&
              child.tag != subheadingTag))
}
