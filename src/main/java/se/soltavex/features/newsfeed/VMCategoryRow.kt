/*
 * Menu row with optional image, colours and switch state, drawn by the category-row widget; a
 * click runs the caller's action, and the tracking flags depend on whether an element name was
 * given.
 */
package se.soltavex.features.newsfeed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import se.soltavex.compose.Dimen
import se.soltavex.compose.widget.CategoryRowWidget

data class VMCategoryRow(
    val title: String,
    val imageUrl: String? = null,
    val iconColor: Color? = null,
    val backgroundColor: Color? = null,
    val switchIsChecked: Boolean? = null,
    val switchEnabled: Boolean = true,
    val switchLoading: Boolean = false,
    val showDivider: Boolean = true,
    val fullWidth: Boolean = true,
    val paddingStart: Dp = Dimen.menuHorizontalPadding,
    private val elementName: String? = null,
    private val onClickAction: () -> Unit,
) : VMItem() {

    override val widget: Widget = CategoryRowWidget

    /**
     * With a null element name, tracking is off, the element type is null and the element name is
     * empty.
     */
    override val trackClickEvents: Boolean = elementName != null

    override val trackingUIElementType: String? = if (elementName != null) "Button" else null

    override fun trackingUIElementName(): String = elementName.orEmpty()

    /**
     * Base click handling runs before the caller's action.
     */
    override fun onItemClick() {
        super.onItemClick()
        onClickAction()
    }
}
