/*
 * Names the three sources consent data can come from, with their serialized names.
 */
package com.oblera.pulse.tracker.consents

import com.google.gson.annotations.SerializedName

enum class ConsentSource {
    @SerializedName("default")
    DEFAULT,
    @SerializedName("cmp")
    CMP,
    @SerializedName("cache")
    CACHE
}
