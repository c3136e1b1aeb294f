/*
 * Wraps the default empty-list preview in two composable lambdas that render the same content.
 */
package se.soltavex.compose.widget

import androidx.compose.runtime.Composable

// region EmptyList

internal val emptyListPreview: @Composable () -> Unit = { Preview_EmptyListWidget_Default() }
internal val emptyListPreviewAlt: @Composable () -> Unit = { Preview_EmptyListWidget_Default() }

// endregion EmptyList
