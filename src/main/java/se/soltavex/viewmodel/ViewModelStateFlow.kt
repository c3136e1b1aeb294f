package se.soltavex.viewmodel

import kotlinx.coroutines.flow.StateFlow

/**
 * A wrapper of a StateFlow, where the StateFlow is stored on the ViewModel. Only the ViewModel
 * which creates this wrapping object should be able to provide a method of modifying the flow value,
 * therefore only the read-only StateFlow members are delegated. A `value` setter is instead
 * provided on the `BaseViewModel`.
 */
sealed class ViewModelStateFlow<T>(
  flow: StateFlow<T>
): StateFlow<T> by flow
