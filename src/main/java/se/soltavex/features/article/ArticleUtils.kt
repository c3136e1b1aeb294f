/*
 * Derives article display values: title line breaking, and colour ints from the API colour type.
 */
package se.soltavex.features.article

import androidx.compose.ui.text.style.LineBreak
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.Color

/**
 * Titles break as headings: balanced lines, no hyphenation.
 */
fun titleLineBreak(article: Article?): LineBreak = LineBreak.Heading

/**
 * Opaque ARGB from the API colour; white when there is none.
 */
fun getIntColor(color: Color?): Int =
    color?.let { android.graphics.Color.rgb(it.red, it.green, it.blue) } ?: android.graphics.Color.WHITE

/**
 * Null when the article has no vignette or no bullet colour, so the white default never applies
 * here.
 */
fun Article.getTeaserBulletColor(): Int? = vignette?.bulletColor?.let(::getIntColor)
