/*
 * Device categories, each paired with the string that DeviceProperties reports.
 */
package com.oblera.pulse.tracker.environment

enum class DeviceType(val type: String) {
    MOBILE("mobile"),
    TABLET("tablet"),
    TV("smart-tv")
}
