/*
 * Keeps composable lambdas as top-level values: one fills a ColumnScope with PayWallDialogContent
 * whose callback calls DialogRoute.dismissDialog, one hands OmniDialog that same content with
 * another dismissDialog lambda, and the rest call Preview_Base or show the paywall content on its
 * own.
 */
package se.soltavex.features.article.widgets

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import se.soltavex.compose.OmniDialog
import se.soltavex.features.navigation.routes.DialogRoute

/**
 * Composable singletons for article url widget
 */
internal val articleUrlDialogContent: @Composable ColumnScope.() -> Unit = {
    PayWallDialogContent({ DialogRoute.dismissDialog() })
}

internal val articleUrlDialogPreview: @Composable () -> Unit = {
    OmniDialog({
        DialogRoute.dismissDialog()
    }, articleUrlDialogContent)
}

internal val articleUrlPreview1: @Composable () -> Unit = {
    Preview_Base()
}

internal val articleUrlPreview2: @Composable () -> Unit = {
    Preview_Base()
}

/**
 * With an empty lambda, the callback of this paywall content does nothing when invoked.
 */
internal val articleUrlPaywallPreview: @Composable () -> Unit = {
    PayWallDialogContent({})
}
