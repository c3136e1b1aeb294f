/*
 * Keeps four parameterless composable lambdas as fields of one object, built once when it is first
 * used: two call Preview_Base and two call Preview_Base_Box.
 */
package se.soltavex.compose.widget

import androidx.compose.runtime.Composable

// Singleton composable lambdas for the previews in TeaserHeaderWidget.kt
internal object ComposableSingletonsTeaserHeaderWidget {

    internal val `lambda$-1799186307`: @Composable () -> Unit = @Composable {
        Preview_Base()
    }

    /**
     * Same body as the lambda above, but a separate value.
     */
    internal val `lambda$31876815`: @Composable () -> Unit = @Composable {
        Preview_Base()
    }

    internal val `lambda$-1252403695`: @Composable () -> Unit = @Composable {
        Preview_Base_Box()
    }

    internal val `lambda$-781769029`: @Composable () -> Unit = @Composable {
        Preview_Base_Box()
    }
}
