/*
 * Serializable settings holding a nullable map from string keys to double values.
 */
package se.soltavex.api

import kotlinx.serialization.Serializable

@Serializable
data class UserSettings(val usermix: Map<String, Double>?)
