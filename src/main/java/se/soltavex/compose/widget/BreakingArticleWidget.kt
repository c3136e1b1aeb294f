/*
 * Renders breaking-news teasers. The title is split at the vignette length into a bold lead and a
 * plain remainder, and the teaser row puts a small colored dot before that title. Teaser places
 * its row inside the inherited ArticleWidget.Teaser frame. Both overrides cast the view model to
 * VMBreakingArticle, so they must only receive that type.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp

import se.soltavex.App
import se.soltavex.compose.Dimen
import se.soltavex.compose.apply
import se.soltavex.features.newsfeed.VMArticleTeaser
import se.soltavex.features.newsfeed.VMBreakingArticle
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.titleVignetteLength

object BreakingArticleWidget : ArticleWidget() {

    @Composable
    override fun titleAnnotatedString(vm: VMArticleTeaser): AnnotatedString {
        // Any argument that is not a VMBreakingArticle throws ClassCastException here.
        val vm = vm as VMBreakingArticle
        // Split point counted in characters; the substring calls below throw if it is negative or
        // past the title length.
        val splitIndex = vm.titleVignetteLength()
        val part1 = vm.displayTitle.substring(startIndex = 0, endIndex = splitIndex)
        // Only the lead is trimmed. For example, the title "Live: Storm hits" with index 5 gives
        // the lead "Live:" and the remainder " Storm hits", whose leading space still separates
        // the two spans.
        val part1Trimmed = part1.trim()

        val part2 = vm.displayTitle.substring(startIndex = splitIndex)
        return buildAnnotatedString {
            pushStyle(
                style = SpanStyle(
                    color = vm.textPrimaryColor(),
                    fontWeight = App.typography.h3.fontWeight,
                    fontFamily = App.typography.h3.fontFamily
                )
            )
            // The finally block keeps every pushStyle matched by a pop, so the h3 weight and
            // family cannot leak into the remainder span.
            try {
                append(part1Trimmed)
            } finally {
                pop()
            }

            pushStyle(
                style = SpanStyle(
                    color = vm.textPrimaryColor()
                )
            )
            try {
                append(part2)
            } finally {
                pop()
            }
        }
    }

    @Composable
    override fun Teaser(vm: VMItem, modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
        super.Teaser(vm, modifier) {
            val vm = vm as VMBreakingArticle
            // The vertical 14dp applies to top and bottom, then start 12dp and the large end
            // margin add the horizontal inset.
            Row(
                modifier = Modifier
                    .padding(vertical = 14.dp)
                    .padding(
                        start = 12.dp,
                        top = 0.dp,
                        end = Dimen.articleListItemMarginLarge,
                        bottom = 0.dp
                    )
                    .fillMaxWidth()
                    .apply(vm),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Small dot before the title; falls back to the item's primary color
                Box(
                    Modifier
                        .padding(start = 0.dp, top = 8.dp, end = 8.dp, bottom = 0.dp)
                        .clip(CircleShape)
                        .size(5.dp)
                        .background(
                            vm.circleColor?.let { Color(it) } ?: vm.primaryColor()
                        )
                )
                // Int.MAX_VALUE lifts the line limit, so the whole title wraps instead of being
                // cut off.
                Title(
                    vm = vm,
                    modifier = Modifier
                        .fillMaxWidth(),
                    textStyle = App.typography.h7,
                    maxLines = Int.MAX_VALUE
                )
            }
        }
    }
}
