/*
 * Turns a VMItem's spacing, group and decoration data into Compose modifiers for feed items, and
 * adds a ripple click helper and a per-line text underline. apply adds the background first, then
 * applyPaddingAndGroupDecorations. In that function, the order of the padding and drawBehind calls
 * decides how far each timeline drawing reaches. Group flags choose where the dot sits, where the
 * connecting line starts, and whether top and bottom padding falls inside the drawn area.
 */
package se.soltavex.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import se.soltavex.features.article.VMArticleSubheading
import se.soltavex.features.article.widgets.textStyle
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation

/**
 * Maps the four spacing sides straight onto start, top, end and bottom padding.
 */
@Composable
fun Modifier.padding(spacing: VMSpacingInformation) =
    padding(
        start = spacing.leftPadding,
        top = spacing.topPadding,
        end = spacing.rightPadding,
        bottom = spacing.bottomPadding,
    )

/**
 * The background comes first so it fills the whole item, including all padding added after it.
 */
fun Modifier.apply(vm: VMItem) = composed {
    applyBackground(vm).applyPaddingAndGroupDecorations(vm)
}

/**
 * Top defaults to the horizontal value, and no bottom padding is added.
 */
@Composable
fun Modifier.paddingArticle(horizontal: Dp, top: Dp = horizontal) =
    padding(start = horizontal, end = horizontal, top = top)

@Composable
fun Modifier.applyPaddingAndGroupDecorations(vm: VMItem) = composed {
    val primaryColor = vm.decoration.primaryColor
    val groupInformation = vm.groupInformation
    val spacingInformation = vm.spacingInformation

    // Group padding widens the left gutter, whose middle is where the dot and the line are drawn.
    // For example, 16dp of spacing plus 8dp of group padding gives 24dp, so they are drawn at
    // 12dp.
    val leftPadding = (spacingInformation?.leftPadding ?: 0.dp) + (groupInformation?.itemViewAdditionalGroupPaddingLeft ?: 0.dp)
    val topPadding = spacingInformation?.topPadding ?: 0.dp
    val bottomPadding = spacingInformation?.bottomPadding ?: 0.dp

    var mod: Modifier = this

    val centerOfPadding = (leftPadding/2).dpToPx()
    val isTimeline = (vm as? VMArticleSubheading)?.shouldDrawTimelineDot == true
    val isFirstInGroup = groupInformation?.firstInGroup == true || groupInformation?.singleInGroup == true
    val isLastInGroup = groupInformation?.lastInGroup == true || groupInformation?.singleInGroup == true

    val timelineDotRadius = 8.dp.dpToPx()

    // First and last items get this outer padding before drawBehind, so their drawing starts below
    // the top padding and stops above the bottom padding.
    if (isFirstInGroup) {
        mod = mod.padding(top = topPadding)
    }

    if (isLastInGroup) {
        mod = mod.padding(bottom = bottomPadding)
    }

    var timelineDotOffset = 0f
    if (isTimeline) {
        val ascent = vm.textStyle().getAscent()
        // For other items the top padding is added after drawBehind, so the drawn area includes it
        // and the dot must move down by that amount.
        val startOfLine = if (isFirstInGroup) {
            0f
        } else {
            topPadding.dpToPx()
        }
        timelineDotOffset = startOfLine + ascent - timelineDotRadius

        mod = mod
            .drawBehind {
                drawCircle(primaryColor, timelineDotRadius, Offset(centerOfPadding, timelineDotOffset))
            }
    }

    if (groupInformation?.drawLine == true) {
        // The first item's line starts at the dot. Later items draw from their top, so lines join
        // across items. The line reaches size.height, which includes bottom padding unless the
        // item is last.
        val startOfLine = if (isFirstInGroup) {
            timelineDotOffset
        } else {
            0f
        }

        // Keyed on colour, x and start, so the lambda is rebuilt only when one of these changes.
        val timelineLine = remember<DrawScope.() -> Unit>(primaryColor, centerOfPadding, startOfLine) {
            {
                drawLine(
                    color = primaryColor,
                    start = Offset(centerOfPadding, startOfLine),
                    end = Offset(centerOfPadding, size.height),
                    strokeWidth = 2.dp.toPx()
                )
            }
        }
        mod = mod.drawBehind(timelineLine)
    }

    // The inner horizontal padding is taken off the outer horizontal padding
    val backgroundPadding = spacingInformation?.innerHorizontalPadding ?: 0.dp
    // For example, 24dp of left padding with 8dp of inner padding leaves 16dp of start padding.
    val hPadding = leftPadding - backgroundPadding
    val rPadding = (spacingInformation?.rightPadding ?: 0.dp) - backgroundPadding

    // Items without group info, or in the middle or at the end of a group, get their top padding
    // here, inside the drawn area.
    if (groupInformation == null || (!groupInformation.firstInGroup && !groupInformation.singleInGroup)) {
        mod = mod.padding(
            start = hPadding,
            end = rPadding,
            top = topPadding,
        )
    } else {
        mod = mod.padding(
            start = hPadding,
            end = rPadding,
        )
    }

    if (groupInformation == null || (!groupInformation.lastInGroup && !groupInformation.singleInGroup)) {
        mod = mod.padding(
            bottom = bottomPadding,
        )
    }

    mod
}

/**
 * A null vm returns the receiver unchanged.
 */
fun Modifier.applyBackground(vm: VMItem?) = vm?.let {
    composed {
        background(vm.backgroundColor())
    }
} ?: this

fun Modifier.rippleClick(onClick: () -> Unit): Modifier = composed {
    // Remembered inside composed, so each element keeps one interaction source across
    // recompositions.
    val interactionsSource = remember {
        MutableInteractionSource()
    }

    clickable(
        interactionSource = interactionsSource,
        indication = ripple(bounded = true),
        onClick = onClick
    )
}

fun Modifier.coloredUnderline(
    textResult: TextLayoutResult?,
    textStyle: TextStyle,
    lineColor: Color,
    showChevron: Boolean = true
): Modifier {
    return drawBehind {
        // Without a layout result, nothing is drawn.
        textResult?.let {
            val lineCount = textResult.lineCount
            for (i in 0 until lineCount) {
                var lineRight = textResult.getLineRight(i)

                // The last line is shortened to leave room for the chevron. At density 2 and font
                // scale 1, a 16sp font gives 32px plus 8px, so the line is 40px shorter.
                if (showChevron && i == lineCount - 1) {
                    lineRight -= (textStyle.fontSize.toPx() + 4.dp.toPx())
                }

                drawLine(
                    color = lineColor,
                    start = Offset(textResult.getLineLeft(i), textResult.getLineBottom(i)),
                    end = Offset(lineRight, textResult.getLineBottom(i)),
                    strokeWidth = 1.dp.toPx(),
                )
            }
        }
    }
}
