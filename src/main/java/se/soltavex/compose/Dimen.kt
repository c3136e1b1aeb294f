/*
 * Defines layout sizes, most of them multiples of a 4 dp base, so that related spacing moves
 * together when componentSpace changes. The remaining values are fixed dp or sp and do not follow
 * the base.
 */
package se.soltavex.compose

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

object Dimen {
    val componentSpace = 4.dp

    val cardRadiusDefault = componentSpace
    val cardElevationDefault = 0.dp

    /**
     * Int * Dp needs the imported times extension, while Dp * Int uses Dp's own operator. With the
     * 4 dp base these margins come to 8, 12, 16, 24, 32 and 64 dp.
     */
    val articleListItemMarginSmall = 2 * cardRadiusDefault
    val articleListItemMarginMedium = 3 * cardRadiusDefault
    val articleListItemMarginLarge = cardRadiusDefault * 4
    val articleListItemMarginXLarge = cardRadiusDefault * 6
    val articleListItemMarginXXLarge = 8 * cardRadiusDefault
    val articleListItemMarginXXXLarge = 16 * cardRadiusDefault

    val firstLineIndent = 16.sp

    val carouselHeight = 197.dp
    val carouselWidth = 168.dp
    val carouselTextContentHeight = 113.dp

    val navDrawerLeftPadding = cardRadiusDefault * 4

    val mainContentMaxWidth = 568.dp

    val mainContentHorizontalPadding = 30.dp
    val rightColumWidth = 344.dp

    val customBottomAppBarHeight = 56.dp

    /**
     * 9 × 4 dp gives 36 dp.
     */
    val minDateHeaderHeight = 9 * cardRadiusDefault

    val largeHorizontalPaddingLicensed = cardRadiusDefault * 6
    val largeHorizontalPadding = 4 * cardRadiusDefault

    val menuHorizontalPadding = cardRadiusDefault * 6
}
