/*
 * Backs the read-history settings screen: a settings flow collected from init copies the save and
 * mark flags into readHistory, while the setters send changed copies back through
 * updateReadHistory and raise a loading flag for each action around the call. Because the setters
 * never write the flags locally, the switches change only once the settings flow emits the stored
 * values.
 */
package se.soltavex.features.navigation.routes.readhistory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import se.soltavex.features.navigation.NavigationType
import se.soltavex.sdk.Omni
import se.soltavex.stats.PulseManager

class ReadHistoryViewModel : ViewModel() {
	/**
	 * Only the first page view is reported with Navigation, because trackPageViewed switches this
	 * to Alternative afterwards.
	 */
	private var navigationType: NavigationType = NavigationType.Navigation

	private val mutableReadHistory = MutableStateFlow(ReadHistoryState())

	val readHistory: StateFlow<ReadHistoryState> = this.mutableReadHistory

	init {
		viewModelScope.launch {
			Omni.getInstance().settings.readHistoryFlow.collect { readHistory ->
				// Keep the current state when no settings are available
				if(readHistory == null) {
					return@collect
				}

				this@ReadHistoryViewModel.mutableReadHistory.value =
					this@ReadHistoryViewModel.mutableReadHistory.value.copy(
						readHistorySave = readHistory.saveEnabled,
						readHistoryMark = readHistory.markEnabled
					)
			}
		}
	}

	/**
	 * Saving and marking both take saveHistory, so false turns off both; the request starts from
	 * the current state, so its other fields keep their values.
	 */
	fun setReadHistorySave(saveHistory: Boolean, forceMark: Boolean = false) {
		viewModelScope.launch {
			this@ReadHistoryViewModel.mutableReadHistory.value = this@ReadHistoryViewModel.mutableReadHistory.value.copy(
				saveLoading = true
			)

			// Failures are swallowed, so saveLoading is always cleared and the flags stay as the
			// settings flow last reported.
			runCatching {
				Omni.getInstance().settings.updateReadHistory(
					this@ReadHistoryViewModel.mutableReadHistory.value.copy(
						readHistorySave = saveHistory,
						readHistoryMark = saveHistory
					).toSettings()
				)
			}

			this@ReadHistoryViewModel.mutableReadHistory.value = this@ReadHistoryViewModel.mutableReadHistory.value.copy(
				saveLoading = false
			)
		}
	}

	fun setReadHistoryMark(markRead: Boolean) {
		viewModelScope.launch {
			this@ReadHistoryViewModel.mutableReadHistory.value = this@ReadHistoryViewModel.mutableReadHistory.value.copy(
				markLoading = true
			)

			runCatching {
				Omni.getInstance().settings.updateReadHistory(
					this@ReadHistoryViewModel.mutableReadHistory.value.copy(
						readHistoryMark = markRead
					).toSettings()
				)
			}

			this@ReadHistoryViewModel.mutableReadHistory.value = this@ReadHistoryViewModel.mutableReadHistory.value.copy(
				markLoading = false
			)
		}
	}

	fun deleteReadHistory() {
		viewModelScope.launch {
			runCatching {
				Omni.getInstance().settings.deleteReadArticlesRefs()
				// This runs only if the deletion did not throw, and it launches its own coroutine,
				// so deleteReadHistory does not wait for saving to be switched off.
				this@ReadHistoryViewModel.setReadHistorySave(false)
			}
		}
	}

	fun trackPageViewed() {
		PulseManager.trackPageView(PulseManager.PageViewType.READ_HISTORY_SETTINGS, navigationType)
		navigationType = NavigationType.Alternative
	}
}
