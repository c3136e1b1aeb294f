/*
 * Draws a loading placeholder shaped like a news teaser row. A full-width title bar sits beside a
 * fixed square image block, with a small date block at the bottom left and a divider underneath.
 * The shimmer modifier sits on the outer Column, so all blocks animate as one. Every block is
 * painted in the theme's subdued text color, and spacing comes from the shared Dimen margins.
 */
package se.soltavex.features.newsfeed.delegates

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valentinilk.shimmer.shimmer

import se.soltavex.PreviewSetup
import se.soltavex.compose.Dimen
import se.soltavex.compose.OmniHorizontalDivider
import se.soltavex.compose.colors
import se.soltavex.features.debug.PreviewType

/**
 * Fixed block sizes: the title bar is 43 dp tall, the image is a 105 dp square and the date is 58
 * by 14 dp.
 */
private val titleHeight = 43.dp
private val dateHeight = 14.dp
private val dateWidth = 58.dp
private val imageSize = 105.dp

/** Shimmering placeholder shaped like a news teaser: title, image and date blocks. */
@Composable
fun ShimmerTeaser() {
    val color = colors.textSubdued
    Column(
        modifier = Modifier.fillMaxWidth().shimmer(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(Dimen.articleListItemMarginSmall))
        // The Box wraps its tallest child, the 105 dp image row, so the BottomStart date block
        // overlays that area's lower left, below the 43 dp title and beside the image.
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Spacer(Modifier.width(Dimen.articleListItemMarginLarge))
                // weight(1f) gives the title whatever width remains after the margins and the
                // image, so only the title shrinks on narrow screens.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        modifier = Modifier.background(color).fillMaxWidth().height(titleHeight)
                    )
                }
                Spacer(Modifier.width(Dimen.articleListItemMarginSmall))
                // requiredSize keeps the square at 105 dp even when incoming constraints are
                // tighter.
                Box(
                    modifier = Modifier.background(color).requiredSize(imageSize)
                )
                Spacer(Modifier.width(Dimen.articleListItemMarginLarge))
            }
            Spacer(Modifier.height(Dimen.articleListItemMarginSmall))
            // Padding comes before background, so the colored area starts one large margin in from
            // the edge, in line with the title.
            Box(
                modifier = Modifier.align(Alignment.BottomStart)
                    .padding(horizontal = Dimen.articleListItemMarginLarge)
                    .background(color).size(dateWidth, dateHeight)
            )
        }
        Spacer(Modifier.height(Dimen.articleListItemMarginSmall))
        OmniHorizontalDivider()
    }
}

/**
 * Wraps the placeholder in PreviewSetup with the core preview type.
 */
@Composable
private fun ShimmerTeaser_Preview() = PreviewSetup(PreviewType.CORE) {
    ShimmerTeaser()
}
