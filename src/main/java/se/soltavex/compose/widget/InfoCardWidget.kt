/*
 * Renders a news-feed info-card teaser as one row: a circular resource image, a title column and,
 * for non-sponsored items, a divider with a chevron. Teaser places this row inside the base
 * ArticleWidget teaser, and the title text comes from the overridden titleAnnotatedString, which
 * puts the story vignette in front of the title. The isTeaserOrArticleSponsored check decides the
 * image size, the paddings, the bottom label and whether the chevron is shown.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import java.util.Locale
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.features.newsfeed.VMArticleTeaser
import se.soltavex.features.newsfeed.VMInfoCardTeaser
import se.soltavex.features.newsfeed.VMItem

object InfoCardWidget : ArticleWidget() {

    @Composable
    override fun Teaser(vm: VMItem, modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
        super.Teaser(vm, modifier) {
            // Both casts throw ClassCastException unless vm is a VMInfoCardTeaser that is also a
            // VMArticleTeaser; the first is read only for its decoration.
            val vmArticleTeaser = vm as VMInfoCardTeaser
            val vmTitlePrelude = vm as VMArticleTeaser
            val endPadding = 12.dp
            // A sponsored card shows an 80.dp image instead of 60.dp, drops the divider and
            // chevron, and adds a label under the title.
            val resourceSize = if (vm.isTeaserOrArticleSponsored()) 80.dp else 60.dp
            val startPadding = 20.dp

            // The minimum intrinsic height gives the divider's fillMaxHeight a bounded height to
            // fill: the height of the tallest child.
            Row(
                modifier = Modifier.height(IntrinsicSize.Min),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Resource(
                    vm = vmTitlePrelude,
                    modifier = Modifier
                        .padding(start = startPadding)
                        .padding(vertical = 12.dp)
                        .size(resourceSize)
                        .clip(CircleShape)
                )
                // With weight(1f), the text column takes the width left after the image and the
                // optional divider and chevron, so long titles wrap instead of pushing the chevron
                // out of the row.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp)
                        .padding(end = 4.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // On sponsored cards the bottom gap moves to the label below the title.
                    // maxLines Int.MAX_VALUE lets the title wrap without being cut off.
                    Title(
                        vm = vmTitlePrelude,
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .padding(bottom = if (vm.isTeaserOrArticleSponsored()) 0.dp else 12.dp)
                            .padding(end = if (vm.isTeaserOrArticleSponsored()) 8.dp else 4.dp),
                        textStyle = App.typography.h4.getDecorationStyleOrDefault(vmArticleTeaser.decoration),
                        maxLines = Int.MAX_VALUE,
                    )
                    if (vm.isTeaserOrArticleSponsored()) {
                        BottomLabelText(
                            vm = vmTitlePrelude,
                            modifier = Modifier
                                .padding(bottom = 12.dp)
                        )
                    }
                }
                if (!vm.isTeaserOrArticleSponsored()) {
                    VerticalDivider(
                        modifier = Modifier
                            .padding(end = endPadding)
                            .fillMaxHeight()
                            .heightIn(min = 24.dp)
                            .width(1.dp),
                        color = colors.outlineSubtlest
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.ic_chevronright),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = endPadding)
                            .size(16.dp),
                        tint = colors.componentAccented
                    )
                }

            }
        }
    }

    @Composable
    override fun titleAnnotatedString(vm: VMArticleTeaser): AnnotatedString {
        // Sponsored vignettes use the secondary text color, and all others use the accented
        // component color. The title always uses the primary text color.
        val sponsored = vm.isTeaserOrArticleSponsored()
        val vignette = vm.vignetteWithSeparator()
        return buildAnnotatedString {
            if (vignette.isNotEmpty()) {
                withStyle(SpanStyle(color = if (sponsored) vm.textSecondaryColor() else colors.componentAccented)) {
                    append(vignette)
                }
            }
            withStyle(SpanStyle(color = vm.textPrimaryColor())) {
                append(vm.title)
            }
        }
    }

    private fun VMArticleTeaser.vignetteWithSeparator() = (article?.storyVignette?.title ?: "")
        .let { if (isTeaserOrArticleSponsored()) it else it.uppercase(Locale.ROOT) } + article?.storyVignette?.suffixSeparator?.replaceFirst(" ", "\u00A0").orEmpty()
}
