/*
 * Defers resolving the OmniMerSalesPosterAdapter until invoked, then looks it up in the Koin scope
 * tied to the given component.
 */
package se.soltavex.features.omnimer.salesposter

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class OmniMerSalesPosterAdapterInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any?> {

    /**
     * The result is typed Any? to satisfy Function0, so callers must cast it themselves.
     */
    override fun invoke(): Any? {
        return callbacks.getKoinScope().get(
            OmniMerSalesPosterAdapter::class,
            qualifier,
            parameters
        )
    }

}
