/*
 * Stores notification preferences, four booleans and one string, in a private SharedPreferences
 * file named "PulseUnicorn". Each setter writes one key through the edit extension, which applies
 * the change without waiting for the disk write. Each getter reads the same key back with a
 * default: false for the flags and SIMPLE_NOTIFICATION's name for the sticky notification type.
 * Setters and getters are paired only through the key constants in the companion object.
 */
package com.oblera.pulse.unicorn.android.storage

import android.content.Context
import androidx.core.content.edit
import com.oblera.pulse.android.unicorn.domain.model.StickyNotificationEnum
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornPersistentStorageProvider

internal class PulseUnicornPersistentStorageService(
        context: Context
) : PulseUnicornPersistentStorageProvider {

    /**
     * Private mode keeps the file readable only by this app. The file name must stay the same, or
     * previously saved settings are no longer found.
     */
    private val sharedPreferences = context.getSharedPreferences("PulseUnicorn", Context.MODE_PRIVATE)

    override fun setPopUpNotificationEnabled(enabled: Boolean) {
        sharedPreferences.edit {
            putBoolean(KEY_INFO_POP_UP_NOTIFICATIONS, enabled)
        }
    }

    override fun getPopUpNotificationEnabled(): Boolean {
        return sharedPreferences.getBoolean(KEY_INFO_POP_UP_NOTIFICATIONS, false)
    }

    override fun setInformAboutInvalidEvents(inform: Boolean) {
        sharedPreferences.edit {
            putBoolean(KEY_INFO_INVALID_EVENTS, inform)
        }
    }

    override fun getInformAboutInvalidEvents(): Boolean {
        return sharedPreferences.getBoolean(KEY_INFO_INVALID_EVENTS, false)
    }

    override fun setInformAboutFailedEvents(inform: Boolean) {
        sharedPreferences.edit {
            putBoolean(KEY_INFO_FAIL_SEND_EVENTS, inform)
        }
    }

    override fun getInformAboutFailedEvents(): Boolean {
        return sharedPreferences.getBoolean(KEY_INFO_FAIL_SEND_EVENTS, false)
    }

    override fun setStickyNotificationEnabled(enabled: Boolean) {
        sharedPreferences.edit {
            putBoolean(KEY_INFO_STICKY_NOTIFICATION, enabled)
        }
    }

    override fun getStickyNotificationEnabled(): Boolean {
        return sharedPreferences.getBoolean(KEY_INFO_STICKY_NOTIFICATION, false)
    }

    override fun setStickyNotificationType(type: String) {
        sharedPreferences.edit {
            putString(KEY_INFO_STICKY_NOTIFICATION_TYPE, type)
        }
    }

    override fun getStickyNotificationType(): String {
        // The stored string is returned as written and is not checked against
        // StickyNotificationEnum here.
        return sharedPreferences.getString(KEY_INFO_STICKY_NOTIFICATION_TYPE, StickyNotificationEnum.SIMPLE_NOTIFICATION.name).toString()
    }

    //======================================================================
    //=== KEYS
    //======================================================================

    companion object {
        /**
         * These key names are what is persisted on the device. Renaming one makes its saved value
         * unreachable, and the matching getter then falls back to its default.
         */
        private const val KEY_INFO_POP_UP_NOTIFICATIONS = "KeyInfoPopUpNotifications"
        private const val KEY_INFO_INVALID_EVENTS = "KeyInfoInvalidEvents"
        private const val KEY_INFO_FAIL_SEND_EVENTS = "KeyInfoFailSendEvents"
        private const val KEY_INFO_STICKY_NOTIFICATION = "KeyInfoStickyNotification"
        private const val KEY_INFO_STICKY_NOTIFICATION_TYPE = "KeyInfoStickyNotificationType"
    }
}
