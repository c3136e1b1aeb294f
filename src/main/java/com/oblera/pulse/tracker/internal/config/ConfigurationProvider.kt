/*
 * Holder for configuration constants, reachable without an instance.
 */
package com.oblera.pulse.tracker.internal.config

object ConfigurationProvider {
    /** Minutes a configuration lasts when it names no refresh interval */
    const val defaultRefreshInterval: Int = 60
}
