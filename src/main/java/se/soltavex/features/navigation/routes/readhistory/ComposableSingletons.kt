/*
 * Holds four shared composable lambdas: two call Preview_Base and two call
 * Preview_Base_Dialog_Content, so each stays a single instance reused across recompositions.
 */
package se.soltavex.features.navigation.routes.readhistory

import androidx.compose.runtime.Composable

object `ComposableSingletons$ReadHistoryScreenKt` {
    internal val `lambda$1254425980`: @Composable () -> Unit = {
        Preview_Base()
    }
    internal val `lambda$_11707542`: @Composable () -> Unit = {
        Preview_Base_Dialog_Content()
    }
    internal val `lambda$1550982587`: @Composable () -> Unit = {
        Preview_Base()
    }
    internal val `lambda$2064121133`: @Composable () -> Unit = {
        Preview_Base_Dialog_Content()
    }
}
