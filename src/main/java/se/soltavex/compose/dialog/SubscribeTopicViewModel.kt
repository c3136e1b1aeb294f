/*
 * Holds the topic being edited in the subscribe dialog and saves its push level through the SDK
 * settings. Callers seed it with setTopic or refresh it with updateTopic, adjust the level with
 * updatePushLevel, then call saveTopic, which moves uiState from Loading to Success or Error.
 */
package se.soltavex.compose.dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import se.soltavex.compose.GenericUiState
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.SubscribedTopic

internal class SubscribeTopicViewModel : ViewModel() {
  private val _uiState = MutableStateFlow<GenericUiState>(GenericUiState.Init())
  val uiState: StateFlow<GenericUiState> = _uiState.asStateFlow()

  val subscribingTopic = MutableStateFlow(SubscribedTopic(topicId = "", title = ""))
  /**
   * Push level the topic had when set, so it stays -1 even after the edited copy is raised to 0.
   */
  private var oldPushLevel: Int = -1

  fun reset() {
    _uiState.value = GenericUiState.Init()
  }

  fun setTopic(currentTopic: SubscribedTopic) {
    oldPushLevel = currentTopic.pushLevel
    subscribingTopic.value = currentTopic
    // A topic without a push level starts at level 0
    if (currentTopic.pushLevel == -1) {
      updatePushLevel(0)
    }
  }

  /**
   * Waits for the first emission of subscribed topics and returns null if that is null or has no
   * topic with the current id.
   */
  suspend fun updateTopic(): Unit? =
    Omni.getInstance().settings.subscribedTopicsFlow.first()
        ?.find { it.topicId == subscribingTopic.value.topicId }
        ?.let { setTopic(it) }

  fun updatePushLevel(newPushLevel: Int) {
    subscribingTopic.value = subscribingTopic.value.copy(pushLevel = newPushLevel)
  }

  fun saveTopic() {
    _uiState.value = GenericUiState.Loading()
    viewModelScope.launch {
      runCatching {
            // Inside with, this resolves to the settings' updatePushLevel, since the view model's
            // own overload takes only an Int.
            with(Omni.getInstance().settings) { updatePushLevel(subscribingTopic.value) }
            _uiState.value = GenericUiState.Success
          }
          .onFailure {
            _uiState.value =
                GenericUiState.Error {
                  reset()
                }
          }
    }
  }
}
