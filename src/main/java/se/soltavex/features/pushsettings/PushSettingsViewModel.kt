/*
 * Backs the push notification settings screen by keeping a list of category rows in a state flow,
 * rebuilt from the settings categories and the user mix whenever either changes. Toggling a row
 * marks it loading, cancels any earlier subscription request and sends every row's checked state
 * to FCM, then rebuilds the rows from FCM state. onResume records each category's enabled state
 * and onPause compares it with the current rows to report a change, so onResume must run first.
 */
package se.soltavex.features.pushsettings

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import se.soltavex.events.EventTracker
import se.soltavex.features.messaging.FCM
import se.soltavex.features.navigation.NavigationType
import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.Category
import se.soltavex.sdk.api.data.notEmpty
import se.soltavex.sdk.api.data.pushCategories
import se.soltavex.sdk.settings.settingsCategoriesFlow
import se.soltavex.utils.checkPlayServices
import java.util.concurrent.CancellationException

internal class PushSettingsViewModel : ViewModel(), KoinComponent {

  val eventTracker: EventTracker by inject()

  val pushCategories: MutableStateFlow<List<VMCategoryRow>> by lazy {
    MutableStateFlow(emptyList())
  }

  private var updateSubscriptionJob: Job? = null

  /**
   * Snapshot taken in onResume of FCM's enabled state per category; while empty, onPause skips
   * tracking.
   */
  private val pushSettingsAtOnResume = mutableMapOf<String, Boolean>()

  /**
   * Latest non-empty category list, kept so usermix changes and finished requests can rebuild rows
   * without a new emission.
   */
  private var categoryList: List<Category> = emptyList()

  init {
    viewModelScope.launch {
      launch {
        settingsCategoriesFlow.notEmpty().collectLatest { categories ->
          this@PushSettingsViewModel.categoryList = categories
          reset(categoryList)
        }
      }

      launch {
        // Before the first categories arrive the stored list is empty, so this rebuild yields no
        // rows.
        Omni.getInstance().settings.usermixFlow.collectLatest { reset(categoryList) }
      }
    }
  }

  private fun reset(categoryList: List<Category>) {
    pushCategories.value =
      categoryList
        .pushCategories() // Get the categories that we want to show in the UI
        .filterNot { FCM.isCategoryOptOutInUserMix(it.id) } // Filter out the opt out-categories
        .map { cat ->
          toVMItem(cat, this, checked = FCM.isCategoryEnabled(cat.id))
        }
  }

  private fun showRequestInProgress(categoryId: String, checked: Boolean) {
    pushCategories.value =
      pushCategories.value.map {
        if (it.categoryId == categoryId) {
          it.copy(checked = checked, isLoading = true).also { vmCatRow ->
            vmCatRow.viewModel = this
          }
        } else it
      }
  }

  fun changeCategoryPushSetting(activity: Activity?, categoryId: String, enabled: Boolean) {
    if (activity == null || !activity.checkPlayServices()) return

    updateSubscriptionJob?.cancel(CancellationException("New request received"))

    showRequestInProgress(categoryId, enabled)

    // Built after showRequestInProgress, so the toggled row already holds its new value, e.g. {a:
    // true, b: false} right after enabling a.
    val subscribeToCategories = pushCategories.value.associate { it.categoryId to it.checked }

    updateSubscriptionJob =
      viewModelScope.launch {
        FCM.subscribeTo(subscribeToCategories)
        // A newer request has taken over, so leave the rows to it
        if (!isActive) return@launch
        reset(categoryList)
      }
  }

  fun onResume() {
    eventTracker.pushNotificationsPageView(NavigationType.Navigation)
    pushCategories.value.forEach { pushSettingsAtOnResume[it.categoryId] = FCM.isCategoryEnabled(it.categoryId) }
  }

  fun onPause() {
    if (pushSettingsAtOnResume.isEmpty()) return

    // Tracking if we have had any changes to the push settings
    val pushSettingsAtOnPause = pushCategories.value.associate { it.categoryId to it.checked }
    // True if any row differs from the resume snapshot; a row absent from the snapshot counts as
    // changed, since null never equals a Boolean.
    val setPushEnabled = pushSettingsAtOnPause.map { pushSettingsAtOnResume[it.key] != it.value }.any { it }

    eventTracker.exitPushSettings(setPushEnabled)

    pushSettingsAtOnResume.clear()
  }
}
