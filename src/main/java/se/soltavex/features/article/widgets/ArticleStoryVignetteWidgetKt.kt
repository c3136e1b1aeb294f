/*
 * Renders an article story vignette as a full-width clickable column holding one styled text, and
 * previews it with several mock view models. The view model supplies the text through
 * getAnnotatedText, the modifier styling through apply, and the click action through onItemClick.
 * The composable keeps no state of its own beyond a remembered click lambda. Each preview copies
 * an empty skeleton that has mock spacing, then varies the title, source, suffix and decoration.
 */
package se.soltavex.features.article.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import se.soltavex.PreviewSetup
import se.soltavex.compose.apply
import se.soltavex.features.article.VMArticleStoryVignette
import se.soltavex.features.newsfeed.toVM
import se.soltavex.mockArticle
import se.soltavex.mockDecoration
import se.soltavex.mockSpacing
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.Palette
import se.soltavex.sdk.api.data.TextStyle

@Composable
fun ArticleStoryVignetteContent(modifier: Modifier = Modifier, vm: VMArticleStoryVignette) {
    // Modifier order matters: whatever apply(vm) adds sits before clickable in the chain.
    Column(
        modifier = modifier.fillMaxWidth()
            .apply(vm)
            .clickable(onClick = remember(vm) { { vm.onItemClick() } }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(vm.getAnnotatedText())
    }
}


@Preview
@Composable
private fun Preview_ArticleStoryVignetteScreenCore() {
    PreviewSetup { Preview_Base() }
}

@Preview
@Composable
private fun Preview_ArticleStoryVignetteScreenCoreDark() {
    PreviewSetup { Preview_Base() }
}

@Composable
private fun Preview_Base() {
    // Starting every variant from the same copied skeleton means each one differs only in the
    // fields named in its own copy call.
    val skeleton = VMArticleStoryVignette.Empty.copy(spacingInformation = mockSpacing)

    Column {
        ArticleStoryVignetteContent(
            vm = skeleton.copy(title = "Handbollssäsongen", source = Source.STORY).apply {
                article = mockArticle
            }
        )

        ArticleStoryVignetteContent(
            vm = skeleton.copy(title = "Valrörelsen", suffix = "Valet i USA").apply {
                article = mockArticle
            }
        )

        // This variant clears both palettes and maps OVERLINE to H5, showing the text remapping
        // with no colours.
        ArticleStoryVignetteContent(
            vm = skeleton.copy(
                title = "Avvärjda Trumpdådet",
                source = Source.STORY,
                suffix = "Omni Förklarar",
                suffixSeparator = " • ",
                decoration = mockDecoration.copy(
                    lightPalette = null,
                    darkPalette = null,
                    textStylesMapping = mapOf(
                        TextStyle.OVERLINE to TextStyle.H5,
                    )
                )
            )
        )

        // This variant sets explicit light and dark palettes, drops the text style mapping and
        // uses the NATIVE style.
        ArticleStoryVignetteContent(
            vm = skeleton.copy(
                title = "Avvärjda Trumpdådet",
                source = Source.STORY,
                suffix = "Omni Förklarar",
                suffixSeparator = " • ",
                decoration = mockDecoration.copy(
                    lightPalette = Palette.XandrContentDisplayPaletteLight.toVM(null),
                    darkPalette = Palette.XandrContentDisplayPaletteDark.toVM(null),
                    textStylesMapping = null,
                    style = Article.Style.NATIVE
                )
            )
        )
    }
}
