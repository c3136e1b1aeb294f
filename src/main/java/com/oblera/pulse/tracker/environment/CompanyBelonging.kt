package com.oblera.pulse.tracker.environment

/**
 * Enum that defines the `Company Belonging` property.
 *
 * Supported (current) environments:
 *
 *   * _MEDIA_
 */
enum class CompanyBelonging
/**
 * Creates a new `Company Belonging` instance.
 */
constructor() {
    // MEDIA is the only value.
    MEDIA
}
