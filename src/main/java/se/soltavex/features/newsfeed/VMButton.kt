/*
 * Describes a button for the button widget: label, look, state flags and an optional callback or
 * navigation route; clicks are tracked, views are not.
 */
package se.soltavex.features.newsfeed

import se.soltavex.compose.widget.ButtonSize
import se.soltavex.compose.widget.ButtonVariant
import se.soltavex.compose.widget.ButtonWidget
import se.soltavex.features.navigation.Route

open class VMButton(
    val text: String,
    val variant: ButtonVariant,
    val size: ButtonSize,
    val fillWidth: Boolean = false,
    val isLoading: Boolean = false,
    val isEnabled: Boolean = true,
    override val navigationRoute: Route? = null,
    val onClick: (() -> Unit)? = null
) : VMItem() {
    override val widget: Widget = ButtonWidget
    override val trackViewEvents = false
    override val trackClickEvents = true
}
