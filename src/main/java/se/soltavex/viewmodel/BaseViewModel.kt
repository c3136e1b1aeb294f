package se.soltavex.viewmodel

import androidx.lifecycle.ViewModel
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.flow.MutableStateFlow

@Deprecated("Extend directly ViewModel")
open class BaseViewModel: ViewModel() {
  /**
   * Returns the read-only wrapper; only this class can reach the mutable flow inside it.
   */
  protected fun <T> viewModelStateFlow(initial: T): ViewModelStateFlow<T> =
    ViewModelStateFlowImpl(initial)

  /**
   * Throws for any ViewModelStateFlow not created by viewModelStateFlow.
   */
  protected fun <T> getMutable(mutable: ViewModelStateFlow<T>): T {
    return when (mutable) {
      is ViewModelStateFlowImpl -> mutable.wrapped.value
      else -> throw NoWhenBranchMatchedException()
    }
  }

  /**
   * Writes go to the wrapped MutableStateFlow, since the wrapper exposes only read-only StateFlow
   * members.
   */
  fun <T> setMutable(mutable: ViewModelStateFlow<T>, value: T) {
    when (mutable) {
        is ViewModelStateFlowImpl -> mutable.wrapped.value = value
        else -> throw NoWhenBranchMatchedException()
    }
  }

  @JvmName("setMutableValue")
  fun <T> ViewModelStateFlow<T>.setMutable(value: T) = setMutable(this, value)
}

/**
 * The ViewModel's implementation of `ViewModelStateFlow<T>`. The actual value needs to be hidden
 * from all but the ViewModel we use it in, so here the delegate is saved in `wrapped` and a value
 * setter is offered on the ViewModel only.
 */
private class ViewModelStateFlowImpl<T>(
  initial: T,
  val wrapped: MutableStateFlow<T> = MutableStateFlow(initial)
): ViewModelStateFlow<T>(wrapped)
