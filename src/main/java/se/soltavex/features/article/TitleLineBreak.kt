/*
 * Lets a nullable article call titleLineBreak as an extension.
 */
package se.soltavex.features.article

import androidx.compose.ui.text.style.LineBreak
import se.soltavex.sdk.api.data.Article

fun Article?.titleLineBreak(): LineBreak = titleLineBreak(this)
