/*
 * Draws a one-line market strip with two index tickers and a link to the stock screen. The public
 * TickerContent reads the two channels of the item's Ticker, collects each channel's
 * StockTickerData flow with the lifecycle, and passes the current values to the private overload,
 * which previews can call with fixed data. That overload lays the tickers out in a marquee row
 * with a link chip at the end. Each TickerItem picks its colours, arrow and formatted percentage
 * from its data's closed, isError and change fields. Tapping anywhere on the strip navigates
 * through StockRoute.
 */
package se.soltavex.compose.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.random.Random
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.OmniHorizontalDivider
import se.soltavex.compose.OtherColors
import se.soltavex.compose.appendChevron
import se.soltavex.compose.colors
import se.soltavex.compose.getInlineContentMapChevron
import se.soltavex.compose.icons.Arrow
import se.soltavex.compose.rippleClick
import se.soltavex.features.navigation.routes.StockRoute
import se.soltavex.features.newsfeed.VMStockTickers
import se.soltavex.sdk.api.data.Ticker
import se.soltavex.sdk.stockclient.StockTickerData
import timber.log.Timber

/**
 * Tag for the debug log written each time TickerContent recomposes.
 */
private const val TAG = "StockWidget"

@Composable internal fun TickerContent(modifier: Modifier = Modifier, tickers: VMStockTickers) {
	// Throws if contentItem is not a Ticker.
	val ticker = tickers.contentItem as Ticker
	// Both channels must exist. With fewer than two, this returns before collecting and the widget
	// draws nothing.
	val indexChannel1Flow = ticker.channels.getOrNull(0)?.stockTickerDataFlow ?: return
	val indexChannel2Flow = ticker.channels.getOrNull(1)?.stockTickerDataFlow ?: return
	// Each channel is collected separately, so the strip recomposes when either index updates.
	val indexData1 = indexChannel1Flow.collectAsStateWithLifecycle()
	val indexData2 = indexChannel2Flow.collectAsStateWithLifecycle()
	// Logs on every recomposition, not only when new data arrives.
	Timber.tag(TAG).d("TickerContent: ${indexData1.value} / ${indexData2.value}")
	TickerContent(modifier, indexData1.value, indexData2.value)
}

@Composable
private fun TickerContent(
	modifier: Modifier,
	indexData1: StockTickerData?,
	indexData2: StockTickerData?,
) {
	// Shown as soon as either index has data, and expands vertically when it first appears.
	AnimatedVisibility(visible = indexData1 != null || indexData2 != null, enter = expandVertically()) {
		Column(Modifier, Arrangement.Top, Alignment.Start) {
			// The caller's modifier goes on the clickable strip, not on the outer Column, so the
			// divider below lies outside it.
			val containerModifier = modifier
				.fillMaxWidth()
				.heightIn(max = 44.dp)
				.background(color = colors.componentSubtlest)
			// The ripple and the navigation cover the whole strip, including the link chip, which
			// has no click of its own.
			Row(
				modifier =
					containerModifier.rippleClick {
						StockRoute.navigate()
					},
				Arrangement.Start,
				Alignment.CenterVertically,
			) {
				// weight(1f) gives the tickers only the width left beside the link, and
				// basicMarquee scrolls them when they need more.
				Row(
					modifier = Modifier
						.weight(1f)
						.basicMarquee(),
					Arrangement.Start,
					Alignment.Top,
				) {
					// The 44dp height equals the strip's maximum height, so every slot, empty or
					// filled, is as tall as the strip allows.
					val tickerItemModifier = Modifier.wrapContentWidth().height(44.dp)
					// This leading spacer is inside the marquee, so it scrolls along with the
					// tickers.
					Spacer(Modifier.width(Dimen.articleListItemMarginLarge))
					// An empty slot is a zero-width Spacer that still keeps the 44 dp height.
					if (indexData1 == null) {
						Spacer(modifier = tickerItemModifier)
					} else {
						TickerItem(
							modifier = tickerItemModifier,
							horizontalArrangement = Arrangement.End,
							tickerName = indexData1.displayName,
							data = indexData1
						)
					}
					// A small gap between the two slots. When the first slot is empty, the second
					// ticker sits after both spacers.
					Spacer(Modifier.width(Dimen.articleListItemMarginSmall))
					if (indexData2 == null) {
						Spacer(modifier = tickerItemModifier)
					} else {
						TickerItem(
							modifier = tickerItemModifier,
							horizontalArrangement = Arrangement.Start,
							tickerName = indexData2.displayName,
							data = indexData2
						)
					}
				}
				Spacer(Modifier.width(Dimen.articleListItemMarginLarge))
				val viewLinkModifier = Modifier
					.clip(RoundedCornerShape(16.dp))
					.background(colors.componentSubtle)
					.padding(start = 12.dp, top = 6.dp, end = 8.dp, bottom = 6.dp)
				// With softWrap off and one line, the link keeps its full width. Because the Row
				// measures unweighted children first, the marquee gets only the width that is
				// left.
				Text(
					text = buildAnnotatedString {
						append(stringResource(R.string.bottom_menu_ticker_link))
						appendChevron()
					},
					modifier = viewLinkModifier,
					color = colors.text,
					inlineContent = getInlineContentMapChevron(
						App.typography.metaXs,
						colors.text,
						PlaceholderVerticalAlign.Center
					),
					style = App.typography.metaXs,
					softWrap = false,
					maxLines = 1
				)
				Spacer(Modifier.width(Dimen.articleListItemMarginLarge))
			}
			// The divider sits below the strip, outside its 44dp height cap.
			OmniHorizontalDivider(horizontalPadding = 0.dp)
		}
	}
}

/**
 * For example, a change of 0.31 on an open market with no error shows the name in the text colour,
 * a green up-right arrow and " 0.31%".
 */
@Composable
private fun TickerItem(
	modifier: Modifier = Modifier,
	horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
	tickerName: String,
	data: StockTickerData? = null
) {
	// NaN stands in for missing data. Every comparison with NaN is false, so it falls through to
	// the neutral branches below.
	val change = data?.change ?: Double.NaN
	Row(modifier, horizontalArrangement, Alignment.CenterVertically) {
		// Name and change text turn inactive when the market is closed or there is no data.
		val fgColor = data?.takeUnless { it.closed }?.let { colors.text } ?: colors.componentInactive
		Text(
			text = tickerName,
			color = fgColor,
			style = App.typography.metaXs,
			softWrap = false,
			maxLines = 1
		)
		// Errors and missing data show no arrow, only the name and " - ".
		if (data != null && !data.isError) {
			// There are 4dp on each side of the arrow. These spacers go away with the arrow, so on
			// error the name and " - " sit next to each other.
			Spacer(Modifier.width(4.dp))
			// Closed wins over the sign for colour, but the arrow shape below still follows the
			// sign.
			val arrowColor = when {
				data.closed -> colors.componentInactive
				change > 0 -> OtherColors.stockGreen
				change < 0 -> OtherColors.stockRed
				else -> colors.text
			}
			val arrowModifier = Modifier.padding(top = 2.dp).size(11.dp)
			when {
				// A change of exactly 0.0 draws the flat Right arrow in the text colour, as the
				// zeroChange preview shows.
				change > 0 -> Arrow.UpRight(arrowModifier, arrowColor)
				change < 0 -> Arrow.DownRight(arrowModifier, arrowColor)
				else -> Arrow.Right(arrowModifier, arrowColor)
			}
			Spacer(Modifier.width(4.dp))
		}
		// Uses the default locale, so the decimal separator can be a comma, e.g. "0,52".
		val changeFormatted = String.format("%.2f", change)
		// When the data is missing or has an error, the formatted change is not used.
		val changeText =
			if (data == null || data.isError) {
				" - "
			} else {
				// Non-negative values get a leading space so they have as many characters as
				// negative ones. For example, -0.523 gives "-0.52%" and 0.5 gives " 0.50%". A
				// change of -0.004 prints "-0.00%".
				val prefix = if (change < 0) {
					// sign included and printed
					changeFormatted
				} else {
					" $changeFormatted"
				}
				"$prefix%"
			}

		// Both texts use fgColor, so a closed market dims the percentage as well, while the
		// arrow's colour is chosen separately above.
		Text(
			text = changeText,
			color = fgColor,
			style = App.typography.metaXs,
			softWrap = false,
			maxLines = 1
		)
	}
}

/**
 * Changes are random, so each preview render differs. zeroChange pins them to 0.0 to show the
 * neutral arrow.
 */
@PreviewLightDark
@Composable
private fun TickerBase_Preview(
	closed: Boolean = false,
	zeroChange: Boolean = false,
	error: Boolean = false,
) = PreviewSetup {
	// Both indexes get the same flags, so one preview shows both tickers in the same closed or
	// error state.
	TickerContent(
		Modifier.fillMaxWidth(),
		indexData1 = StockTickerData(
			itemSector = "",
			displayName = "OMXS30",
			change = if (zeroChange) 0.0 else Random.nextDouble(-1.0, 1.0),
			closed = closed,
			errorMessage = if (error) "ERROR" else null
		),
		indexData2 = StockTickerData(
			itemSector = "",
			displayName = "NASDAQ Comp",
			change = if (zeroChange) 0.0 else Random.nextDouble(-1.0, 1.0),
			closed = closed,
			errorMessage = if (error) "ERROR" else null
		)
	)
}

/**
 * Each variant sets one flag on the base preview.
 */
@Preview @Composable private fun TickerNormal_Preview() = TickerBase_Preview()
@Preview @Composable private fun TickerClosed_Preview() = TickerBase_Preview(closed = true)
@Preview @Composable private fun TickerZero_Preview() = TickerBase_Preview(zeroChange = true)
@Preview @Composable private fun TickerError_Preview() = TickerBase_Preview(error = true)
