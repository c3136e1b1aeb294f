/*
 * Binds the switches and radio buttons of a settings screen to properties on ViewModelSettings,
 * reading each stored value into its control and writing every change straight back. The pop-up
 * master switch and its two option switches keep each other in step: the master pushes its state
 * to both options, and each option recomputes the master as "either option on". The two radio
 * buttons pick a StickyNotificationEnum and act as a pair, each clearing the other and turning the
 * sticky switch on. Listeners are detached around these cross-updates so the changes don't loop
 * back.
 */
package com.oblera.pulse.unicorn.android.ui

import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.model.StickyNotificationEnum
import com.oblera.pulse.unicorn.android.ui.base.BaseFragment
import com.oblera.pulse.unicorn.android.viewmodel.ViewModelSettings

internal class FragmentUnicornSettings : BaseFragment<ViewModelSettings>() {

    override val viewModel: ViewModelSettings by viewModels()

    private lateinit var popUpNotificationSwitch: SwitchCompat
    private lateinit var popUpNotificationWrapper: LinearLayout
    private lateinit var invalidEventSwitch: SwitchCompat
    private lateinit var invalidEventWrapper: LinearLayout
    private lateinit var failedEventSwitch: SwitchCompat
    private lateinit var failedEventWrapper: LinearLayout
    private lateinit var stickyNotificationSwitch: SwitchCompat
    private lateinit var stickyNotificationWrapper: LinearLayout
    private lateinit var simpleNotificationRadioButton: RadioButton
    private lateinit var simpleNotificationWrapper: LinearLayout
    private lateinit var detailedNotificationRadioButton: RadioButton
    private lateinit var detailedNotificationWrapper: LinearLayout

    override fun getLayoutId(): Int = R.layout.pulse_unicorn_fragment_unicorn_settings
    override fun getToolbar(): Toolbar = fragmentView.findViewById(R.id.fragment_unicorn_settings_toolbar)

    /**
     * Order matters here. The lateinit fields are assigned first.
     * selectProperStickyNotificationType runs before the radio listeners are attached, so
     * restoring the saved type neither rewrites it nor forces the sticky switch on. The option
     * switches end up with the view model's own flags, because their setup runs after
     * setupPopUpNotificationSwitch has already set them from the master flag.
     */
    override fun initViews() {
        initViewComponents()
        setupPopUpNotificationSwitch()
        setupInvalidEventsSwitch()
        setupFailedEventsSwitch()
        setupStickyNotificationSwitch()
        selectProperStickyNotificationType()
        setupSimpleNotificationRadioButton()
        setupDetailedNotificationRadioButton()
    }

    override fun initViewModel(viewModel: ViewModelSettings) {
    }

    private fun initViewComponents() {
        popUpNotificationSwitch = fragmentView.findViewById(R.id.fragment_unicorn_settings_pop_up_notifications_switch)
        popUpNotificationWrapper = fragmentView.findViewById(R.id.fragment_unicorn_settings_notifications_pop_up_wrapper)
        invalidEventSwitch = fragmentView.findViewById(R.id.fragment_unicorn_settings_invalid_event_switch)
        invalidEventWrapper = fragmentView.findViewById(R.id.fragment_unicorn_settings_invalid_event_wrapper)
        failedEventSwitch = fragmentView.findViewById(R.id.fragment_unicorn_settings_failed_event_switch)
        failedEventWrapper = fragmentView.findViewById(R.id.fragment_unicorn_settings_failed_event_wrapper)
        stickyNotificationSwitch = fragmentView.findViewById(R.id.fragment_unicorn_settings_sticky_notifications_switch)
        stickyNotificationWrapper = fragmentView.findViewById(R.id.fragment_unicorn_settings_sticky_notifications_wrapper)
        simpleNotificationRadioButton = fragmentView.findViewById(R.id.fragment_unicorn_settings_sticky_notifications_simple_view_radio_button)
        simpleNotificationWrapper = fragmentView.findViewById(R.id.fragment_unicorn_settings_sticky_notifications_simple_view_wrapper)
        detailedNotificationRadioButton = fragmentView.findViewById(R.id.fragment_unicorn_settings_sticky_notifications_detailed_view_radio_button)
        detailedNotificationWrapper = fragmentView.findViewById(R.id.fragment_unicorn_settings_sticky_notifications_detailed_view_wrapper)
    }

    /**
     * The option switches get the master's state here before their own listeners exist, so no
     * per-option flag is written at this point.
     */
    private fun setupPopUpNotificationSwitch() {
        val popUpNotificationEnabled = viewModel.popUpNotificationEnabled
        popUpNotificationSwitch.isChecked = popUpNotificationEnabled
        setPopUpNotificationOptionsChecked(popUpNotificationEnabled)
        setPopUpNotificationSwitchListener()
        // Tapping anywhere on the row toggles the switch, which runs the change listener just as a
        // direct tap would.
        popUpNotificationWrapper.setOnClickListener { popUpNotificationSwitch.isChecked = !popUpNotificationSwitch.isChecked }
    }

    private fun setPopUpNotificationSwitchListener() {
        // Turning the master on or off sets both option switches, and each of their listeners then
        // stores its own flag and recomputes the master. Example: with both options on, the user
        // turns the master off. The invalid option goes off, the recompute sees the failed option
        // still on, and it sets the master back on. The failed option then goes off, and the
        // recompute sets the master and the stored flag to false.
        popUpNotificationSwitch.setOnCheckedChangeListener { _, checked ->
            viewModel.popUpNotificationEnabled = checked
            setPopUpNotificationOptionsChecked(checked)
        }
    }

    private fun clearPopUpNotificationSwitchListener() {
        popUpNotificationSwitch.setOnCheckedChangeListener(null)
    }

    private fun setPopUpNotificationOptionsChecked(enabled: Boolean) {
        invalidEventSwitch.isChecked = enabled
        failedEventSwitch.isChecked = enabled
    }

    // The listener is detached so updating the main switch doesn't push its state back to the option switches.
    private fun detectIfPopUpNotificationsAreEnabled() {
        clearPopUpNotificationSwitchListener()
        // The master counts as enabled while at least one option is on, so turning off just one of
        // the two leaves it on.
        val anyPopUpOptionEnabled = invalidEventSwitch.isChecked || failedEventSwitch.isChecked
        popUpNotificationSwitch.isChecked = anyPopUpOptionEnabled
        viewModel.popUpNotificationEnabled = anyPopUpOptionEnabled
        setPopUpNotificationSwitchListener()
    }

    private fun setupInvalidEventsSwitch() {
        invalidEventSwitch.isChecked = viewModel.informAboutInvalidEvents
        invalidEventSwitch.setOnCheckedChangeListener { _, checked ->
            viewModel.informAboutInvalidEvents = checked
            detectIfPopUpNotificationsAreEnabled()
        }
        invalidEventWrapper.setOnClickListener { invalidEventSwitch.isChecked = !invalidEventSwitch.isChecked }
    }

    private fun setupFailedEventsSwitch() {
        failedEventSwitch.isChecked = viewModel.informAboutFailedEvents
        failedEventSwitch.setOnCheckedChangeListener { _, checked ->
            viewModel.informAboutFailedEvents = checked
            detectIfPopUpNotificationsAreEnabled()
        }
        failedEventWrapper.setOnClickListener { failedEventSwitch.isChecked = !failedEventSwitch.isChecked }
    }

    private fun setupStickyNotificationSwitch() {
        stickyNotificationSwitch.isChecked = viewModel.stickyNotificationEnabled
        // Turning the sticky switch off leaves the chosen type and the radio selection as they
        // are.
        stickyNotificationSwitch.setOnCheckedChangeListener { _, checked -> viewModel.stickyNotificationEnabled = checked }
        stickyNotificationWrapper.setOnClickListener { stickyNotificationSwitch.isChecked = !stickyNotificationSwitch.isChecked }
    }

    private fun setupSimpleNotificationRadioButton() {
        setSimpleNotificationRadioButtonCheckListener()
        simpleNotificationWrapper.setOnClickListener { simpleNotificationRadioButton.isChecked = !simpleNotificationRadioButton.isChecked }
    }

    private fun setSimpleNotificationRadioButtonCheckListener() {
        // The checked argument is ignored, so any change selects this type and re-checks the
        // button, including being unchecked by a second tap on its row. Setting the sticky switch
        // runs that switch's listener, which stores stickyNotificationEnabled as true.
        simpleNotificationRadioButton.setOnCheckedChangeListener { _, _ ->
            viewModel.stickyNotificationType = StickyNotificationEnum.SIMPLE_NOTIFICATION
            simpleNotificationRadioButton.isChecked = true
            stickyNotificationSwitch.isChecked = true
            // The other button's listener also ignores the checked flag. If it stayed attached
            // while that button is unchecked, it would store the other type.
            clearDetailedNotificationRadioButtonCheckListener()
            detailedNotificationRadioButton.isChecked = false
            setDetailedNotificationRadioButtonCheckListener()
        }
    }

    private fun clearSimpleNotificationRadioButtonCheckListener() {
        simpleNotificationRadioButton.setOnCheckedChangeListener(null)
    }

    private fun setDetailedNotificationRadioButtonCheckListener() {
        // Mirrors the simple button's listener with the two types and buttons swapped, and
        // detaches the simple listener for the same reason.
        detailedNotificationRadioButton.setOnCheckedChangeListener { _, _ ->
            viewModel.stickyNotificationType = StickyNotificationEnum.DETAILED_NOTIFICATION
            detailedNotificationRadioButton.isChecked = true
            stickyNotificationSwitch.isChecked = true
            clearSimpleNotificationRadioButtonCheckListener()
            simpleNotificationRadioButton.isChecked = false
            setSimpleNotificationRadioButtonCheckListener()
        }
    }

    private fun clearDetailedNotificationRadioButtonCheckListener() {
        detailedNotificationRadioButton.setOnCheckedChangeListener(null)
    }

    private fun setupDetailedNotificationRadioButton() {
        setDetailedNotificationRadioButtonCheckListener()
        detailedNotificationWrapper.setOnClickListener { detailedNotificationRadioButton.isChecked = !detailedNotificationRadioButton.isChecked }
    }

    /**
     * Any value besides the two matched ones leaves both buttons unchecked.
     */
    private fun selectProperStickyNotificationType() {
        when (viewModel.stickyNotificationType) {
            StickyNotificationEnum.SIMPLE_NOTIFICATION -> simpleNotificationRadioButton.isChecked = true
            StickyNotificationEnum.DETAILED_NOTIFICATION -> detailedNotificationRadioButton.isChecked = true
            else -> {}
        }
    }
}
