/*
 * Kinds of sticky notification; renaming a constant breaks the values already stored under the old
 * name.
 */
package com.oblera.pulse.android.unicorn.domain.model

/**
 * Stored in the persistent storage by name.
 */
enum class StickyNotificationEnum {
    SIMPLE_NOTIFICATION,
    DETAILED_NOTIFICATION
}
