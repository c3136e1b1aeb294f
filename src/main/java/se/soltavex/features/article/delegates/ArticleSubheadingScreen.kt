/*
 * Renders an article subheading as full-width text in a style picked from the subheading and the
 * app configuration, and adds three previews. Compact subheadings use h2. Otherwise premium apps
 * use premiumH8 and all others use h8. Each preview copies one shared mock VMArticleSubheading and
 * shows it inside PreviewSetup.
 */
package se.soltavex.features.article.delegates

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.features.article.VMArticleSubheading
import se.soltavex.features.debug.PreviewType
import se.soltavex.mockArticle
import se.soltavex.mockGroupInformation

/**
 * Shared mock for the previews. Each preview copies it before changing any field.
 */
private val mockArticleSubheading = VMArticleSubheading("The Chatbot Will See You Now", false, false,null,mockGroupInformation,null)

@Composable
internal fun ArticleSubheadingScreen(subheading: VMArticleSubheading) {


    // remember has no keys, so the style is chosen on first composition and kept even if the
    // subheading or configuration changes later.
    val style = remember {
        if (subheading.isCompact()) mutableStateOf(App.typography.h2) else
            if(App.configuration.premiumApp) mutableStateOf(App.typography.premiumH8) else mutableStateOf(App.typography.h8)
    }


    Text(
        text = subheading.text,
        modifier = apply(Modifier.fillMaxWidth(), subheading),
        color = colors.text,
        style= style.value
    )
}

@Preview
@Composable
private fun PreviewCore_ArticleSubheadingScreen() {
    val article = mockArticle.copy(infoTitle = "asd")
    val subheading = mockArticleSubheading.copy()
    // Assigned on the copy rather than passed to copy, so the shared mock keeps its own article.
    subheading.article = article

    PreviewSetup(PreviewType.CORE) {

        ArticleSubheadingScreen(subheading)
    }
}

@Preview
@Composable
private fun PreviewCoreCompact_ArticleSubheadingScreen() {

    PreviewSetup(PreviewType.CORE) {
        val subheading = mockArticleSubheading.copy(articleId = 6317296)
        ArticleSubheadingScreen(subheading)
    }
}

@Preview
@Composable
private fun PreviewEko_ArticleSubheadingScreen() {
    PreviewSetup(PreviewType.EKO) {
        val subheading = mockArticleSubheading.copy(articleId = 6317302)

        ArticleSubheadingScreen(subheading)
    }
}
