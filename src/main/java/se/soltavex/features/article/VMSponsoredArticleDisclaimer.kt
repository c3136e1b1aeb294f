/*
 * Holds the top padding and optional decoration for a sponsored article disclaimer, drawn by
 * ArticleDisclaimerWidget by default; as a plain class, instances compare by identity.
 */
package se.soltavex.features.article

import androidx.compose.ui.unit.Dp
import se.soltavex.features.article.widgets.ArticleDisclaimerWidget
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem

class VMSponsoredArticleDisclaimer(
    val topPadding: Dp,
    override val decoration: VMDecoration?,
    override val widget: VMItem.Widget = ArticleDisclaimerWidget,
) : VMItem()
