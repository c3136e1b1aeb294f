/*
 * Stores two composable content lambdas as fixed values; each simply calls Preview_Base, so either
 * one renders the same content.
 */
package se.soltavex.features.omnimer.salesposter.widget

import androidx.compose.runtime.Composable

// Content lambdas shared by the widget's previews.
@Suppress("ClassName", "RedundantVisibilityModifier")
internal object ComposableSingletonsSalesPosterScrollItemWidget {
    val `firstPreviewContent`: @Composable () -> Unit = @Composable {
      Preview_Base()
    }

    val `secondPreviewContent`: @Composable () -> Unit = @Composable {
      Preview_Base()
    }
}
