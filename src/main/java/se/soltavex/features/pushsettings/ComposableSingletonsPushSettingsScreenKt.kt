package se.soltavex.features.pushsettings

import androidx.compose.runtime.Composable

// Shared composable lambdas rendering the push settings list from the sample items.
object ComposableSingletonsPushSettingsScreenKt {
    /**
     * createVMList() runs on each invocation of this lambda, not once at initialisation.
     */
    internal val lambda430260458: @Composable () -> Unit = { PushSettingsContent(items = createVMList()) }

    internal val lambda1244710508: @Composable () -> Unit = { PushSettingsContent(items = createVMList()) }
}
