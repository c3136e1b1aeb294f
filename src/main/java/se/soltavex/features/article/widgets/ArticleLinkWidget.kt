/*
 * Renders an article link item in the news feed as a tappable, full-width column with a styled
 * title and an optional subtitle. The feed calls the widget object's Content, which casts the
 * generic item to VMArticleLink and hands it to ArticleLinkContent. ArticleLinkContent builds one
 * text style from the h3 typography and the item's decoration. That style is shared by the title
 * span, the chevron inline content and the underline, so they stay visually consistent. The
 * title's last text layout is kept in remembered state so that the underline can follow the
 * wrapped lines.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMArticleLink
import se.soltavex.features.newsfeed.VMItem
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.mockSpacing
import se.soltavex.compose.Dimen
import se.soltavex.compose.appendChevron
import se.soltavex.compose.apply
import se.soltavex.compose.coloredUnderline
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationWithColor
import se.soltavex.compose.getInlineContentMapChevron
import se.soltavex.compose.primaryColor
import se.soltavex.compose.rippleClick

object ArticleLinkWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws ClassCastException for any other VMItem type, so this widget must only
        // be paired with VMArticleLink items.
        ArticleLinkContent(
            modifier = modifier,
            vm = vm as VMArticleLink
        )
    }
}

@Composable
internal fun ArticleLinkContent(
    modifier: Modifier = Modifier,
    vm: VMArticleLink,
) {
    val typo = App.typography
    val colors = colors
    val primaryColor = vm.decoration.primaryColor
    // The title color is the decoration's primary color only when titleUsePrimaryColor is set;
    // otherwise it is the theme text color.
    val decorationWithColor = typo.h3.getDecorationWithColor(
        vm.decoration,
        if (vm.titleUsePrimaryColor) primaryColor else colors.text,
    )
    val annotatedString = buildAnnotatedString {
        withStyle(decorationWithColor.toParagraphStyle()) {
            withStyle(decorationWithColor.toSpanStyle()) {
                append(vm.title)
            }
            // The chevron is appended inside the paragraph style, so it flows after the title's
            // last word. It is rendered through the inline content map passed to Text below.
            if (vm.showTitleRightChevron) {
                appendChevron()
            }
        }
    }
    // The click handler sits on the whole column, so taps on the subtitle or spacing also fire
    // onItemClick.
    val finalModifier = modifier
        .fillMaxWidth()
        .apply(vm)
        .rippleClick { vm.onItemClick() }
    Column(
        modifier = finalModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Latest text layout, used to draw the underline along the rendered lines
        val textLayoutResultState = remember {
            mutableStateOf<TextLayoutResult?>(null)
        }
        val textModifier = if (vm.titleUnderlined) {
            // On the first composition the layout result is still null. Writing it in onTextLayout
            // then recomposes with the real line geometry.
            Modifier.coloredUnderline(
                textResult = textLayoutResultState.value,
                textStyle = decorationWithColor,
                lineColor = primaryColor,
            )
        } else {
            Modifier.fillMaxWidth()
        }
        val inlineContentMapChevron = getInlineContentMapChevron(
            decorationWithColor,
            vm.decoration.primaryColor,
        )
        Text(
            text = annotatedString,
            modifier = textModifier,
            inlineContent = inlineContentMapChevron,
            onTextLayout = {
                textLayoutResultState.value = it
            },
            style = decorationWithColor,
        )

        // A subtitle appears only when showSubtitle is true and the text is non-null. The spacer
        // is skipped with it, leaving no gap.
        if (vm.showSubtitle && vm.subtitle != null) {
            Spacer(Modifier.height(Dimen.componentSpace))
            Text(
                text = vm.subtitle,
                style = typo.h6.getDecorationWithColor(vm.decoration, colors.componentAccented),
            )
        }
    }
}

@Preview
@Composable
private fun Preview_ArticleUrlScreen() = PreviewSetup {
    Preview_Base()
}

@Preview
@Composable
private fun Preview_ArticleUrlScreenDark() = PreviewSetup {
    Preview_Base()
}

/**
 * Both the chevron and the underline are enabled, so the preview exercises the inline content and
 * the layout-driven underline path.
 */
@Composable
private fun Preview_Base() {
    ArticleLinkContent(
        vm = VMArticleLink(
            articleId = "",
            title = "Därför är vapenvila mellan Israel och Hamas avgörande för USA",
            showTitleRightChevron = true,
            titleUnderlined = true,
            spacingInformation = mockSpacing,
        ),
    )
}
