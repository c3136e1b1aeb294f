/*
 * Options passed to PulseUnicorn.init that toggle the sticky, popup, invalid-event and
 * failed-event notifications. Only the channel config has no default and must always be given,
 * though it may be null.
 */
package com.oblera.pulse.unicorn.android

import com.oblera.pulse.android.unicorn.domain.model.StickyNotificationEnum

data class PulseUnicornConfig(
    var enableStickyNotification: Boolean = true,
    var stickyNotificationType: StickyNotificationEnum = StickyNotificationEnum.DETAILED_NOTIFICATION,
    var enablePopupNotification: Boolean = true,
    var enableInvalidEventNotification: Boolean = true,
    var enableFailedEventNotification: Boolean = true,
    var notificationChannelIdConfig: PulseUnicornNotificationChannelConfig?
)
