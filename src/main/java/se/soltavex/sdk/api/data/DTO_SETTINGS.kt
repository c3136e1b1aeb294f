/*
 * Turns a weight map into query parameters named usermix[key], with values formatted by
 * toString(2); null stays null.
 */
package se.soltavex.sdk.api.data

import se.soltavex.sdk.util.toString

fun Map<String, Double>?.toQueryStrings(): Map<String, String>? {
    if (this == null) return null
    return mapKeys { "usermix[${it.key}]" }.mapValues { it.value.toString(2) }
}
