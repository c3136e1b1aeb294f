package se.soltavex

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import java.time.Instant
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.Category
import se.soltavex.sdk.api.data.Changes
import se.soltavex.sdk.api.data.Inscription

/**
 * All text fields and lists are empty, so only the creation time changes between runs.
 */
val mockArticle = Article(
    title = "",
    inscription = Inscription(""),
    category = Category(
        name = "",
        articlesFeed = ""
    ),
    authors = emptyList(),
    tags = emptyList(),
    resources = emptyList(),
    changes = Changes(
        createdAt = org.joda.time.Instant.ofEpochMilli(Instant.now().toEpochMilli()).toString()
    )
)

val mockGroupInformation = GroupInformation(
    false,
    false,
    false,
    false,
    groupMaxWidth = 0.dp
)

val mockDecoration = VMDecoration(null, null, null)
val mockSpacing = VMSpacingInformation()

@Composable
fun PreviewSetup(
    content: @Composable () -> Unit
) {
}
