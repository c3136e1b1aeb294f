/*
 * Draws the vignette line above a newsfeed item in one of two forms, chosen by the view model's
 * parent. Under a teaser footer it is a centred line: the localized link prefix, then the primary
 * vignette in the parent's primary colour. Under a list teaser it is an annotated string with the
 * primary vignette uppercased in the primary colour. An optional secondary vignette follows it in
 * a colour that depends on whether the item is read. The bottom margin follows the feed type.
 */
package se.soltavex.features.newsfeed.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.features.newsfeed.NewsfeedType
import se.soltavex.features.newsfeed.VMArticleListTeaser
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMTeaserFooter
import se.soltavex.features.newsfeed.VMTeaserHeader
import se.soltavex.features.newsfeed.VMVignette
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.ContentItemLink
import se.soltavex.sdk.api.data.EntityType

@Composable
internal fun ContentItemVignetteContent(
    modifier: Modifier = Modifier,
    vm: VMVignette
) {

    // True when rendering in previews or other inspection tools, where the click handler is left
    // off below.
    val inspectionMode = LocalInspectionMode.current

    // With no parent view model set, nothing is drawn; the parent decides between the footer and
    // list layouts.
    val parentVM = vm.parentVM
        ?: return

    // Only TOP feeds get the medium bottom margin; every other feed type uses the small one.
    val margin = when (vm.newsfeedType) {
        NewsfeedType.TOP -> Dimen.articleListItemMarginMedium
        else -> Dimen.articleListItemMarginSmall
    }

    val clickModifier = when {
        // Without a link there is nothing to open, and in inspection mode clicks are left off so
        // previews stay inert.
        vm.link == null || inspectionMode -> modifier
        else -> modifier.clickable(onClick = { vm.onItemClick() })
    }

    // Start and end use the large margin and top uses the medium one; only the bottom varies with
    // the feed type.
    Row (
        modifier = clickModifier
            .fillMaxWidth()
            .padding(
                start = Dimen.articleListItemMarginLarge,
                top = Dimen.articleListItemMarginMedium,
                end = Dimen.articleListItemMarginLarge,
                bottom = margin
            )
    ) {

        if (parentVM is VMTeaserFooter) {

            // The footer form keeps the vignette's own casing and skips the secondary vignette and
            // separator entirely.
            Text(
                (stringResource(id = R.string.story_link_prefix)) + " " + vm.primaryVignette,
                modifier = Modifier.fillMaxWidth(),
                color = parentVM.primaryColor(),
                textAlign = TextAlign.Center,
                style = App.typography.overline
            )
        } else {

            // Any parent that is not a footer must be a list teaser, otherwise this cast throws.
            parentVM as VMArticleListTeaser

            val defaultStyle = App.typography.overline

            // Read items dim the secondary vignette; unread ones take the decoration's colour,
            // falling back to the normal text colour.
            val secondaryColor = if (parentVM.decoration.isRead)
                colors.textInactive
            else
                getDecorationStyleOrDefault(colors.text, parentVM.decoration)

            // Both span styles are copies of the overline style that differ only in colour, so
            // size and weight stay the same across the whole line.
            val primaryStyle = defaultStyle.copy(color = parentVM.primaryColor())
            val secondaryStyle= defaultStyle.copy(color = secondaryColor)

            // Example: primary "Primary" and secondary "Secondary" give "PRIMARY | SECONDARY", or
            // "PRIMARY • SECONDARY" for a sponsor; an empty primary gives just "SECONDARY".
            val text = buildAnnotatedString {

                withStyle(defaultStyle.toParagraphStyle()) {

                    withStyle(primaryStyle.toSpanStyle()) {

                        // A null primary appends nothing, so the secondary then starts without a
                        // separator.
                        append(vm.primaryVignette?.uppercase().orEmpty())
                    }

                    // A null or empty secondary vignette adds nothing, leaving only the primary
                    // span.
                    if (vm.secondaryVignette?.isNotEmpty() == true) {

                        // Separator only when a primary vignette precedes; sponsors use a bullet
                        val spacer =
                            if (vm.primaryVignette?.isNotEmpty() == true) {
                                if (vm.isSponsor())
                                    " \u2022 "
                                else
                                    " | "
                            }
                            else ""

                        // The separator is drawn in the secondary colour, not the primary one.
                        withStyle(secondaryStyle.toSpanStyle()) {
                            append(spacer)
                            // Uppercased to match the primary; the non-null check above is what
                            // allows this call without a safe-call.
                            append(vm.secondaryVignette.uppercase())
                        }
                    }
                }
            }

            // The overline style given here is the base; the colours set on the spans take
            // precedence over it.
            Text(
                text,
                style = App.typography.overline
            )
        }
    }
}

/**
 * Shared preview body: a list-teaser parent selects the annotated-string form, and the long
 * secondary text shows how the line wraps; the link is non-null, but clicks stay off in previews
 * anyway.
 */
@Composable
private fun Preview_Base() {

    ContentItemVignetteContent(
        Modifier,
        vm = VMVignette("Primary", "Secondary With ALOT of Text That is Not easy to read", ContentItemLink(EntityType.Topic, "")).also {

            it.parentVM = VMArticleListTeaser(
                VMTeaserHeader(VMTeaserHeader.Type.Cluster, emptyList()),
                emptyList(),
                VMTeaserFooter(emptyList()),
                "", Article.Style.CONTENT_DISPLAY)
        }
    )
}

@Preview
@Composable
private fun Preview_ContentItemVignette_Core_Light() {

    // Both previews draw the same base inside PreviewSetup.
    PreviewSetup {

        Preview_Base()
    }
}

@Preview
@Composable
private fun Preview_ContentItemVignette_Core_Dark() {

    PreviewSetup {

        Preview_Base()
    }
}
