/*
 * Wraps the Braze content card preview functions in composable lambdas, two per function.
 */
package se.soltavex.compose.widget

import androidx.compose.runtime.Composable

// region MainView (Braze content card)

internal val brazeStartPageBottomPreview: @Composable () -> Unit = { Preview_BaseStartPageBottom() }
/**
 * Same call as the line above, so both lambdas render identical output.
 */
internal val brazeStartPageBottomPreviewAlt: @Composable () -> Unit = { Preview_BaseStartPageBottom() }
internal val brazeArticleBeforeTagsPreview: @Composable () -> Unit = { Preview_BaseArticleBeforeTags() }
internal val brazeArticleBeforeTagsPreviewAlt: @Composable () -> Unit = { Preview_BaseArticleBeforeTags() }

// endregion MainView (Braze content card)
