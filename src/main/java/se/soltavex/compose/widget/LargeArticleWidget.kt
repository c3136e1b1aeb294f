/*
 * Lays out the large article teaser inside the base article widget's Teaser frame, filled to full
 * size. It draws a full-width image sized by the item's ratio, then the title, body text and
 * bottom label, each inset by the large margin, and ends with a bottom spacer. Card styling is
 * always turned off.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.compose.Dimen
import se.soltavex.features.newsfeed.VMArticleTeaser
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.api.data.Article

object LargeArticleWidget: ArticleWidget() {

    override fun forceNoCardStyle(vm: VMItem): Boolean = true

    @Composable
    override fun Teaser(vm: VMItem, modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
        super.Teaser(vm, modifier.fillMaxSize()) {
            vm as VMArticleTeaser

            // Inside a dynamic box the image gets the large margin on its top and both sides;
            // otherwise the null falls back to 0dp and the image runs edge to edge.
            val addMargin = if (vm.isInDynamicBox()) Dimen.articleListItemMarginLarge else null
            // With false, the height comes from the width: a 360dp-wide slot with ratio 1.5 gives
            // 240dp, and the padding then insets the image within that box.
            Resource(vm, modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(vm.imageRatio, false)
                .padding(top = addMargin ?: 0.dp)
                .padding(horizontal = addMargin ?: 0.dp))

            val modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimen.articleListItemMarginLarge)
                .padding(top = Dimen.articleListItemMarginSmall)

            // Content-display articles get their own headline style; a null article falls back to
            // h1.
            val titleStyle = if(vm.article?.style == Article.Style.CONTENT_DISPLAY) App.typography.cdH1 else App.typography.h1

            Title(vm, modifier, titleStyle, Int.MAX_VALUE)
            TextBody(vm, Modifier
                .fillMaxWidth()
                .padding(top = Dimen.articleListItemMarginSmall)
                .padding(horizontal = Dimen.articleListItemMarginLarge)
            )
            BottomLabelText(vm, Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimen.articleListItemMarginLarge))

            Spacer(Modifier.height(Dimen.articleListItemMarginLarge))
        }
    }
}
