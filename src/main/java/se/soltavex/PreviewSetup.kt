/*
 * Defines fixed sample values for an article, group layout, decoration and spacing, plus a
 * composable wrapper that draws the given content inside OmniTheme.
 */
package se.soltavex

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import java.time.Instant
import se.soltavex.compose.OmniTheme
import se.soltavex.features.debug.PreviewType
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.Category
import se.soltavex.sdk.api.data.Changes
import se.soltavex.sdk.api.data.Inscription

/**
 * All text fields and lists are empty, so only the publish time changes between runs.
 */
val mockArticle = Article(
    articleId = "",
    title = Inscription(""),
    category = Category(
        title = ""
    ),
    authors = emptyList(),
    tags = emptyList(),
    resources = emptyList(),
    changes = Changes(
        published = Instant.now().toString()
    )
)

/**
 * All four flags are passed positionally as false, and grouped items get no extra left padding.
 */
val mockGroupInformation = GroupInformation(
    false,
    false,
    false,
    false,
    itemViewAdditionalGroupPaddingLeft = 0.dp
)

/**
 * All three decoration arguments are null, while spacing takes its constructor defaults.
 */
val mockDecoration = VMDecoration(null, null, null)
val mockSpacing = VMSpacingInformation()

@Composable
fun PreviewSetup(
    type: PreviewType = PreviewType.CORE,
    content: @Composable () -> Unit
) {
    // Content is drawn inside OmniTheme with that theme's default arguments.
    OmniTheme(content = content)
}
