/*
 * Resource item with three optional strings; keys missing from the input decode to their null
 * defaults.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("PremiumInformationBox")
@Serializable
data class ResourcePremiumInformationBox(
    val title: String? = null,
    val text: String? = null,
    val button: String? = null,
) : ResourceItem()
