/*
 * Holds a four-step screen state (init, loading, success, error) in a flow that outside code can
 * read but only the setters of this view model change. Subclasses implement onViewModelInit and
 * may override the refresh hooks; a load normally calls showLoading first and then setSuccess or
 * setError.
 */
package se.soltavex.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.soltavex.features.auth.SPiDManager

/**
 * View model exposing a UI state (init, loading, success, error) for compose screens.
 */
@Deprecated("Prevent usage of this base class by default")
abstract class ComposeStateViewModel: BaseViewModel() {
  /**
   * Stamped by showLoading and read by setSuccess to measure how long Loading has been showing.
   */
  private var loadingStartTime: Long = 0

  val uiState = viewModelStateFlow<UiState>(UiState.Init)

  abstract fun onViewModelInit()

  open fun onRefresh(animateLoading: Boolean = false) {}
  open fun onPullToRefresh() = onRefresh(true)

  open fun showLoading() {
    loadingStartTime = System.currentTimeMillis()
    setMutable(uiState, UiState.Loading)
  }

  fun setSuccess(animateLoading: Boolean = false) {
    viewModelScope.launch {
      if (uiState.value == UiState.Loading && animateLoading) {
        val timePassed = System.currentTimeMillis() - loadingStartTime
        // Keeps an animated Loading visible for at least 1200 ms: a success 500 ms after
        // showLoading waits 700 ms more before switching.
        if (timePassed < 1200) delay(1200 - timePassed)
      }
        setMutable(uiState, UiState.Success)
    }
  }

  open fun setError() = setMutable(uiState, UiState.Error)
  fun setInit() = setMutable(uiState, UiState.Init)
  fun openLogin() = SPiDManager.openLogin()
}
