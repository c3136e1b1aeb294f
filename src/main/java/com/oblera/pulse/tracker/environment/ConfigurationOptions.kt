/*
 * Gives each environment its default configuration options.
 */
package com.oblera.pulse.tracker.environment

/** The configuration options every environment starts from */
object ConfigurationOptions {

    @JvmStatic
    fun createDefault(): MutableMap<String, Any?> = mutableMapOf(
        "interval_between_dispatches" to 120000L,
        "enable_http_logging" to false,
        "enable_advanced_testing" to false,
        "configuration_name" to "default",
        "network_backoff_base_delay" to 1000L,
        "network_backoff_add_jitter" to true,
        "database_name" to "PulseDatabase",
    )
}
