/*
 * Draws article teasers in Compose, either as a bordered Material card or as a plain padded
 * column, depending on forceNoCardStyle. Content makes the whole item clickable when
 * vm.isClickable and passes it on to Teaser, which picks the card or the column. Card reads its
 * corner radius, margin, background and elevation from the overridable hooks. Subclasses fill the
 * container by calling Teaser with their own content, built from Title, TextBody, BottomLabelText
 * and Resource. The base Content passes an empty lambda, so on its own it draws an empty
 * container.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.soltavex.App
import se.soltavex.compose.Dimen
import se.soltavex.compose.colors
import se.soltavex.features.newsfeed.VMArticleTeaser
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.titleVignetteLength
import se.soltavex.sdk.api.data.Article

abstract class ArticleWidget : VMItem.Widget {
    /**
     * Gives a 1dp subtle outline unless the item is forced out of card style. Card still drops
     * this border when the horizontal margin is zero.
     */
    override val cardBorderStroke: @Composable (VMItem) -> BorderStroke? =
        { vm -> if (forceNoCardStyle(vm)) null else BorderStroke(width = 1.dp, color = colors.outlineSubtlest) }

    /**
     * These overrides return the VMItem.Widget defaults unchanged, and subclasses may override
     * them in turn.
     */
    override fun cornerRadius(item: VMItem): Dp? {
        return super.cornerRadius(item)
    }

    override fun horizontalMargin(item: VMItem): Dp {
        return super.horizontalMargin(item)
    }

    override fun forceNoCardStyle(item: VMItem): Boolean {
        return super.forceNoCardStyle(item)
    }

    override val cardElevation: Dp
        get() = super.cardElevation

    @Composable
    override fun Shimmer(item: VMItem, modifier: Modifier) {
        super.Shimmer(item, modifier)
    }

    /**
     * TextBody remembers this result per uniqueId, so it is evaluated once for each item and not
     * on every recomposition.
     */
    open fun showTextBody(vm: VMArticleTeaser): Boolean {
        // With a teaser present only its own text counts, otherwise the item text is used
        val teaser = vm.article?.teaser
        return if (teaser != null) !teaser.text?.value.isNullOrEmpty() else vm.text.isNotEmpty()
    }

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // clickable is applied before Teaser adds padding, so the click area also covers the
        // margin around the card or column.
        val m =
            if (vm.isClickable) modifier.clickable { vm.onItemClick() } else modifier

        Teaser(vm, m, content = {})
    }

    @Composable
    open fun Teaser(vm: VMItem, modifier: Modifier, content: @Composable (ColumnScope.() -> Unit)) {
        if (!forceNoCardStyle(vm)) {
            Card(vm, modifier, content = content)
        } else {
            // Padding comes before background, so the margin stays outside the colored area.
            val m = modifier
                .padding(vm.margin())
                .background(vm.backgroundColor())

            Column(
                modifier = m,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = content,
            )
        }
    }

    @Composable
    protected fun Card(vm: VMItem, modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
        val teaser = vm

        val cornerRadius = cornerRadius(teaser)
        val horizontalMargin = horizontalMargin(teaser)
        val backgroundColor = teaser.backgroundColor()

        // A null radius from cornerRadius gives square corners.
        val cardShape = RoundedCornerShape(cornerRadius ?: 0.dp)
        val cardElevation: Dp = cardElevation
        val cardColor = backgroundColor

        // A card without horizontal margin is drawn without border
        val cardBorderStroke = if (horizontalMargin == 0.dp) null else cardBorderStroke(teaser)

        // The content color equals the container color, so children must set their own text
        // colors, as Title, TextBody and BottomLabelText do.
        val colors = CardDefaults.cardColors(
            containerColor = cardColor,
            contentColor = cardColor
        )

        val elevation = CardDefaults.cardElevation(
            defaultElevation = cardElevation
        )

        // The horizontal margin is padding outside the card, so the card itself is inset by that
        // amount.
        Card(
            modifier = modifier.padding(horizontal = horizontalMargin),
            shape = cardShape,
            colors = colors,
            elevation = elevation,
            border = cardBorderStroke,
            content = content
        )
    }

    @Composable
    open fun Title(vm: VMArticleTeaser, modifier: Modifier, textStyle: TextStyle, maxLines: Int) {
        Text(
            modifier = modifier,
            text = titleAnnotatedString(vm),
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style = textStyle.copy(
                lineBreak = vm.titleLineBreak
            )
        )
    }

    @Composable
    open fun titleAnnotatedString(vm: VMArticleTeaser): AnnotatedString {
        // vignetteLength must lie in 0..displayTitle.length, as substring requires. For example,
        // with the title "Live: storm" and a length of 5, "Live:" is drawn in the primary color
        // and " storm" in the primary text color. A length of 0 draws the whole title in the text
        // color.
        val vignetteLength = vm.titleVignetteLength()

        val textFrom = vm.displayTitle.substring(0, vignetteLength)
        val textTo = vm.displayTitle.substring(vignetteLength)

        return buildAnnotatedString {
            withStyle(style = SpanStyle(color = vm.primaryColor())) {
                append(textFrom)
            }
            withStyle(style = SpanStyle(color = vm.textPrimaryColor())) {
                append(textTo)
            }
        }
    }

    @Composable
    open fun TextBody(vm: VMArticleTeaser, modifier: Modifier) {
        val teaser = vm
        // The result is recomputed only when uniqueId changes.
        val show = remember(teaser.uniqueId) { showTextBody(teaser) }

        if (show) {
            // Only CONTENT_DISPLAY articles use the cdBody style. Any other style, a null style or
            // a null article falls back to body.
            val textStyle = when(teaser.article?.style) {
                Article.Style.CONTENT_DISPLAY -> App.typography.cdBody
                else -> App.typography.body
            }

            Text(
                modifier = modifier,
                text = teaser.text,
                color = teaser.textPrimaryColor(),
                overflow = TextOverflow.Ellipsis,
                style = textStyle,
                maxLines = 3
            )
        }
    }

    @Composable
    protected fun BottomLabelText(vm: VMArticleTeaser, modifier: Modifier = Modifier) {
        // Nothing is drawn when the label text is null or empty.
        vm.getBottomLabelText()?.let { text ->
            if (text.isNotEmpty()) {
                val labelStyle = vm.bottomLabelTextStyle
                // Premium items show their label in the primary color, and all others use the
                // secondary text color.
                val labelColor = if (vm.isPremium()) vm.primaryColor() else vm.textSecondaryColor()

                Text(
                    text = text,
                    modifier = modifier
                        .padding(
                            top = Dimen.articleListItemMarginSmall
                        ),
                    color = labelColor,
                    style = labelStyle
                )
            }
        }
    }

    @Composable
    protected fun Resource(vm: VMArticleTeaser, modifier: Modifier = Modifier) {
        // Resource rendering is handed to ArticleResourceWidget.Content with the same view model
        // and modifier.
        ArticleResourceWidget.Content(vm, modifier)
    }
}
