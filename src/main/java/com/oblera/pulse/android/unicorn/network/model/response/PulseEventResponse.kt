/*
 * Holds an event response's HTTP status code and its raw JSON result array.
 */
package com.oblera.pulse.android.unicorn.network.model.response

import org.json.JSONArray

data class PulseEventResponse(val httpStatus: Int, val result: JSONArray)
