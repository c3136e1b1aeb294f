/*
 * Describes one story-vignette newsfeed item: its title, optional super tag, sponsorship flag,
 * suffix parts and the source and id used for navigation. The navigation target is worked out
 * lazily from source and id. getAnnotatedText builds the styled heading inside composition,
 * picking one of three layouts: sponsored, non-compact or compact. Styles come from theme colors
 * and typography, adjusted by the item's decoration.
 */
package se.soltavex.features.article

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import se.soltavex.App
import se.soltavex.compose.getColors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.getPrimaryColor
import se.soltavex.features.article.widgets.ArticleStoryVignetteWidget
import se.soltavex.features.navigation.Route
import se.soltavex.features.navigation.routes.CategoryRoute
import se.soltavex.features.navigation.routes.TopicRoute
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.sdk.api.content.Source

data class VMArticleStoryVignette(
    val title: String,
    val superTagTitle: String?,
    val articleSponsored: Boolean,
    val id: String?,
    val source: Source?,
    override var categorySlug: String?,
    val suffix: String?,
    val suffixSeparator: String?,
    override val decoration: VMDecoration?,
    override val spacingInformation: VMSpacingInformation?,
    override val widget: VMItem.Widget = ArticleStoryVignetteWidget,
) : VMItem() {

    /**
     * Worked out once, on first read. STORY and TOPIC both give a TopicRoute that carries the
     * original source. With superTagTitle null and title "News", topBarTitle becomes "News". A
     * null id gives no route.
     */
    override val navigationRoute: Route? by lazy {
        when (source) {
            Source.STORY,
            Source.TOPIC -> id?.let { topicId ->
                TopicRoute(id = topicId, topBarTitle = superTagTitle ?: title, source = source)
            }

            // The id is matched against the known category routes. No match, or a match that is
            // not a Route, gives null.
            Source.CATEGORY -> id?.let { categoryId ->
                CategoryRoute.categoryRoutes().find { it.id == categoryId } as? Route
            }

            else -> null
        }
    }

    /**
     * Reads theme values, so it can only be called from a composable.
     */
    @Composable
    fun getAnnotatedText(): AnnotatedString {
        val colors = getColors()
        val typography = App.typography
        // colors.text is passed as the default color, alongside the item's decoration.
        val primaryColor = getDecorationStyleOrDefault(colors.text, decoration)
        val mainTextColor = getPrimaryColor(decoration)
        val textStyle = getDecorationStyleOrDefault(typography.overline, decoration)

        val paragraphStyle = textStyle.toParagraphStyle()
        val primaryColoredTextStyle = textStyle.toSpanStyle().copy(color = primaryColor)
        // Keeps the overline-based span style but swaps its color for the accented component
        // color.
        val lightText = primaryColoredTextStyle.copy(color = colors.componentAccented)

        return when {
            // Checked before compactness, so a sponsored item always gets this layout. The title
            // is uppercased, and the separator and suffix get only a color span, taking their size
            // from the paragraph style.
            articleSponsored -> {
                val styleForSuffix = SpanStyle(color = mainTextColor)
                buildAnnotatedString {
                    withStyle(paragraphStyle) {
                        withStyle(primaryColoredTextStyle) { append(title.uppercase()) }
                        suffixSeparator?.let { separator ->
                            withStyle(styleForSuffix) { append(separator) }
                        }
                        suffix?.let { suffix ->
                            withStyle(styleForSuffix) { append(suffix) }
                        }
                    }
                }
            }

            !isCompact() -> {
                // Unlike the sponsored case, the separator and suffix get the full text style in
                // the main color, and the title keeps its case.
                val styleForSuffix = textStyle.toSpanStyle().copy(color = mainTextColor)
                buildAnnotatedString {
                    withStyle(paragraphStyle) {
                        withStyle(primaryColoredTextStyle) { append(title) }
                        suffixSeparator?.let { separator ->
                            withStyle(styleForSuffix) { append(separator) }
                        }
                        suffix?.let { suffix ->
                            withStyle(styleForSuffix) { append(suffix) }
                        }
                    }
                }
            }

            else -> superTagTitle?.uppercase()?.let {
                // Compact layout with a super tag: "Sport" and "Match" give "SPORT | " in the
                // light color, then "MATCH" in the primary color. The suffix is left out.
                buildAnnotatedString {
                    withStyle(paragraphStyle) {
                        withStyle(lightText) { append("$it | ") }
                        withStyle(primaryColoredTextStyle) { append(title.uppercase()) }
                    }
                }
            } ?: buildAnnotatedString {
                // Without a super tag, only the uppercased title is shown, all in the light color.
                withStyle(paragraphStyle) {
                    withStyle(lightText) { append(title.uppercase()) }
                }
            }
        }
    }

    companion object {
        /**
         * A blank, non-sponsored placeholder whose nullable fields are all null, so its
         * navigationRoute is null.
         */
        val Empty = VMArticleStoryVignette("", null, false, null, null, null, null, null, null, null)
    }
}
