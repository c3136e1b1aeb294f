/*
 * Keeps the app's night mode in step with the stored theme setting and exposes it to the theme
 * settings screen. The init collector takes each theme from settingsThemeFlow, applies it to
 * AppCompatDelegate, records it on the event tracker, then publishes it in mode. setMode only
 * writes the setting, so mode changes once that write comes back through the flow.
 */
package se.soltavex.features.darkmode

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import se.soltavex.App
import se.soltavex.events.EventTracker
import se.soltavex.features.navigation.NavigationType
import se.soltavex.sdk.settings.ThemeMode
import se.soltavex.sdk.settings.setSettingsTheme
import se.soltavex.sdk.settings.settingsThemeFlow
import se.soltavex.utils.isInDarkMode

class DarkModeViewModel(
    private val eventTracker: EventTracker
) : ViewModel() {

    /**
     * Holds SYSTEM until the first value arrives from settingsThemeFlow.
     */
    private val _mode = MutableStateFlow(ThemeMode.SYSTEM)
    val mode: StateFlow<ThemeMode> get() = _mode
    /**
     * True from API 28 (Android P) upward; fixed when the view model is created.
     */
    val showSystemMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    init {
        viewModelScope.launch {
            settingsThemeFlow.collectLatest {
                AppCompatDelegate.setDefaultNightMode(it.toAppCompact())
                eventTracker.setThemeModeProperty(it.toString())
                _mode.value = it
            }
        }
    }

    fun onResume() {
        eventTracker.themeSettingsPageView(NavigationType.Navigation)
    }

    fun setMode(themeMode: ThemeMode) = viewModelScope.launch {
        setSettingsTheme(themeMode)
    }

    companion object {
        /**
         * SYSTEM and BATTERY_SAVER fall back to the app's current appearance through isInDarkMode.
         */
        fun isDarkMode(mode: ThemeMode): Boolean = when (mode) {
            ThemeMode.DARK -> true
            ThemeMode.LIGHT -> false
            else -> App.instance.isInDarkMode()
        }

        internal fun ThemeMode.toAppCompact(): Int = when (this) {
            ThemeMode.SYSTEM -> MODE_NIGHT_FOLLOW_SYSTEM
            ThemeMode.LIGHT -> MODE_NIGHT_NO
            ThemeMode.DARK -> MODE_NIGHT_YES
            ThemeMode.BATTERY_SAVER -> MODE_NIGHT_AUTO_BATTERY
        }
    }
}
