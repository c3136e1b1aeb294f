/*
 * Resolves an EventTracker through Koin only when invoked, so constructing this object performs no
 * lookup.
 */
package se.soltavex.features.omnimer.salesposter

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import se.soltavex.events.EventTracker

class EventTrackerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any?> {

    /**
     * Each call asks the component's scope again, and a null qualifier selects the unqualified
     * definition.
     */
    override fun invoke(): Any? {
        return callbacks.getKoinScope().get(
            EventTracker::class,
            qualifier,
            parameters
        )
    }

}
