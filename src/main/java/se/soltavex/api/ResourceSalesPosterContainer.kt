package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a container for a sales poster within a resource item.
 */
@SerialName("SalesPosterContainer")
@Serializable
public data object ResourceSalesPosterContainer : ResourceItem()
