/*
 * Defines a field-less resource item identified only by its serial name.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding always yields this single object instance.
 */
@Serializable
@SerialName("SalesPosterContainer")
public data object ResourceSalesPosterContainer : ResourceItem()
