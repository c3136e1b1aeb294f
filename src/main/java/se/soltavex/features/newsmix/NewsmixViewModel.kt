/*
 * Exposes the user's per-category mix weights to a screen and writes changes back to the settings
 * store. On creation it records the stored mix as a baseline, then merges the available categories
 * with the stored weights into categories. saveCategory persists a single weight, and any
 * resulting emission of usermixFlow feeds back into categories through the same combine. onEnter
 * and onLeave report the visit, with onLeave saying whether the mix differs from the baseline.
 */
package se.soltavex.features.newsmix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import se.soltavex.events.EventTracker
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.Category
import se.soltavex.sdk.api.data.userMixCategories
import se.soltavex.sdk.settings.settingsCategoriesFlow
import oblera.com.logging.debug
import se.soltavex.utils.processScope
import timber.log.Timber

class NewsmixViewModel(
    val eventTracker: EventTracker,
) : ViewModel() {

    /**
     * Maps each category to its weight. It stays empty until combine first emits.
     */
    private val _categories = MutableStateFlow<Map<Category, Double>>(emptyMap())
    val categories: StateFlow<Map<Category, Double>> = _categories.asStateFlow()

    /**
     * Baseline for onLeave, which may read it from another scope. It is null until usermixFlow
     * first emits.
     */
    @Volatile private var originalUserSettings: Map<String, Double>? = null
    init {
        viewModelScope.launch {
            // first() suspends until usermixFlow emits. The baseline is taken before collection
            // starts, so it predates any edits.
            originalUserSettings = Omni.instance.settings.usermixFlow.first()
            // combine emits only after both flows have emitted, then again whenever either one
            // does. A null usermix or a category with no stored entry gets 0.66. collect never
            // returns while viewModelScope is active.
            combine(
                settingsCategoriesFlow, Omni.instance.settings.usermixFlow
            ){ categories, usermix ->
                 categories.userMixCategories().associateWith {
                    // peso por defecto si el usuario no ha ajustado la categoría
                    usermix?.get(it.id) ?: 0.66
                }
            }.collect { _categories.value = it }
        }
    }

    /**
     * Failures are logged and not rethrown. The save is cancelled if the ViewModel is cleared
     * first.
     */
    fun saveCategory(categoryId: String, weight: Double){
        viewModelScope.launch {
            runCatching {
                Omni.instance.settings.updateUserMix(categoryId, weight)

                debug("Category $categoryId updated to weight $weight")
            }.onFailure {
                Timber.e(it)
            }
        }
    }

    fun onEnter(){
        eventTracker.enterNewsmix()
    }

    fun onLeave(){
        // processScope is used because viewModelScope is cancelled when the ViewModel is cleared,
        // which could drop this report. Map equality compares contents, so true means the mix
        // changed since the baseline.
        processScope.launch {
            eventTracker.exitNewsmix(
                originalUserSettings != Omni.instance.settings.usermixFlow.first()
            )
        }
    }
}
