/*
 * A drawer entry that opens an external URL, using the title resource's string, or an empty title
 * when none is given.
 */
package se.soltavex.features.navigation

import se.soltavex.App
import se.soltavex.features.navigation.routes.ExternalUrlRoute

data class VMDrawerUrl(
    override val icon: Int? = null,
    override val titleResourceId: Int?,
    override val showImageLabel: Boolean = true,
    val url: String
) : VMDrawerItem(
    onClick = { ExternalUrlRoute(titleResourceId?.let { title -> App.getInstance().getString(title) } ?: "", url= url).navigate() }
)
