/*
 * Draws a grey, shimmering placeholder shaped like a news teaser. A full-width title block and a
 * square image sit side by side, a small date bar is pinned to the lower left, and a divider
 * follows. The shimmer modifier on the outer column animates every block inside it together.
 */
package se.soltavex.features.newsfeed.widgets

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valentinilk.shimmer.shimmer
import se.soltavex.PreviewSetup
import se.soltavex.compose.Dimen
import se.soltavex.compose.OmniHorizontalDivider
import se.soltavex.compose.colors

private val titleHeight = 43.dp
private val dateHeight = 14.dp
private val dateWidth = 58.dp
private val imageSize = 105.dp

/** Shimmering placeholder laid out like an article teaser. */
@Composable
internal fun ShimmerTeaser() {
	// Read once and reused for all three blocks, so they share one fill colour.
	val textSubdued = colors.textSubdued
	Column(
		Modifier
			.fillMaxWidth()
			.shimmer(),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		Spacer(Modifier.height(Dimen.articleListItemMarginSmall))
		Box(
			Modifier,
			contentAlignment = Alignment.TopStart
		) {
			// The title column has weight 1f, so it takes whatever width is left after the fixed
			// 105dp image and the three margin spacers.
			Row(
				Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.Top
			) {
				Spacer(Modifier.width(Dimen.articleListItemMarginLarge))
				Column(
					Modifier.weight(1f),
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start
				) {
					Box(Modifier.background(textSubdued).fillMaxWidth().height(titleHeight))// Title lines
				}
				Spacer(Modifier.width(Dimen.articleListItemMarginSmall))

				// requiredSize keeps the image square at 105dp even when the incoming constraints
				// are smaller.
				Box(Modifier.background(textSubdued).requiredSize(imageSize))// Image
				Spacer(Modifier.width(Dimen.articleListItemMarginLarge))
			}

			// The Box is as tall as the Row, which the 105dp image sets because the title is only
			// 43dp. So the 14dp date bar at BottomStart lands below the title, inside the image's
			// height.
			Box(
				Modifier
					.align(Alignment.BottomStart)
					.padding(horizontal = Dimen.articleListItemMarginLarge)
					.background(textSubdued)
					.size(dateWidth, dateHeight),
			)// Date
		}

		Spacer(Modifier.height(Dimen.articleListItemMarginSmall)) // Space above the divider
		OmniHorizontalDivider()
	}
}

@Preview
@Composable
private fun ShimmerTeaser_Preview() {
	PreviewSetup {
		ShimmerTeaser()
	}
}
