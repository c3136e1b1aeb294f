/*
 * Selectable drawer category row with text, an optional id, slug and icon, and a colour that
 * defaults to white.
 */
package se.soltavex.features.navigation

import android.graphics.Color

data class VMDrawerCategory (
    override var selectedPosition: Int,
    val text: String,
    val catId: String? = null,
    val color: Int = Color.WHITE,
    val slug: String? = null,
    val iconUrl: String? = null,
    val iconColor: Int? = null,
) : VMSelectableItem()
