/*
 * A divider item with no fields, encoded only by its "HorizontalDivider" type name.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("HorizontalDivider")
data object ResourceHorizontalDivider : ResourceItem()
