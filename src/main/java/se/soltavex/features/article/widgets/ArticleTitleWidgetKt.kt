/*
 * Draws an article title as full-width, selectable text inside OmniTheme. The title's decoration
 * can override both the default text color and the h1 text style.
 */
package se.soltavex.features.article.widgets

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.App
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.OmniTheme
import se.soltavex.features.article.VMArticleTitle
import se.soltavex.features.article.titleLineBreak

@Composable
internal fun ArticleTitleContent(modifier: Modifier = Modifier, title: VMArticleTitle) {
    OmniTheme {
        // SelectionContainer lets readers select and copy the title text.
        SelectionContainer {
            // The line-break strategy always comes from the article, because copy replaces any
            // lineBreak that the decoration style carried.
            Text(
                modifier = modifier.fillMaxWidth().apply(title),
                text = title.text,
                color = getDecorationStyleOrDefault(
                    default = colors.text,
                    decoration = title.decoration
                ),
                style = getDecorationStyleOrDefault(
                    default = App.typography.h1,
                    decoration = title.decoration
                ).copy(
                    lineBreak = title.article.titleLineBreak()
                )
            )
        }
    }
}
