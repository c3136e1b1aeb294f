/*
 * Recovery step for a setting's value flow: given the downstream collector and the thrown error,
 * it lets collection continue with a fallback instead of failing.
 */
package se.soltavex.sdk.settings

import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class SettingErrorFallback(val setting: Setting<*>) {
    //  Logs the failure and emits the setting's default value instead
    suspend operator fun invoke(collector: FlowCollector<Any?>, e: Throwable) {
        Napier.w(
            tag = "se.soltavex.sdk.settings.Settings",
            message = "Exception mapping the preference ${this.setting.key}: $e"
        )
        // The default is emitted unchecked against any value type.
        collector.emit(this.setting.defaultValue)
    }


}
