/*
 * Holds two composable lambdas, each of which renders Base_Preview.
 */
package se.soltavex.features.newsmix

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    object NewsmixScreenKt {
        internal val `lambda$_60488706`: @Composable () -> Unit = {
            Base_Preview()
        }

        internal val `lambda$_2291530`: @Composable () -> Unit = {
            Base_Preview()
        }
    }
}
