/*
 * Wraps one value of type T in a serializable object under the key value.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
data class ValueClass<T>(val value: T)
