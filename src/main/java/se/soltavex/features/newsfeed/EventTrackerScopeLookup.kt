package se.soltavex.features.newsfeed

import org.koin.core.component.KoinComponent
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import se.soltavex.events.EventTracker

/**
 * Resolves the [EventTracker] from the host's own scope, or from the root scope
 * when the host is not a [KoinScopeComponent].
 */
class EventTrackerScopeLookup(
    val host: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?,
) : () -> EventTracker {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): EventTracker {
        // Scope components resolve from their own scope and see its scoped definitions; other
        // hosts see only root definitions.
        val scope = if (host is KoinScopeComponent) host.scope else host.getKoin().scopeRegistry.rootScope
        return scope.get(
            clazz = EventTracker::class,
            qualifier = qualifier,
            parameters = parameters,
        )
    }
}
