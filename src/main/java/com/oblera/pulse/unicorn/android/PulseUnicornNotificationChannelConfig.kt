/*
 * Channel ids for the sticky notification and the two popup kinds.
 */
package com.oblera.pulse.unicorn.android

data class PulseUnicornNotificationChannelConfig(
    var stickyNotificationChannelId: String,
    var failedPopUpNotificationChannelId: String,
    var invalidPopUpNotificationChannelId: String
)
