/*
 * Builds a developer settings screen in which an activity hosts a preference fragment that binds
 * each key from the debug_preferences XML to a stored setting property or an SDK call. When the
 * fragment is created, each switch is seeded from its current setting, and its change listener
 * writes the new value back; some listeners also restart the process at once. Text entries are
 * parsed inside their listeners, with a fallback value when parsing fails. Changing the
 * environment clears session and Braze state through setEnvironment before the new environment is
 * stored. Pressing back restarts the process and opens OmniActivity.
 */
package se.soltavex.features.debug

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.lifecycleScope
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.applyComposeTextStyle
import se.soltavex.compose.colors
import se.soltavex.configuration.Configuration
import se.soltavex.features.braze.BrazeManager
import se.soltavex.features.navigation.OmniActivity
import se.soltavex.sdk.Omni
import se.soltavex.sdk.braze.Braze
import se.soltavex.sdk.config.Environment
import se.soltavex.sdk.config.environment
import se.soltavex.sdk.settings.settingsContentAPILogsEnable
import se.soltavex.sdk.settings.settingsFSAFrequencyInHours
import se.soltavex.sdk.settings.settingsForceCardBrazeMessage
import se.soltavex.sdk.settings.settingsForceBrazeMessage
import se.soltavex.sdk.settings.settingsForceFSACreativeId
import se.soltavex.sdk.settings.settingsForceIntegrationCreativeId
import se.soltavex.sdk.settings.settingsForcePanoramaCreativeId
import se.soltavex.sdk.settings.settingsForcePixelUrl
import se.soltavex.sdk.settings.settingsForcePrebidFromAppnexus
import se.soltavex.sdk.settings.settingsForceTakeoverCreativeId
import se.soltavex.sdk.settings.settingsForceTargetedCampaign
import se.soltavex.sdk.settings.settingsPrebidEnabled
import se.soltavex.sdk.settings.settingsPulseDebugEnabled
import se.soltavex.sdk.settings.settingsPulseLogsEnabled
import se.soltavex.sdk.settings.settingsPulseUnicornEnabled
import se.soltavex.sdk.settings.settingsSeGenericTestFSA
import se.soltavex.sdk.settings.settingsSeGenericTestTakeover
import se.soltavex.sdk.settings.settingsBrazeProfile
import se.soltavex.sdk.settings.settingsEnvironment
import se.soltavex.sdk.settings.settingsShowBMStatus
import se.soltavex.sdk.settings.settingsTakeoverFrequencyInHours
import se.soltavex.sdk.settings.settingsSessionTimeoutInMinutes
import se.soltavex.sdk.settings.settingsWebViewDebugEnable
import se.soltavex.sdk.settings.setSettingsForceBrazeCardMessage
import se.soltavex.sdk.settings.setSettingsContentAPILongsEnable
import se.soltavex.utils.applySystemAndDisplayCutoutInsets
import se.soltavex.utils.restartProcess

/**
 * Hosts the settings fragment and takes over back navigation, so leaving this screen by back never
 * simply pops back to the previous activity.
 */
class DebugSettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, and the insets are applied once the
        // layout is set, so the content is padded away from the system bars and the display
        // cutout.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_settings_activity)
        applySystemAndDisplayCutoutInsets()
        setTheme(R.style.CustomAlertDialogTheme)
        // On recreation the FragmentManager restores the fragment it already holds, so adding it
        // only on a first creation keeps a second SettingsFragment from being stacked into
        // R.id.settings.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.settings, SettingsFragment())
                .commit()
        }
        // The callback is registered as enabled (true), so it handles every back press while this
        // activity is active.
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(
                true
            ) {
                override fun handleOnBackPressed() {
                    // Back does not finish the activity; it restarts the process and starts
                    // OmniActivity in a new task, using the application instance as the Intent
                    // context together with FLAG_ACTIVITY_NEW_TASK.
                    restartProcess(this@DebugSettingsActivity, Intent(
                        App.instance,
                        OmniActivity::class.java
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            })

        // Set Colors
        val rootLayout = findViewById<LinearLayout>(R.id.root_layout)
        // The Compose theme colours are converted to ARGB ints so the plain View layout matches
        // the Compose screens.
        rootLayout.setBackgroundColor(colors.canvas.toArgb())
        val debugSettingsTitle = findViewById<TextView>(R.id.debugSettingsTitle)
        debugSettingsTitle.setTextColor(colors.text.toArgb())
        // The title takes its colour and the h1 text style from the app's Compose typography.
        debugSettingsTitle.applyComposeTextStyle(this, App.typography.h1)
    }

    /**
     * Reads and writes the debug settings; it is a KoinComponent only so that it can inject the
     * Configuration used when the environment changes.
     */
    class SettingsFragment : PreferenceFragmentCompat(), KoinComponent {

        /**
         * Koin's inject() resolves lazily, so the Configuration is looked up only on its first
         * use, which is inside setEnvironment.
         */
        private val configuration: Configuration by inject()

        /**
         * Inflates the preference tree from XML first, because every findPreference call below
         * depends on it; a key missing from the XML makes findPreference return null, and the ?.
         * chain then skips that binding.
         */
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.debug_preferences, rootKey)
            // The launched block contains no suspending calls, so it runs through in one pass on
            // the fragment's main-thread scope and binds every preference together.
            lifecycleScope.launch {
                findPreference<ListPreference>("env")?.run {
                    // Shows the current environment as the selected list entry before any listener
                    // is attached.
                    value = environment.value
                    // Only the three exact strings are mapped to an Environment. Any other value
                    // falls through the when without effect, but the listener still returns true.
                    setOnPreferenceChangeListener { _, newValue ->
                        when (newValue) {
                            "Production" -> setEnvironment(Environment.PRODUCTION)
                            "Stage" -> setEnvironment(Environment.STAGE)
                            "Develop" -> setEnvironment(Environment.DEVELOP)
                        }
                        true // Return true to update the preference in the UI
                    }
                }

                findPreference<Preference>("app_info")?.run {
                    // Opens the system app details page for this package, built as a
                    // "package:<packageName>" URI, so permissions and storage can be reached from
                    // the debug menu.
                    setOnPreferenceClickListener {
                        // System app info page.
                        startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            ).setData(Uri.parse("package:${requireActivity().packageName}")))
                        true
                    }
                }
                // The switch starts from the stored flag; a toggle writes the flag and then
                // restarts the process, passing DebugSettingsActivity as the target.
                findPreference<SwitchPreferenceCompat>("pulse_unicorn")?.apply {
                    isChecked = settingsPulseUnicornEnabled
                    setOnPreferenceChangeListener { _, newValue ->
                        settingsPulseUnicornEnabled = newValue as Boolean
                        // restart the app immediate
                        restartProcess(requireActivity() as AppCompatActivity,
                            DebugSettingsActivity::class.java)
                        true
                    }
                }
                // The switch shows settingsPulseLogsEnabled, yet a toggle writes that flag and
                // settingsPulseDebugEnabled to the same value, so the two flags move together from
                // this screen.
                findPreference<SwitchPreferenceCompat>("pulse_debug")?.apply {
                    isChecked = settingsPulseLogsEnabled
                    setOnPreferenceChangeListener { _, newValue ->
                        val value = newValue as Boolean
                        settingsPulseDebugEnabled = value
                        settingsPulseLogsEnabled = value
                        // restart the app immediate
                        restartProcess(requireActivity() as AppCompatActivity,
                            DebugSettingsActivity::class.java)
                        true
                    }
                }

                // A toggle saves the flag and also calls the static
                // WebView.setWebContentsDebuggingEnabled. That call applies to the app's WebViews
                // straight away, without a restart.
                findPreference<SwitchPreferenceCompat>("webviews")?.apply {
                    isChecked = settingsWebViewDebugEnable
                    setOnPreferenceChangeListener { _, newValue ->
                        val value = newValue as Boolean
                        settingsWebViewDebugEnable = value
                        WebView.setWebContentsDebuggingEnabled(value)
                        true
                    }
                }

                // As with the Pulse switches, toggling prebid stores the flag and restarts the
                // process from this screen.
                findPreference<SwitchPreferenceCompat>("prebid_enabled")?.apply {
                    isChecked = settingsPrebidEnabled
                    setOnPreferenceChangeListener { _, newValue ->
                        settingsPrebidEnabled = newValue as Boolean
                        // restart the app immediate
                        restartProcess(requireActivity() as AppCompatActivity,
                            DebugSettingsActivity::class.java)
                        true
                    }
                }

                // Stores the flag and restarts in the same way as the prebid switch above.
                findPreference<SwitchPreferenceCompat>("force_prebid_from_appnexus")?.apply {
                    isChecked = settingsForcePrebidFromAppnexus
                    setOnPreferenceChangeListener { _, newValue ->
                        settingsForcePrebidFromAppnexus = newValue as Boolean
                        // restart the app immediate
                        restartProcess(requireActivity() as AppCompatActivity,
                            DebugSettingsActivity::class.java)
                        true
                    }
                }

                // Only the stored flag changes here; there is no restart and no other side effect.
                findPreference<SwitchPreferenceCompat>("bm_show_campaigns_status")?.apply {
                    isChecked = settingsShowBMStatus
                    setOnPreferenceChangeListener { _, newValue ->
                        settingsShowBMStatus = newValue as Boolean
                        true
                    }
                }
                // Only the stored flag changes here; there is no restart and no other side effect.
                findPreference<SwitchPreferenceCompat>("bm_force_pixel_url")?.apply {
                    isChecked = settingsForcePixelUrl
                    setOnPreferenceChangeListener { _, newValue ->
                        settingsForcePixelUrl = newValue as Boolean
                        true
                    }
                }
                // Each numeric edit field is configured when its dialog binds the EditText. It
                // gets a one-line layout, a Done action and a sample hint.
                findPreference<EditTextPreference>("fsa_creative_id")?.apply {
                    setOnBindEditTextListener { editText: EditText ->
                        editText.apply {
                            inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
                            maxLines = 1
                            // inputType is assigned twice in this block; the second assignment,
                            // TYPE_CLASS_NUMBER, is the value the field keeps.
                            inputType = InputType.TYPE_CLASS_NUMBER
                            imeOptions = EditorInfo.IME_ACTION_DONE
                            hint = "e.g. 396004616"
                        }
                    }
                    // Parsing and the cast both run inside runCatching, so empty or non-integer
                    // text stores 0. For example, "" stores 0 and "12" stores 12.
                    setOnPreferenceChangeListener { _, newValue ->
                        val value = runCatching { (newValue as String).toInt() }.getOrDefault(0)
                        settingsForceFSACreativeId = value
                        true
                    }
                }
                // Text-valued field with suggestions turned off by the first assignment, then
                // TYPE_CLASS_TEXT as its final input type.
                findPreference<EditTextPreference>("fsa_se-generic-test")?.apply {
                    setOnBindEditTextListener { editText: EditText ->
                        editText.apply {
                            inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                            maxLines = 1
                            inputType = InputType.TYPE_CLASS_TEXT
                            imeOptions = EditorInfo.IME_ACTION_DONE
                            hint = "e.g. fss_3x3_2024"
                        }
                    }
                    // The raw string is stored without trimming or validation, and an empty entry
                    // is stored as "".
                    setOnPreferenceChangeListener { _, newValue ->
                        settingsSeGenericTestFSA = newValue as String
                        true
                    }
                }
                // Numeric field whose text is parsed as seconds in the listener below.
                findPreference<EditTextPreference>("fsa_frequency")?.apply {
                    setOnBindEditTextListener { editText: EditText ->
                        editText.apply {
                            inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
                            maxLines = 1
                            inputType = InputType.TYPE_CLASS_NUMBER
                            imeOptions = EditorInfo.IME_ACTION_DONE
                            hint = "e.g. 10"
                        }
                    }
                    // The entered number is divided by 3600 before it is stored, so "7200" becomes
                    // 2.0 and "10" becomes about 0.0028. Text that does not parse stores -1.
                    setOnPreferenceChangeListener { _, newValue ->
                        val value =
                            runCatching { (newValue as String).toFloat() / 60 / 60 }.getOrDefault(-1f)
                        settingsFSAFrequencyInHours = value
                        true
                    }
                }

                // Follows the same integer pattern as fsa_creative_id, but writes
                // settingsForceIntegrationCreativeId and falls back to 0.
                findPreference<EditTextPreference>("fw_creative_id")?.apply {
                    setOnBindEditTextListener { editText: EditText ->
                        editText.apply {
                            inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
                            maxLines = 1
                            inputType = InputType.TYPE_CLASS_NUMBER
                            imeOptions = EditorInfo.IME_ACTION_DONE
                            hint = "e.g. 246081369"
                        }
                    }
                    setOnPreferenceChangeListener { _, newValue ->
                        val value = runCatching { (newValue as String).toInt() }.getOrDefault(0)
                        settingsForceIntegrationCreativeId = value
                        true
                    }
                }

                // Follows the same integer pattern, but writes settingsForcePanoramaCreativeId and
                // falls back to 0.
                findPreference<EditTextPreference>("standard_creative_id")?.apply {
                    setOnBindEditTextListener { editText: EditText ->
                        editText.apply {
                            inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
                            maxLines = 1
                            inputType = InputType.TYPE_CLASS_NUMBER
                            imeOptions = EditorInfo.IME_ACTION_DONE
                            hint = "e.g. 285052874"
                        }
                    }
                    setOnPreferenceChangeListener { _, newValue ->
                        val value = runCatching { (newValue as String).toInt() }.getOrDefault(0)
                        settingsForcePanoramaCreativeId = value
                        true
                    }
                }

                // Follows the same integer pattern, but writes settingsForceTakeoverCreativeId and
                // falls back to 0.
                findPreference<EditTextPreference>("takeover_creative_id")?.apply {
                    setOnBindEditTextListener { editText: EditText ->
                        editText.apply {
                            inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
                            maxLines = 1
                            inputType = InputType.TYPE_CLASS_NUMBER
                            imeOptions = EditorInfo.IME_ACTION_DONE
                            hint = "e.g. 442729842"
                        }
                    }
                    setOnPreferenceChangeListener { _, newValue ->
                        val value = runCatching { (newValue as String).toInt() }.getOrDefault(0)
                        settingsForceTakeoverCreativeId = value
                        true
                    }
                }

                // Same as the FSA text entry, but stored into settingsSeGenericTestTakeover.
                findPreference<EditTextPreference>("takeover_se-generic-test")?.apply {
                    setOnBindEditTextListener { editText: EditText ->
                        editText.apply {
                            inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                            maxLines = 1
                            inputType = InputType.TYPE_CLASS_TEXT
                            imeOptions = EditorInfo.IME_ACTION_DONE
                            hint = "e.g. takeover_1x1_2024"
                        }
                    }
                    setOnPreferenceChangeListener { _, newValue ->
                        settingsSeGenericTestTakeover = newValue as String
                        true
                    }
                }

                // Follows the same seconds-to-hours conversion as fsa_frequency and stores the
                // result in settingsTakeoverFrequencyInHours.
                findPreference<EditTextPreference>("takeover_frequency")?.apply {
                    setOnBindEditTextListener { editText: EditText ->
                        editText.apply {
                            inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
                            maxLines = 1
                            inputType = InputType.TYPE_CLASS_NUMBER
                            imeOptions = EditorInfo.IME_ACTION_DONE
                            hint = "e.g. 10"
                        }
                    }
                    // For example, "3600" stores 1.0; text that does not parse stores -1.
                    setOnPreferenceChangeListener { _, newValue ->
                        val value =
                            runCatching { (newValue as String).toFloat() / 60 / 60 }.getOrDefault(-1f)
                        settingsTakeoverFrequencyInHours = value
                        true
                    }
                }

                // This switch is not backed by a settings property. It reads and sets the blocker
                // on the live Omni instance directly.
                findPreference<SwitchPreferenceCompat>("iam_blocker_enable")?.apply {
                    isChecked = Omni.instance.iamBlocker.isEnabled
                    setOnPreferenceChangeListener { _, newValue ->
                        Omni.instance.iamBlocker.setEnable(newValue as Boolean)
                        true
                    }
                }

                // Numeric field whose text is treated as seconds by the listener below.
                findPreference<EditTextPreference>("session_timeout")?.apply {
                    setOnBindEditTextListener { editText: EditText ->
                        editText.apply {
                            inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
                            maxLines = 1
                            inputType = InputType.TYPE_CLASS_NUMBER
                            imeOptions = EditorInfo.IME_ACTION_DONE
                            hint = "e.g. 5"
                        }
                    }
                    // The text is parsed with toInt and then divided by 60f, so "300" stores 5.0
                    // and "90" stores 1.5. Text such as "5.5" or "" fails toInt, and 10 is stored
                    // instead.
                    setOnPreferenceChangeListener { _, newValue ->
                        val value =
                            runCatching { ((newValue as String).toInt() / 60f) }.getOrDefault(10f)
                        settingsSessionTimeoutInMinutes = value
                        true
                    }
                }

                // Only the stored flag changes; there is no restart.
                findPreference<SwitchPreferenceCompat>("iam_braze_test_enable")?.apply {
                    isChecked = settingsForceBrazeMessage
                    setOnPreferenceChangeListener { _, newValue ->
                        settingsForceBrazeMessage = newValue as Boolean
                        true
                    }
                }

                // Only the stored flag changes; there is no restart.
                findPreference<SwitchPreferenceCompat>("iam_tc_test_enable")?.apply {
                    isChecked = settingsForceTargetedCampaign
                    setOnPreferenceChangeListener { _, newValue ->
                        settingsForceTargetedCampaign = newValue as Boolean
                        true
                    }
                }

                // Writes through the imported setter function instead of assigning a property,
                // unlike the switches above.
                findPreference<SwitchPreferenceCompat>("iam_braze_bottom_start_page_card_test_enable")?.apply {
                    isChecked = settingsForceCardBrazeMessage
                    setOnPreferenceChangeListener { _, newValue ->
                        setSettingsForceBrazeCardMessage(newValue as Boolean)
                        true
                    }
                }

                // Also writes through an imported setter function,
                // setSettingsContentAPILongsEnable, under that exact name.
                findPreference<SwitchPreferenceCompat>("content_api_logs_enabled")?.apply {
                    isChecked = settingsContentAPILogsEnable
                    setOnPreferenceChangeListener { _, newValue ->
                        setSettingsContentAPILongsEnable(newValue as Boolean)
                        true
                    }
                }
            }
        }

        /**
         * Switches the backend environment and clears per-environment state. It does not restart
         * the process on its own; the restart comes from the activity's back handler.
         */
        private fun setEnvironment(env: Environment) {
            // Choosing the environment that is already active returns here, so no session or Braze
            // data is wiped.
            if (env == environment) return

            // Both lookups use the current environment and the new one before settingsEnvironment
            // is written at the end. The session is deleted only when the two map to different
            // SPiD config entries.
            if (configuration.sPiDConfig.environment[environment] != configuration.sPiDConfig.environment[env]) {
                // Delete old session data if moving between environments with different
                // SPiD settings
                Omni.instance.session.delete()
            }
            // Braze data is wiped and the stored profile is reset to its default on every real
            // environment change, whether or not the session was kept.
            BrazeManager.wipeData()
            settingsBrazeProfile = Braze.UserProfileResponse.default
            // The new environment is stored last, after all the clean-up steps.
            settingsEnvironment = env
        }
    }
}
