/*
 * List item for an action, drawn as an action icon, with its decoration taken from its parent.
 */
package se.soltavex.features.newsfeed

import se.soltavex.features.newsfeed.widgets.ActionIconWidget
import se.soltavex.sdk.api.data.ActionsItem

class VMAction(val action: ActionsItem) : VMItem() {
    override val widget: VMItem.Widget = ActionIconWidget
    override val decoration: VMDecoration? get() = parentVM?.decoration
}
