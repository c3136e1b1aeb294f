/*
 * The platforms an event can come from.
 */
package com.oblera.pulse.android.unicorn.domain.model

enum class EventPlatform {
    ANDROID,
    IOS,
    WEB
}
