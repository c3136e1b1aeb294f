package se.soltavex.features.braze

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

import se.soltavex.configuration.Configuration
import se.soltavex.features.newsfeed.VMBrazeCardContent

import timber.log.Timber

/**
 * Emits the first card for target that is neither blocked nor interacted with, or null if none.
 * Repeated equal results are dropped, and collection starts at once in scope, holding null until
 * the first list arrives.
 */
fun Flow<List<VMBrazeCardContent>>.targetFlow(
    target: Configuration.BrazeConfig.Target,
    scope: CoroutineScope
): StateFlow<VMBrazeCardContent?> {
    val tag = "targetFlow"
    return map { cardList ->
        Timber.tag(tag).v("cardList: ${cardList.joinToString { it.target.name }}")
        val unblockedList = cardList.filter()
        {
            // keep only cards that are neither blocked nor interacted with
            Timber.tag(tag).v("Card ${it.target}, is blocked: ${it.isBlocked}, id' hash: ${it.card.id.hashCode()}")
            !(it.isBlocked || it.hasInteracted())
        }
        Timber.tag(tag).v("Cards for $target: ${unblockedList.size}, ids' hash: ${unblockedList.map { it.card.id.hashCode() }.joinToString()}")
        // find keeps list order, so the earliest matching card for this target wins over later
        // ones.
        unblockedList.find { it.target == target }?.also {
            Timber.tag(tag).v("Card found for $target")
        }
    }
        .distinctUntilChanged()
        .onEach {
            Timber.tag(tag).d("Collecting BrazeCard for target: $target - ${it?.target}")
        }
        .stateIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            initialValue = null
        )
}
